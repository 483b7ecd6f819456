/*
 * Handles clicks in the pack-skin dialog. Code 0 only dismisses. Any other code logs a pack-unlock
 * event with the gun's name (empty when there is no gun), invokes the fragment's skinAdapter if it
 * is non-null, and then dismisses.
 */
package app.dialogs

import android.view.View
import util.logEvent

class UnlockPackClickListener(
    val fragment: UnlockPackSkinDialog,
    val which: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (which) {
            0 -> {
                fragment.dialog?.dismiss()
                return
            }

            else -> {
                fragment.logEvent(
                    "click_unlock_pack_skin",
                    mapOf("gun" to fragment.gun?.name.orEmpty())
                )
                fragment.skinAdapter?.invoke()
                fragment.dialog?.dismiss()
                return
            }
        }

    }

}
