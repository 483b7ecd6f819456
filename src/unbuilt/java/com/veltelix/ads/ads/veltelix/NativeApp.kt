package com.veltelix.ads.ads.veltelix

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import lf.c_2
import y2.ParcelCreator

@Keep
data class NativeApp(
    @c_2("title") val title: String,
    @c_2("icon_url") val iconUrl: String,
    @c_2("description") val description: String,
    @c_2("rate") val rate: Float,
    @c_2("size") val size: String,
    @c_2("cover_url") val coverUrl: String,
    @c_2("package_name") val packageName: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, with rate as the fourth value and a float; reading
     * must use the same order and types.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(title)
        writeString(iconUrl)
        writeString(description)
        writeFloat(rate)
        writeString(size)
        writeString(coverUrl)
        writeString(packageName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeApp> = ParcelCreator(16)
    }
}
