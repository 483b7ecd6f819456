/*
 * Hands a BundleLifecycleBlock for this fragment, type and bundle to LifecycleRunner, tied to the
 * lifecycle of the fragment's view.
 */
package app.fragment.ads

import android.os.Bundle
import androidx.fragment.app.Fragment
import coroutines.LifecycleRunner

suspend fun runBundleLifecycle(
    fragment: Fragment,
    type: Int,
    arguments: Bundle?
) {
    LifecycleRunner.runWithLifecycle(
        fragment.viewLifecycleOwner.lifecycle, BundleLifecycleBlock(
            fragment, type, arguments
        )
    )
}
