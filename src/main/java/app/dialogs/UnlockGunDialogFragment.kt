/*
 * Shows a dialog that offers to unlock a gun, with a close button, an unlock button, and the gun's
 * image and name. onCreateView checks the required views in a fixed order, stores them in binding,
 * and makes the window transparent and untitled. onViewCreated logs a show event, fills in the
 * gun's name and image, and attaches UnlockGunClickListener with codes 0 and 1. That listener
 * later reads gun and calls onUnlock, so both should be set before the view is created. onResume
 * widens the window, and onDestroy clears the binding.
 */
package app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import ui.binding.UnlockGunDialogBinding
import utils.NavigationUtils

class UnlockGunDialogFragment: DialogFragment() {

    /**
     * Run by the unlock button just before the dialog dismisses. When it is null, the click only
     * logs the event and dismisses.
     */
    var onUnlock: (() -> Unit)? = null
    var binding: UnlockGunDialogBinding? = null
    /**
     * Read once in onViewCreated for the name and image, and again on each unlock click for the
     * logged event, where a null gun logs an empty name.
     */
    var gun: Gun? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_unlock_gun_dialog, container, false)
        // Id of the required view that is checked next, reported if it is missing.
        var missingId = R.id.buttonClose
        val buttonClose = NavigationUtils.findChildViewById<View>(R.id.buttonClose, view) as ImageView?
        if (buttonClose != null) {
            missingId = R.id.buttonUnlock
            val buttonUnlock = NavigationUtils.findChildViewById<View>(R.id.buttonUnlock, view) as MaterialButton?
            if (buttonUnlock != null) {
                missingId = R.id.constraintLayout
                // constraintLayout and materialTextView3 are only checked for presence; the
                // binding does not keep them.
                if (NavigationUtils.findChildViewById<View>(R.id.constraintLayout, view) as ConstraintLayout? != null) {
                    missingId = R.id.imageGun
                    val imageGun = NavigationUtils.findChildViewById<View>(R.id.imageGun, view) as ImageView?
                    if (imageGun != null) {
                        missingId = R.id.materialTextView3
                        if (NavigationUtils.findChildViewById<View>(R.id.materialTextView3, view) as MaterialTextView? != null) {
                            missingId = R.id.textGunName
                            val textGunName = NavigationUtils.findChildViewById<View>(R.id.textGunName, view) as TextViewOutline?
                            if (textGunName != null) {
                                // The root view is cast to ConstraintLayout, so the layout's
                                // top-level element must be one.
                                binding = UnlockGunDialogBinding(
                                    view as ConstraintLayout,
                                    buttonClose,
                                    buttonUnlock,
                                    imageGun,
                                    textGunName
                                )
                                dialog?.window?.setBackgroundDrawable(
                                    ColorDrawable(Color.TRANSPARENT)
                                )
                                dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
                                return binding!!.root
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
        binding = null
    }

    override fun onResume() {
        super.onResume()
        this.dialog?.window?.attributes?.let {
            it.width = LinearLayout.LayoutParams.MATCH_PARENT
            it.height = LinearLayout.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, so a dialog whose view is recreated logs the event
        // again.
        NavigationUtils.logEvent(this@UnlockGunDialogFragment, "show_unlock_gun_dialog", null)
        binding!!.apply {
            buttonClose.setOnClickListener(UnlockGunClickListener(this@UnlockGunDialogFragment, 0))
            textGunName.text = getString(R.string.text_with_end_space, gun?.name)
            NavigationUtils.loadImage(imageGun, gun?.image)
            buttonUnlock.setOnClickListener(UnlockGunClickListener(this@UnlockGunDialogFragment, 1))
        }
    }
}
