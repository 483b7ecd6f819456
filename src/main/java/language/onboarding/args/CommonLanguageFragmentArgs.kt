/*
 * Carries the single required OnboardingConfig argument for a navigation destination and converts
 * it to and from a Bundle under the key "onboardingConfig". toBundle stores the config as a
 * Parcelable when its type implements Parcelable and as a Serializable otherwise. fromBundle reads
 * the same key back. A type implementing neither interface fails in both directions. Equality and
 * hashing depend only on the config.
 */
package language.onboarding.args

import android.os.Bundle
import android.os.Parcelable
import com.norridor.data.model.OnboardingConfig
import java.io.Serializable
import androidx.navigation.NavArgs

class CommonLanguageFragmentArgs(val onboardingConfig: OnboardingConfig) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        // The check is on the declared class, so Parcelable wins when the type implements both
        // interfaces.
        if (Parcelable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
            bundle.putParcelable("onboardingConfig", onboardingConfig as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
                throw UnsupportedOperationException(
                    OnboardingConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            bundle.putSerializable("onboardingConfig", onboardingConfig as Serializable)
        }
        return bundle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CommonLanguageFragmentArgs) {
            return false
        }
        if (onboardingConfig != other.onboardingConfig) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = onboardingConfig.hashCode()

    override fun toString(): String = "CommonLanguageFragmentArgs(onboardingConfig=$onboardingConfig)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommonLanguageFragmentArgs {
            // Setting the class loader lets the bundle unparcel the app's own classes when the
            // value is read.
            bundle.setClassLoader(CommonLanguageFragmentArgs::class.java.classLoader)
            // A missing key throws because the argument has no default value.
            if (!bundle.containsKey("onboardingConfig")) {
                throw IllegalArgumentException("Required argument \"onboardingConfig\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(OnboardingConfig::class.java)
                && !Serializable::class.java.isAssignableFrom(OnboardingConfig::class.java)
            ) {
                throw UnsupportedOperationException(
                    OnboardingConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // A key that is present with a null value throws; a value of another type throws
            // ClassCastException from the cast.
            val config = bundle.get("onboardingConfig") as OnboardingConfig?
                ?: throw IllegalArgumentException("Argument \"onboardingConfig\" is marked as non-null but was passed a null value.")
            return CommonLanguageFragmentArgs(config)
        }
    }
}
