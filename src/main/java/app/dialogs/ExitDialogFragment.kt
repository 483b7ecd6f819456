/*
 * Shows an exit dialog with a title, a rating bar, and rate, confirm and cancel buttons.
 * onCreateView inflates the layout and looks up each required child in a fixed order. It wraps the
 * children in a binding stored in the binding field, and makes the window transparent and
 * untitled. onViewCreated then wires the buttons to DialogClickListener with codes 0, 1 and 2, and
 * the rating bar to a LambdaDispatcher. The binding is shared with those listeners and holds from
 * view creation until onDestroy. onResume stretches the window to full width.
 */
package app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.dialog.rateapp.ApplicationRatingBar
import app.onboarding.LambdaDispatcher
import ui.binding.ExitDialogBinding
import utils.NavigationUtils

class ExitDialogFragment : androidx.fragment.app.DialogFragment() {

    /**
     * Set only when every required view is found. It is read with !! by onViewCreated and
     * DialogClickListener, and it is cleared in onDestroy.
     */
    var binding: ExitDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_exit_dialog, container, false)
        // Id of the required view that is checked next, reported if it is missing.
        var missingId = R.id.buttonRate
        // Each lookup runs only if the one before it succeeded, so missingId ends on the first
        // absent view. For example, if the divider is missing, missingId stays R.id.divider and no
        // later lookups run.
        val buttonRate = NavigationUtils.findChildViewById<View>(R.id.buttonRate, view) as MaterialButton?
        if (buttonRate != null) {
            missingId = R.id.divider
            val divider = NavigationUtils.findChildViewById<View>(R.id.divider, view)
            if (divider != null) {
                missingId = R.id.linearLayout2
                val linearLayout2 = NavigationUtils.findChildViewById<View>(R.id.linearLayout2, view) as LinearLayout?
                if (linearLayout2 != null) {
                    missingId = R.id.ratingBar
                    val ratingBar = NavigationUtils.findChildViewById<View>(R.id.ratingBar, view) as ApplicationRatingBar?
                    if (ratingBar != null) {
                        missingId = R.id.textCancel
                        val textCancel = NavigationUtils.findChildViewById<View>(R.id.textCancel, view) as AppCompatButton?
                        if (textCancel != null) {
                            missingId = R.id.textConfirm
                            val textConfirm = NavigationUtils.findChildViewById<View>(R.id.textConfirm, view) as AppCompatButton?
                            if (textConfirm != null) {
                                missingId = R.id.textTitle
                                val textTitle = NavigationUtils.findChildViewById<View>(R.id.textTitle, view) as MaterialTextView?
                                if (textTitle != null) {
                                    // The root view is cast to LinearLayout, so the layout's
                                    // top-level element must be one.
                                    binding = ExitDialogBinding(
                                        view as LinearLayout,
                                        buttonRate,
                                        divider,
                                        linearLayout2,
                                        ratingBar,
                                        textCancel,
                                        textConfirm,
                                        textTitle
                                    )
                                    dialog?.window?.setBackgroundDrawable(
                                        ColorDrawable(Color.TRANSPARENT)
                                    )
                                    // Window features must be requested before the window's
                                    // content is added, so this is done while the view is still
                                    // being created.
                                    dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
                                    return binding!!.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of the
        // first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references held by the binding once the fragment is destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The attributes are changed and then assigned back to the window, because changing the
        // returned object alone does not resize it. This runs on every resume.
        dialog?.window?.attributes?.let {
            it.width = LinearLayout.LayoutParams.MATCH_PARENT
            it.height = LinearLayout.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The codes match DialogClickListener's branches: 0 finishes the activity, 1 only
        // dismisses, and 2 takes the rating path.
        binding!!.textConfirm.setOnClickListener(DialogClickListener(this, 0))
        binding!!.textCancel.setOnClickListener(DialogClickListener(this, 1))
        binding!!.ratingBar.onRateListener = LambdaDispatcher(this, 4)
        binding!!.buttonRate.setOnClickListener(DialogClickListener(this, 2))
    }


}
