/*
 * Holds one process's id, importance, name, and whether it is the default process, and gives it
 * value equality. Two instances are equal only when all four fields match. hashCode combines the
 * same fields by multiplying by 31 at each step, so equal instances hash alike.
 */
package app.lifecycle

class ProcessDetails(
    val pid: Int,
    val importance: Int,
    val processName: String,
    val isDefaultProcess: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessDetails) return false
        if (processName != other.processName) return false
        if (pid != other.pid) return false
        if (importance != other.importance) return false
        return isDefaultProcess == other.isDefaultProcess
    }

    override fun hashCode(): Int {
        var result = processName.hashCode()
        result = 31 * result + pid
        result = 31 * result + importance
        result = 31 * result + if (isDefaultProcess) 1 else 0
        return result
    }

    override fun toString(): String =
        "ProcessDetails(processName=$processName, pid=$pid, importance=$importance, isDefaultProcess=$isDefaultProcess)"
}
