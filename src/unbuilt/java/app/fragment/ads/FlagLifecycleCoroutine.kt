/*
 * Hands a FlagLifecycleBlock carrying the fragment, type and boolean to LifecycleRunner under the
 * fragment's view lifecycle.
 */
package app.fragment.ads

import androidx.fragment.app.Fragment
import coroutines.LifecycleRunner

suspend fun runFlagLifecycle(
    fragment: Fragment,
    type: Int,
    arguments: Boolean
) {
    LifecycleRunner.runWithLifecycle(
        fragment.viewLifecycleOwner.lifecycle, FlagLifecycleBlock(
            fragment, type, arguments
        )
    )
}
