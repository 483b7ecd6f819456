/*
 * Holds one session identifier as an immutable value with data-class equality.
 */
package app.dependency

data class SessionDetails(val sessionId: String)
