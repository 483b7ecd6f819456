/*
 * Holds the exit dialog's views, given by the caller: a rate button, a rating bar, cancel and
 * confirm buttons, a title and a divider, with a LinearLayout root. textCancel and textConfirm are
 * both AppCompatButtons, so only argument order keeps them apart.
 */
package ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.ui.dialog.rateapp.ApplicationRatingBar

/** Views of fragment_exit_dialog (the shape of ItemGunBinding's variant 0). */
class ExitDialogBinding(
    private val rootView: LinearLayout,
    val buttonRate: MaterialButton,
    val divider: View,
    val linearLayout2: LinearLayout,
    val ratingBar: ApplicationRatingBar,
    val textCancel: AppCompatButton,
    val textConfirm: AppCompatButton,
    val textTitle: MaterialTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
