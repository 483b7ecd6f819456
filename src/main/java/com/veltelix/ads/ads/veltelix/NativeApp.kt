/*
 * Describes an app entry read from JSON through the serialized keys and passed between Android
 * components as a Parcelable. writeToParcel writes the seven fields in declaration order, with the
 * rate as a float and the rest as strings. Whatever reads the parcel must consume the fields in
 * this same order. Adding, removing or reordering a field means changing both sides.
 */
package com.veltelix.ads.ads.veltelix

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.torvetro.shotgun.prank.sounds.model.ModelCreator

@Keep
data class NativeApp(
    @SerializedName("title") val title: String,
    @SerializedName("icon_url") val iconUrl: String,
    @SerializedName("description") val description: String,
    @SerializedName("rate") val rate: Float,
    @SerializedName("size") val size: String,
    @SerializedName("cover_url") val coverUrl: String,
    @SerializedName("package_name") val packageName: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(title)
        writeString(iconUrl)
        writeString(description)
        // rate is the only non-string field, so the reader must use a float read at this position.
        writeFloat(rate)
        writeString(size)
        writeString(coverUrl)
        writeString(packageName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeApp> = ModelCreator(16)
    }
}
