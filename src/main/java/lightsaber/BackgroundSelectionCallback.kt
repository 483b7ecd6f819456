/*
 * Dispatches a value to the background screen according to an index fixed at construction;
 * AdapterProducer builds the adapter with index 3, so adapter clicks reach updateSelection.
 * Branches 0 to 2 run identical code, and each reads the fragment's selectedImage at call time, so
 * a list arriving later reflects the newest selection.
 */
package lightsaber

import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.SelectBackgroundFragment
import utils.NavigationUtils

/**
 * Indices 0 to 2 receive a background list, mark the selected image and show it;
 * any other index receives a single clicked image and selects it.
 */
class BackgroundSelectionCallback(
    private val fragment: SelectBackgroundFragment,
    private val index: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // The !! below throws a NullPointerException if a null list arrives.
                val list = value as List<BackgroundImage>?
                fragment.adapter.submitList(list!!.map { image ->
                    val selected = fragment.selectedImage
                    // Matching compares previewImage rather than object identity; with nothing
                    // selected, every copy gets isSelected false.
                    image.copy(isSelected = selected != null && image.previewImage == selected.previewImage)
                })
                // A null previewImage is passed through when nothing is selected.
                NavigationUtils.loadImage(
                    fragment.binding.imageSelectedBg,
                    fragment.selectedImage?.previewImage
                )
            }
            1 -> {
                val list = value as List<BackgroundImage>?
                fragment.adapter.submitList(list!!.map { image ->
                    val selected = fragment.selectedImage
                    image.copy(isSelected = selected != null && image.previewImage == selected.previewImage)
                })
                NavigationUtils.loadImage(
                    fragment.binding.imageSelectedBg,
                    fragment.selectedImage?.previewImage
                )
            }
            2 -> {
                val list = value as List<BackgroundImage>?
                fragment.adapter.submitList(list!!.map { image ->
                    val selected = fragment.selectedImage
                    image.copy(isSelected = selected != null && image.previewImage == selected.previewImage)
                })
                NavigationUtils.loadImage(
                    fragment.binding.imageSelectedBg,
                    fragment.selectedImage?.previewImage
                )
            }
            else -> {
                // A value that is not a BackgroundImage throws a ClassCastException here.
                val image = value as BackgroundImage
                fragment.updateSelection(image)
            }
        }
    }
}
