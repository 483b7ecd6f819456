/*
 * Holds a work spec id and an integer state as a value object. Two instances are equal only when
 * both the id and the state match. toString shows the state through a name lookup rather than as
 * the raw integer.
 */
package app.workdata

import common.HashUtils
import enums.EnumSupport

class IdAndState(state: Int, id: String) {
    val workSpecId: String = id
    val state: Int = state

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is IdAndState) {
            return false
        } else {
            val that: IdAndState = other
            if ((this.workSpecId != that.workSpecId)
            ) {
                return false
            } else {
                return (this.state == that.state)
            }
        }
    }

    override fun hashCode(): Int {
        // The id's hash is multiplied by 31 and EnumSupport's hash of the state is added. Equal
        // instances share both id and state, so they always produce the same hash.
        return this.workSpecId.hashCode() * 31 + EnumSupport.hashOf(this.state)
    }

    override fun toString(): String {
        return "IdAndState(id=" + this.workSpecId + ", state=" + HashUtils.stateName(this.state) + ')'
    }
}
