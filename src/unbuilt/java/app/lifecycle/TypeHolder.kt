package app.lifecycle

import kotlin.reflect.KProperty

/**
 * The array is built once, when the object is first used.
 */
object TypeHolder {
    // Property references owned by this class.
    @JvmField
    val kClasses: Array<KProperty<*>> = arrayOf(
        kotlin.jvm.internal.d0_2.a.h(kotlin.jvm.internal.w(TypeHolder::class.java))
    )
}
