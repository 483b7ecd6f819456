/*
 * A zero-argument function whose result is chosen by the kind fixed at construction. Kinds 2, 8,
 * 15, 21 and 23 return the fragment itself. Kinds 0, 3, 10, 17 and 28, and any value outside 0–28,
 * return its arguments. Every other kind returns the host activity.
 */
package app.nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import functions.NoArgFunction
import kotlin.jvm.internal.Lambda

/** Supplies the fragment itself, its arguments or its host activity, depending on [kind]. */
class FragmentSourceSupplier(
    val fragment: Fragment,
    val kind: Int,
) : Lambda<Any?>(0), NoArgFunction {
    /**
     * Throws IllegalStateException when the fragment has no arguments bundle, so kinds routed here
     * never return null.
     */
    fun requireArguments(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")

    /**
     * requireActivity throws when the fragment is not attached, and the lookup happens on each
     * invoke.
     */
    fun requireHostActivity(): FragmentActivity =
        fragment.requireActivity()

    override fun invoke(): Any? =
        when (kind) {
            0 -> requireArguments()
            1 -> requireHostActivity()
            2 -> fragment
            3 -> requireArguments()
            4 -> requireHostActivity()
            5 -> requireHostActivity()
            6 -> requireHostActivity()
            7 -> requireHostActivity()
            8 -> fragment
            9 -> requireHostActivity()
            10 -> requireArguments()
            11 -> requireHostActivity()
            12 -> requireHostActivity()
            13 -> requireHostActivity()
            14 -> requireHostActivity()
            15 -> fragment
            16 -> requireHostActivity()
            17 -> requireArguments()
            18 -> requireHostActivity()
            19 -> requireHostActivity()
            20 -> requireHostActivity()
            21 -> fragment
            22 -> requireHostActivity()
            23 -> fragment
            24 -> requireHostActivity()
            25 -> requireHostActivity()
            26 -> requireHostActivity()
            27 -> requireHostActivity()
            28 -> requireArguments()
            else -> requireArguments()
        }
}
