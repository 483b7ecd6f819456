/*
 * Holds the one required navigation argument, a Gun, and converts it to and from a Bundle under
 * the key "gun". Both toBundle and fromBundle check at runtime whether Gun is Parcelable or
 * Serializable and throw UnsupportedOperationException if it is neither.
 */
package app.callbacks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.torvetro.shotgun.prank.sounds.model.Gun
import java.io.Serializable

data class TorveTroFragmentArgs(
    val gun: Gun
) : NavArgs {
    @Suppress("CanBeVal", "UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a Gun that is both is stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(Gun::class.java)) {
            result.putParcelable("gun", this.gun as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Gun::class.java)) {
            result.putSerializable("gun", this.gun as Serializable)
        } else {
            throw UnsupportedOperationException(Gun::class.java.name + 
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TorveTroFragmentArgs {
            // The class loader is set so the Bundle can rebuild the Gun when it is read.
            bundle.classLoader = TorveTroFragmentArgs::class.java.classLoader
            val __gun : Gun?
            if (bundle.containsKey("gun")) {
                if (Parcelable::class.java.isAssignableFrom(Gun::class.java) || 
                        Serializable::class.java.isAssignableFrom(Gun::class.java)) {
                    // A missing key and a stored null both throw IllegalArgumentException, so a
                    // returned instance always holds a Gun.
                    __gun = bundle.get("gun") as Gun?
                    if (__gun == null) {
                        throw IllegalArgumentException("Argument \"gun\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Gun::class.java.name + 
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"gun\" is missing and does not have an android:defaultValue")
            }
            return TorveTroFragmentArgs(__gun)
        }
    }
}
