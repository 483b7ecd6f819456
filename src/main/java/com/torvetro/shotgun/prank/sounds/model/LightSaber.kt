/*
 * Holds a light saber's display name and three drawable or resource ids, and writes them to a
 * Parcel for passing between Android components.
 */
package com.torvetro.shotgun.prank.sounds.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LightSaber(
    val name: String,
    val saber: Int,
    val hilt: Int,
    val previewImage: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written as one string followed by three ints in declaration order, and read back in that
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(saber)
        dest.writeInt(hilt)
        dest.writeInt(previewImage)
    }

    companion object {
        const val MAX_ENERGY = 100

        // Shared creator; the argument selects the LightSaber variant
        @JvmField
        val CREATOR: Parcelable.Creator<LightSaber?> = ModelCreator(5)
    }
}
