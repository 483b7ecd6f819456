/*
 * Describes a weapon entry (display text, image and sound resource ids, magazine size, firing
 * delay, flags) and flattens it into a Parcel so it can be passed between Android components.
 * Skins are themselves Gun values held in listSkin, and each one is written in full inside its
 * parent's record. When no id is given, the constructor takes the next value of a counter shared
 * by all instances.
 */
package com.torvetro.shotgun.prank.sounds.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Gun(
    val id: Int = index++,
    val name: String,
    val image: Int,
    val fireSound: Int,
    val numberBullet: Int,
    var isLocked: Boolean = false,
    val delayBetweenShoots: Long = 70,
    val flarePositionRatio: Float,
    val type: String? = null,
    val placeOfOrigin: String? = null,
    val inService: String? = null,
    val length: String? = null,
    val weight: String? = null,
    val isHasBurstMode: Boolean = true,
    val isExplosiveWeapon: Boolean = false,
    val listSkin: MutableList<Gun>? = null,
    val isSkin: Boolean = false,
    val isNew: Boolean = false,
    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in a fixed order, and the reading side must consume them in exactly this
     * order, because a Parcel carries no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(image)
        dest.writeInt(fireSound)
        dest.writeInt(numberBullet)
        // Booleans are stored as ints, 1 for true and 0 for false.
        dest.writeInt(if (isLocked) 1 else 0)
        dest.writeLong(delayBetweenShoots)
        dest.writeFloat(flarePositionRatio)
        dest.writeString(type)
        dest.writeString(placeOfOrigin)
        dest.writeString(inService)
        dest.writeString(length)
        dest.writeString(weight)
        dest.writeInt(if (isHasBurstMode) 1 else 0)
        dest.writeInt(if (isExplosiveWeapon) 1 else 0)
        // A leading 0/1 marker lets a null list be told apart from an empty one, which is written
        // as 1 followed by size 0.
        if (listSkin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(listSkin.size)
            listSkin.forEach {
                // Each skin writes its whole record recursively, so two skins give 1, 2 and then
                // two complete Gun records.
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isSkin) 1 else 0)
        dest.writeInt(if (isNew) 1 else 0)
    }

    companion object {
        // Shared creator; the argument selects the Gun variant
        @JvmField
        val CREATOR: Parcelable.Creator<Gun?> = ModelCreator(4)
        /**
         * Read and then incremented by the id default, so instances built without an id get 0, 1,
         * 2 and so on.
         */
        private var index: Int = 0
    }
}
