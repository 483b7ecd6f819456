/*
 * Handles clicks in the unlock-gun dialog. Code 0 only dismisses. Any other code logs an unlock
 * event tagged with the gun's name (empty when there is no gun), runs the fragment's onUnlock
 * callback if one is set, and then dismisses.
 */
package app.dialogs

import android.view.View
import utils.NavigationUtils

class UnlockGunClickListener(
    val fragment: UnlockGunDialogFragment,
    val which: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> {
                fragment.dialog?.dismiss()
                return
            }

            else -> {
                NavigationUtils.logEvent(
                    fragment,
                    "click_unlock_reward_ads",
                    mapOf("gun" to fragment.gun?.name.orEmpty())
                )
                fragment.onUnlock?.invoke()
                fragment.dialog?.dismiss()
                return
            }
        }
    }
}
