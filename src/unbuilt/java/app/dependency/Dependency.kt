/*
 * Pairs a mutex with an optional subscriber, comparing, hashing and printing by both fields.
 */
package app.dependency

import session.Subscriber
import sync.Mutex
import sync.SimpleMutex

class Dependency(mutex: SimpleMutex) {

	val mutex: Mutex = mutex

	var subscriber: Subscriber? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is Dependency) {
			return false
		}
		if (mutex != other.mutex) {
			return false
		}
		if (subscriber != other.subscriber) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		// A null subscriber hashes as 0; because subscriber is mutable, setting it changes the
		// hash of an instance already stored in a hash-based collection.
		return mutex.hashCode() * 31 + (subscriber?.hashCode() ?: 0)
	}

	override fun toString(): String {
		return "Dependency(mutex=$mutex, subscriber=$subscriber)"
	}
}
