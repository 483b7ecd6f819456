/*
 * A view binding for the gun simulator screen. Its companion inflate inflates the layout,
 * optionally into a parent, finds each view by id and passes them in constructor order. It builds
 * the nested detail-panel binding from views looked up inside that panel, and binds the gun card
 * there through ItemGunBinding. Screen code then reaches every view through these properties
 * without searching the tree again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.veltelix.ads.NativeAdView
import ui.binding.ItemGunBinding

/** Views of fragment_gun_simulator. */
class FragmentGunSimulatorBinding(
    private val rootView: ConstraintLayout,
    val background: ImageView,
    val banner: FrameLayout,
    val blinkView: View,
    val buttonAuto: AppCompatRadioButton,
    val buttonBack: ImageView,
    val buttonBurst: AppCompatRadioButton,
    val buttonFlip: ImageView,
    val buttonInfo: ImageView,
    val buttonReload: MaterialButton,
    val buttonSelectBg: ImageView,
    val buttonSetting: ImageView,
    val buttonShake: AppCompatRadioButton,
    val buttonSingle: AppCompatRadioButton,
    val buttonVisibility: ImageView,
    val guideLineFlare: Guideline,
    val guidelineBottom: Guideline,
    val guidelineTop: Guideline,
    val gunView: ImageView,
    val gunfireView: View,
    val gunfireView2: View,
    val layoutDetailGun: LayoutDetailGunBinding,
    val nativeAdView: NativeAdView,
    val nativeAdView2: NativeAdView,
    val radioGroup: RadioGroup,
    val recyclerViewSkin: RecyclerView,
    val textNumberBullet: MaterialTextView,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout that inflate took from the inflated layout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGunSimulatorBinding {
            // The parent supplies layout parameters for the root; attachToParent decides whether
            // the view is also added to it.
            val v = inflater.inflate(R.layout.fragment_gun_simulator, parent, attachToParent)
            // The detail panel must be a FrameLayout. Its child ids are then looked up only inside
            // it, so the search cannot pick a same-named view elsewhere on the screen.
            val detail = v.findViewById<FrameLayout>(R.id.layoutDetailGun)
            // All 27 arguments are positional, so their order must match the constructor exactly.
            // findViewById takes each type from its parameter and throws ClassCastException on a
            // mismatch. A missing id fails when null reaches a non-null parameter.
            return FragmentGunSimulatorBinding(
                v as ConstraintLayout, v.findViewById(R.id.background), v.findViewById(R.id.banner),
                v.findViewById(R.id.blinkView), v.findViewById(R.id.buttonAuto), v.findViewById(R.id.buttonBack),
                v.findViewById(R.id.buttonBurst), v.findViewById(R.id.buttonFlip), v.findViewById(R.id.buttonInfo),
                v.findViewById(R.id.buttonReload), v.findViewById(R.id.buttonSelectBg), v.findViewById(R.id.buttonSetting),
                v.findViewById(R.id.buttonShake), v.findViewById(R.id.buttonSingle), v.findViewById(R.id.buttonVisibility),
                v.findViewById(R.id.guideLineFlare), v.findViewById(R.id.guidelineBottom), v.findViewById(R.id.guidelineTop),
                v.findViewById(R.id.gunView), v.findViewById(R.id.gunfireView), v.findViewById(R.id.gunfireView2),
                LayoutDetailGunBinding(
                    detail, detail.findViewById(R.id.buttonClose), ItemGunBinding.bind(detail.findViewById<View>(R.id.layoutGun)),
                    detail.findViewById(R.id.textType), detail.findViewById(R.id.textPlaceOrigin),
                    detail.findViewById(R.id.textLength), detail.findViewById(R.id.textInService),
                    detail.findViewById(R.id.textWeight),
                ),
                v.findViewById(R.id.nativeAdView), v.findViewById(R.id.nativeAdView2), v.findViewById(R.id.radioGroup),
                v.findViewById(R.id.recyclerViewSkin), v.findViewById(R.id.textNumberBullet),
            )
        }
    }
}
