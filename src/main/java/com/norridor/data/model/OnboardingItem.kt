/*
 * A data class holding one page's resource ids and keys. It is written to a Parcel field by field
 * and read back by ModelCreator(8). Unset ids default to 0 and the optional strings to null.
 */
package com.norridor.data.model

import android.os.Parcel
import android.os.Parcelable
import com.torvetro.shotgun.prank.sounds.model.ModelCreator

/** One onboarding page: an "image" page with its texts and art, or an "advertisement" page. */
data class OnboardingItem(
    val type: String,
    val title: Int = 0,
    val description: Int = 0,
    val image: Int = 0,
    val lottie: String? = null,
    val nativeAdsLayoutRes: Int = 0,
    val screenKey: String? = null,
    val fontText: Int = 0,
    val colorText: Int = 0,
    val nativeKey: String? = null,
) : Parcelable {

    /**
     * The write order must equal the read order. Kind 8 reaches ModelCreator's fallback branch,
     * which reads type, three ints, lottie, an int, screenKey, two ints and nativeKey, so
     * reordering either side breaks unparcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeInt(title)
        dest.writeInt(description)
        dest.writeInt(image)
        dest.writeString(lottie)
        dest.writeInt(nativeAdsLayoutRes)
        dest.writeString(screenKey)
        dest.writeInt(fontText)
        dest.writeInt(colorText)
        dest.writeString(nativeKey)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingItem> = ModelCreator(8)
    }
}
