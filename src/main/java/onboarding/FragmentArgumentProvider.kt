/*
 * On each call, supplies either the fragment's host activity or its arguments Bundle, with the
 * choice fixed by the type given at construction.
 */
package onboarding

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentArgumentProvider(
    private val fragment: Fragment,
    private val type: Int
) : () -> Any {


    /**
     * Throws IllegalStateException when the fragment has no arguments, instead of returning null.
     */
    private fun requireArguments(): Bundle {
        val args = fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
        return args
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    private fun requireActivity(): FragmentActivity {
        return fragment.requireActivity()
    }

    // Types 0, 1, 3, 5 and 7 supply the activity, all others the arguments
    override fun invoke(): Any {
        return when (type) {
            0 -> requireActivity()
            1 -> requireActivity()
            2 -> requireArguments()
            3 -> requireActivity()
            4 -> requireArguments()
            5 -> requireActivity()
            6 -> requireArguments()
            7 -> requireActivity()
            else -> requireArguments()
        }
    }
}
