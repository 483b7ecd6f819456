/*
 * Shows a dialog that offers a gun's skin pack for unlocking. onCreateView inflates the layout,
 * checks that each required view exists, builds the binding and sets up the window. onViewCreated
 * fills the title and skin images from gun and wires the close and unlock buttons. onResume then
 * stretches the window to full width. gun must be set before the view is created, while
 * skinAdapter is read only when unlock is tapped.
 */
package app.dialogs

import android.annotation.SuppressLint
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
import app.callbacks.Action
import app.utils.findChildViewById
import app.utils.loadImage
import app.utils.navigateScreen
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import ui.binding.UnlockPackSkinBinding

class UnlockPackSkinDialog : DialogFragment() {

    private var binding: UnlockPackSkinBinding? = null
    /**
     * Callback run when unlock is tapped, just before the dialog dismisses; when null, the tap
     * only dismisses.
     */
    var skinAdapter: Action? = null
    /**
     * Supplies the title name and skin images; when null, the title is still formatted but no
     * images are loaded.
     */
    var gun: Gun? = null

    companion object {
        const val initialIndex = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        val view = inflater.inflate(
            R.layout.fragment_unlock_pack_skin_dialog, container, false
        )
        // Look up every required view; the last id tried is reported if one is missing
        var missingId = R.id.buttonClose
        val buttonClose = findChildViewById(R.id.buttonClose, view) as ImageView?
        if (buttonClose != null) {
            missingId = R.id.buttonUnlock
            val buttonUnlock = findChildViewById(R.id.buttonUnlock, view) as MaterialButton?
            if (buttonUnlock != null) {
                missingId = R.id.constraintLayout
                if ((findChildViewById(R.id.constraintLayout, view) as ConstraintLayout?) != null) {
                    missingId = R.id.imageGun1
                    if ((findChildViewById(R.id.imageGun1, view) as ImageView?) != null) {
                        missingId = R.id.imageGun2
                        if ((findChildViewById(R.id.imageGun2, view) as ImageView?) != null) {
                            missingId = R.id.imageGun3
                            if ((findChildViewById(R.id.imageGun3, view) as ImageView?) != null) {
                                missingId = R.id.imageView4
                                if ((findChildViewById(R.id.imageView4, view) as ImageView?) != null) {
                                    missingId = R.id.layoutPackSkin
                                    val layoutPackSkin =
                                        findChildViewById(R.id.layoutPackSkin, view) as LinearLayout?
                                    if (layoutPackSkin != null) {
                                        missingId = R.id.materialTextView3
                                        if ((findChildViewById(R.id.materialTextView3, view) as MaterialTextView?) != null) {
                                            missingId = R.id.textTitlePack
                                            val textTitlePack =
                                                findChildViewById(R.id.textTitlePack, view) as TextViewOutline?
                                            if (textTitlePack != null) {
                                                // The cast requires the layout's root to be a
                                                // ConstraintLayout, or it throws ClassCastException.
                                                binding = UnlockPackSkinBinding(
                                                    view as ConstraintLayout,
                                                    buttonClose,
                                                    buttonUnlock,
                                                    layoutPackSkin,
                                                    textTitlePack
                                                )
                                                // A transparent window background lets the layout's
                                                // own shape show instead of the default dialog
                                                // frame.
                                                dialog?.let {
                                                    it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                                }
                                                dialog?.let {
                                                    // Window.requestFeature must run before the window
                                                    // gets its content, which is why it is called here
                                                    // rather than in onViewCreated.
                                                    it.window?.requestFeature(Window.FEATURE_NO_TITLE)
                                                }
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/name form, so the message names the exact
        // missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onViewCreated uses binding!!, so it relies on onCreateView having set the binding before
        // this reset.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The attributes are changed and then assigned back, because the window applies new layout
        // values on assignment; this repeats on every resume.
        val params = dialog?.window?.attributes
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = params
        }
    }

    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateScreen("show_unlock_pack_skin_dialog", null)
        binding!!.run {
            buttonClose.setOnClickListener {
                dismiss()
            }
            // Kotlin's uppercase() is locale-invariant, so the title's casing does not depend on
            // the device language.
            val textTitle = getString(R.string.name_skin_pack_text, gun?.name)
            textTitlePack.text = textTitle.uppercase()
            gun?.let { gun ->
                gun.listSkin?.let { listSkin ->
                    val sizeLoop = if (layoutPackSkin.childCount > listSkin.size) {
                        listSkin.size
                    } else {
                        layoutPackSkin.childCount
                    }
                    for (index in 0 until sizeLoop) {
                        val viewGun = layoutPackSkin.getChildAt(index)
                        // A child that is not an ImageView is skipped but still uses up its index,
                        // so skin i always goes to child i.
                        if (viewGun is ImageView) {
                            loadImage(viewGun, listSkin[index].image)
                        }
                    }
                }
            }
            buttonUnlock.setOnClickListener {
                // The callback runs before dismiss, while the fragment is still attached.
                skinAdapter?.invoke()
                dismiss()
            }
        }
    }
}
