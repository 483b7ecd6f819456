/*
 * Each call reads lazy.value and casts it to a ServiceHolder or an engine, so the held type must
 * match the selector in use.
 */
package ads.internal

import functions.Action
import kotlin.jvm.internal.Lambda
import core.InitCallback

// Resolves one of several values from the lazily provided holder, chosen by selector.
class LazyValueSupplier(
    val lazy: InitCallback,
    val selector: Int,
) : Lambda<Any?>(0), Action {
    override fun invoke(): Any? {
        // Selector 1 copies AdConfig.size into a new AdSize; any selector other than 0, 1 or 2
        // returns that size object as is.
        return when (selector) {
            0 -> ServiceWrapper((lazy.value as ServiceHolder).service)
            1 -> {
                val size =
                    (( lazy.value as EngineHolder as AdEngineBase).configHolder().get() as AdConfig).size
                AdSize(size.width, size.height)
            }
            2 -> (lazy.value as EngineHolder as AdEngineBase).provide()
            else ->
                (( lazy.value as EngineHolder as AdEngineBase).configHolder().get() as AdConfig).size
        }
    }
}
