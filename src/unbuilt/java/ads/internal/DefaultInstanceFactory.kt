/*
 * Zero-argument action that returns a new RenderContext on every invocation.
 */
package ads.internal

import functions.Action
import kotlin.jvm.internal.Lambda

object DefaultInstanceFactory : Lambda<Any?>(0), Action {
    override fun invoke(): Any? {
        return RenderContext()
    }
}
