/*
 * Pairs a display name with an image resource id and flattens both into a Parcel so the value can
 * be passed between Android components.
 */
package com.torvetro.shotgun.prank.sounds.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ValdemexGun(
    val name: String,
    val image: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name is written first and the image id second, and the reading side must follow that
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(image)
    }

    companion object {
        const val MAX_ENERGY = 100

        // Shared creator; the argument selects the ValdemexGun variant
        @JvmField
        val CREATOR: Parcelable.Creator<ValdemexGun?> = ModelCreator(6)
    }
}
