/*
 * Reads the required onboarding config from a navigation argument bundle and wraps it in a NavArgs
 * holder. fromBundle throws if the key is absent, if the stored value is null, or if the config
 * type is neither Parcelable nor Serializable.
 */
package onboarding

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.norridor.data.model.OnboardingConfig

import java.io.Serializable

data class OnboardingFragmentArgs(
    val config: OnboardingConfig,
) : NavArgs {

    override fun toString(): String = "CommonOnBoardingModuleFragmentArgs(onboardingConfig=$config)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingFragmentArgs {
            // The class loader is set before reading so that a parcelled config can be
            // unmarshalled with the app's own classes.
            bundle.classLoader = OnboardingFragmentArgs::class.java.classLoader
            val onboardingConfig : OnboardingConfig?
            if (bundle.containsKey("onboardingConfig")) {
                if (Parcelable::class.java.isAssignableFrom(
                        OnboardingConfig::class.java) || Serializable::class.java.isAssignableFrom(
                        OnboardingConfig::class.java)) {
                    // The cast is to a nullable type, so a stored null passes through here and is
                    // rejected by the explicit check below instead of failing in the cast.
                    onboardingConfig = bundle.get("onboardingConfig") as OnboardingConfig?
                } else {
                    throw UnsupportedOperationException(OnboardingConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"onboardingConfig\" is missing and does not have an android:defaultValue")
            }
            if (onboardingConfig == null) {
                throw IllegalArgumentException("Argument \"onboardingConfig\" is marked as non-null but was passed a null value.")
            }
            return OnboardingFragmentArgs(onboardingConfig)
        }
    }
}
