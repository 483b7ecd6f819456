/*
 * Handles clicks in the exit dialog. The action depends on the which code given at construction: 0
 * finishes the hosting activity and 1 only dismisses the dialog. Any other value reads the
 * dialog's rating bar, acts on that rating, and then dismisses.
 */
package app.dialogs

import android.content.Intent
import android.net.Uri
import android.view.View
import utils.AppHelpers

class DialogClickListener(
    val fragment: ExitDialogFragment,
    val which: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> {
                fragment.activity?.finish()
                return
            }

            1 -> {
                fragment.dialog?.dismiss()
                return
            }

            else -> {
                // Relies on the fragment's binding still being set, which holds from onCreateView
                // until onDestroy.
                val binding = fragment.binding!!
                // High ratings go to the store page, low ones to the other handler.
                if (binding.ratingBar.rating.toInt() > 3) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val packageName = activity.packageName
                        try {
                            activity.startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        } catch (exc: Exception) {
                            // If the store link cannot be opened, the exception is only printed,
                            // and the dialog is still dismissed below.
                            exc.printStackTrace()
                        }
                    }
                } else {
                    fragment.activity?.let { AppHelpers.sendFeedback(it) }
                }
                fragment.dialog?.dismiss()
                return
            }
        }
    }
}
