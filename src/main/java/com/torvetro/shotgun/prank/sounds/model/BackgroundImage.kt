/*
 * Describes a selectable background by its full and preview drawables. It can find its position in
 * the catalog list for a weapon type by matching preview drawable ids.
 */
package com.torvetro.shotgun.prank.sounds.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import app.catalog.TorveTroBackgrounds
import app.catalog.LightSaberBackgrounds
import app.catalog.ValdemexGunBackgrounds

@Keep
data class BackgroundImage(
    @DrawableRes val image: Int,
    @DrawableRes val previewImage: Int,
    var isSelected: Boolean = false,
) {
    fun getIndex(type: String): Int {
        val backgroundImages = when (type) {
            "gun" -> TorveTroBackgrounds.getVisibleBackgrounds()
            "saber" -> LightSaberBackgrounds.backgrounds
            "valdemex" -> ValdemexGunBackgrounds.backgrounds
            else -> return 0
        }
        // Matching by previewImage ignores isSelected. For previews [a, b, c] and this one b, the
        // result is 1; an unknown type gives 0, and a preview not in the list gives -1.
        return backgroundImages.map { it.previewImage }.indexOf(previewImage)
    }
}
