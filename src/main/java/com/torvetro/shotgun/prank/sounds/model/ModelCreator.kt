/*
 * One Parcelable.Creator for several models: createFromParcel switches on kind and reads the
 * fields in the order each type wrote them. Kinds 4, 5, 6, 7 and 16 build Gun, LightSaber,
 * ValdemexGun, OnboardingConfig and NativeApp. Any other kind, 8 included, builds an
 * OnboardingItem. A null where !! reads a string throws NullPointerException.
 */
package com.torvetro.shotgun.prank.sounds.model
import android.os.Parcel
import android.os.Parcelable
import com.norridor.data.model.Language
import com.norridor.data.model.OnboardingConfig
import com.norridor.data.model.OnboardingItem
import com.veltelix.ads.ads.veltelix.NativeApp

/** The Parcelable.Creator of the app's models; [kind] names the model, read in writeToParcel's order. */
@Suppress("UNCHECKED_CAST")
class ModelCreator<T>(val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(source: Parcel): T = when (kind) {
        // Booleans travel as ints, where 1 means true. The sub-gun list starts with a presence int
        // (0 gives null) and then a size; each element is read recursively as another kind-4 Gun.
        4 -> Gun(
            source.readInt(), source.readString()!!, source.readInt(), source.readInt(), source.readInt(),
            source.readInt() == 1, source.readLong(), source.readFloat(), source.readString(), source.readString(),
            source.readString(), source.readString(), source.readString(), source.readInt() == 1, source.readInt() == 1,
            if (source.readInt() == 0) null else MutableList(source.readInt()) { ModelCreator<Gun>(4).createFromParcel(source) },
            source.readInt() == 1, source.readInt() == 1,
        )
        5 -> LightSaber(source.readString()!!, source.readInt(), source.readInt(), source.readInt())
        6 -> ValdemexGun(source.readString()!!, source.readInt())
        // Languages are stored by constant name, so valueOf throws IllegalArgumentException for an
        // unknown name. The items are read inline through kind 8.
        7 -> OnboardingConfig(
            List(source.readInt()) { Language.valueOf(source.readString()!!) },
            source.readInt(),
            source.readInt(),
            List(source.readInt()) { ModelCreator<OnboardingItem>(8).createFromParcel(source) },
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt() == 1,
        )
        16 -> NativeApp(
            source.readString()!!, source.readString()!!, source.readString()!!, source.readFloat(),
            source.readString()!!, source.readString()!!, source.readString()!!,
        )
        else -> OnboardingItem(
            source.readString()!!, source.readInt(), source.readInt(), source.readInt(), source.readString(),
            source.readInt(), source.readString(), source.readInt(), source.readInt(), source.readString(),
        )
    } as T

    /**
     * Generics are erased at runtime, so the array is created as Array<Any?> and cast; every slot
     * starts null.
     */
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any?>(size) as Array<T?>
}
