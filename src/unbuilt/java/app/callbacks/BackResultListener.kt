/*
 * Result listener for list fragments: kind 0 expects a ListGunFragment holder, kind 1 a
 * ListSaberFragment, and any other kind a ListValdemexGunFragment. In every branch it navigates
 * back only when back_from_simulator_screens is true.
 */
package app.callbacks

import android.os.Bundle
import app.nav.BaseBindingFragment
import app.nav.navigateBack
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment

// kind selects which list fragment this result listener belongs to
class BackResultListener(
    private val holder: BaseBindingFragment,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
    when (kind) {
        0 -> {
            val fragment = holder as ListGunFragment
            // The holder must match the kind and p2 must be a Bundle, or the casts throw
            // ClassCastException; a missing key reads as false.
            val bundle = p2 as Bundle
            if (bundle.getBoolean("back_from_simulator_screens")) {
                fragment.navigateBack()
            }
        }
        1 -> {
            val fragment = holder as ListSaberFragment
            val bundle = p2 as Bundle
            if (bundle.getBoolean("back_from_simulator_screens")) {
                fragment.navigateBack()
            }
        }
        else -> {
            val fragment = holder as ListValdemexGunFragment
            val bundle = p2 as Bundle
            if (bundle.getBoolean("back_from_simulator_screens")) {
                fragment.navigateBack()
            }
        }
    }
}

}
