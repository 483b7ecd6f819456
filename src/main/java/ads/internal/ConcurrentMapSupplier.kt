/*
 * Each call returns a new, empty ConcurrentHashMap.
 */
package ads.internal

import java.util.concurrent.ConcurrentHashMap

object ConcurrentMapSupplier : () -> Any {
    override fun invoke(): Any {
        return ConcurrentHashMap<Any, Any>()
    }
}
