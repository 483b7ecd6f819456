package app.callbacks

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import utils.NavigationUtils

// kind selects which list fragment this result listener belongs to
class BackResultListener(
    private val holder: Fragment,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    /**
     * The holder must match the kind and result must be a Bundle, or the casts throw. It navigates
     * back only when back_from_simulator_screens is true, and a missing key reads as false.
     */
    override fun invoke(requestKey: Any?, result: Any?) {
    when (kind) {
        else -> {
            val fragment = holder as ListValdemexGunFragment
            val bundle = result as Bundle
            if (bundle.getBoolean("back_from_simulator_screens")) {
                NavigationUtils.navigateBack(fragment)
            }
        }
    }
}

}
