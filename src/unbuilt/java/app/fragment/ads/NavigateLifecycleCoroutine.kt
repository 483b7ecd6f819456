/*
 * Passes a navigateBack call for the fragment to LifecycleRunner, tied to its view lifecycle.
 */
package app.fragment.ads

import androidx.fragment.app.Fragment
import coroutines.LifecycleRunner

suspend fun navigateLifecycle(
    fragment: Fragment
) {
    LifecycleRunner.runWithLifecycle(
        fragment.viewLifecycleOwner.lifecycle, {
            navigateBack(fragment)
        }
    )
}
