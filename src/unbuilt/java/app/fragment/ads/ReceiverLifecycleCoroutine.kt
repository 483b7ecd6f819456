/*
 * Hands a ReceiverLifecycleBlock built from the fragment, type and optional bundle to
 * LifecycleRunner, tied to the fragment's view lifecycle.
 */
package app.fragment.ads

import android.os.Bundle
import androidx.fragment.app.Fragment
import coroutines.LifecycleRunner

suspend fun runReceiverLifecycle(
    fragment: Fragment,
    type: Int,
    arguments: Bundle?
) {
    LifecycleRunner.runWithLifecycle(
        fragment.viewLifecycleOwner.lifecycle, ReceiverLifecycleBlock(
            fragment, type, arguments
        )
    )
}
