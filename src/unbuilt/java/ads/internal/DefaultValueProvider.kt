/*
 * A zero-argument function object returning DefaultSettings.DEFAULT on each call.
 */
package ads.internal

import kotlin.jvm.internal.Lambda

object DefaultValueProvider : Lambda<Any?>(0), bk.a_2 {
    override fun invoke(): Any? {
        return DefaultSettings.DEFAULT
    }
}
