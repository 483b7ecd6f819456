package sb

import android.os.Parcel
import android.os.Parcelable
import com.norridor.data.model.Language
import com.norridor.data.model.OnboardingConfig
import com.norridor.data.model.OnboardingItem

/** The Parcelable.Creator of the app's models; [kind] names the model, read in writeToParcel's order. */
@Suppress("UNCHECKED_CAST")
class ImageError<T>(val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(source: Parcel): T = when (kind) {
        7 -> OnboardingConfig(
            List(source.readInt()) { Language.valueOf(source.readString()!!) },
            source.readInt(),
            source.readInt(),
            List(source.readInt()) { ImageError<OnboardingItem>(8).createFromParcel(source) },
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt() == 1,
        )
        else -> OnboardingItem(
            source.readString()!!, source.readInt(), source.readInt(), source.readInt(), source.readString(),
            source.readInt(), source.readString(), source.readInt(), source.readInt(), source.readString(),
        )
    } as T

    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any?>(size) as Array<T?>
}
