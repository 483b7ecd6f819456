package lightsaber

import gun.ui.BackgroundAdapter
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.SelectBackgroundFragment

/**
 * Lazy initializer for the background screen. Index 0 yields the category, any other index the list adapter.
 */
class AdapterProducer(
    private val fragment: SelectBackgroundFragment,
    private val index: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                fragment.args.type
            }
            else -> {
                // Index 3 sends item clicks to the single-image branch of
                // BackgroundSelectionCallback, which calls updateSelection.
                BackgroundAdapter(BackgroundSelectionCallback(fragment, 3))
            }
        }
    }
}
