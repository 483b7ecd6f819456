/*
 * Holds the simulator screen's single navigation argument, the LightSaber to show, and rebuilds it
 * from a Bundle. fromBundle checks in turn that the "lightSaber" key exists, that LightSaber is
 * Parcelable or Serializable, and that the stored value is not null. It throws at the first check
 * that fails. Two instances are equal exactly when their sabers are equal, and the hash follows
 * the saber's hash to match.
 */
package lightsaber

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import java.io.Serializable

class SaberSimulatorArgs(
    public val lightSaber: LightSaber
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SaberSimulatorArgs) return false
        if (lightSaber != other.lightSaber) return false
        return true
    }

    override fun hashCode(): Int {
        var result = lightSaber.hashCode()
        return result
    }

    override fun toString(): String {
        return "LightSaberSimulatorFragmentArgs(lightSaber=$lightSaber)"
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SaberSimulatorArgs {
            // The bundle's class loader is set to this class's loader so that a Parcelable
            // LightSaber can be rebuilt when the bundle is unparcelled.
            bundle.classLoader = SaberSimulatorArgs::class.java.classLoader
            val __lightSaber : LightSaber?
            if (bundle.containsKey("lightSaber")) {
                // This check is on the class, not the value: if LightSaber implements neither
                // interface, the read is refused with UnsupportedOperationException even though
                // the key is present.
                if (Parcelable::class.java.isAssignableFrom(LightSaber::class.java) ||
                        Serializable::class.java.isAssignableFrom(LightSaber::class.java)) {
                    // A key that is present but mapped to null still passes this cast and is
                    // caught by the null check below.
                    __lightSaber = bundle.get("lightSaber") as LightSaber?
                } else {
                    throw UnsupportedOperationException(LightSaber::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__lightSaber == null) {
                    throw IllegalArgumentException("Argument \"lightSaber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lightSaber\" is missing and does not have an android:defaultValue")
            }
            return SaberSimulatorArgs(__lightSaber)
        }
    }
}
