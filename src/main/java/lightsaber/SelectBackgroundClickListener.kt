package lightsaber

import android.view.View
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.SelectBackgroundFragment
import utils.NavigationUtils

/**
 * Click handler for the background screen. Index 0 applies the selected background, any other index cancels.
 */
class SelectBackgroundClickListener(
    private val fragment: SelectBackgroundFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // The logged value is the category plus the selected image's index for it. When
                // nothing is selected, the index shows as "null".
                val category = fragment.category
                NavigationUtils.logEvent(
                    fragment,
                    "click_button_accept_change_bg",
                    mapOf("background" to "$category - ${fragment.selectedImage?.getIndex(category)}")
                )
                val image = fragment.selectedImage
                if (image != null) {
                    // Only gun, saber and valdemex are applied. Any other category, or no selected
                    // image, still navigates back with nothing changed.
                    when (category) {
                        "gun" -> {
                            fragment.gunViewModel.background = image
                        }
                        "saber" -> {
                            fragment.saberViewModel.background = image
                        }
                        "valdemex" -> {
                            fragment.valdemexViewModel.background = image
                        }
                        else -> {}
                    }
                }
                NavigationUtils.navigateBack(fragment)
            }
            else -> {
                // Cancel leaves every view model unchanged.
                NavigationUtils.logEvent(fragment, "click_button_cancel_change_bg", null)
                NavigationUtils.navigateBack(fragment)
            }
        }
    }
}
