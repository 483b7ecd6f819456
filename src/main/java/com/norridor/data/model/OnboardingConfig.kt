/*
 * Bundles onboarding screen settings and writes them to a Parcel, with reading left to the shared
 * creator.
 */
package com.norridor.data.model

import android.os.Parcel
import android.os.Parcelable
import com.torvetro.shotgun.prank.sounds.model.ModelCreator

data class OnboardingConfig(
    val languages: List<Language>,
    val languageNativeRes: Int,
    val nativeFullRes: Int,
    val onboardingItems: List<OnboardingItem>,
    val nativeKeyLanguage: String?,
    val nativeKeyOnboard: String?,
    val textFont: Int,
    val isHideStatusBar: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Each list is written as its size followed by its entries, so a reader knows how many
            // to consume.
            writeInt(languages.size)
            languages.forEach { writeString(it.name) }
            writeInt(languageNativeRes)
            writeInt(nativeFullRes)
            writeInt(onboardingItems.size)
            // Items write themselves inline, so any reader must take fields in exactly this order.
            onboardingItems.forEach { it.writeToParcel(dest, flags) }
            writeString(nativeKeyLanguage)
            writeString(nativeKeyOnboard)
            writeInt(textFont)
            // The flag is stored as 1 for true and 0 for false.
            writeInt(if (isHideStatusBar) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingConfig> = ModelCreator(7)
    }
}
