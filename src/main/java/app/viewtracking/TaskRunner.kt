/*
 * Wraps three fragment actions in a Runnable so they can be posted and run later: showing an exit
 * dialog from the main fragment, going back from settings, or sending the splash fragment to
 * onboarding or to the start destination. The integer type picks the branch and fixes which
 * fragment class target must be. Any other code matches no branch and does nothing. The splash
 * branch reads a stored first-use flag and builds an onboarding configuration to pass in a
 * navigation bundle.
 */
package app.viewtracking

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.NavHostFragment
import com.torvetro.shotgun.prank.sounds.R
import app.dialogs.ExitDialogFragment
import com.torvetro.shotgun.prank.sounds.ui.MainFragment
import com.torvetro.shotgun.prank.sounds.ui.SettingsFragment
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment
import com.norridor.data.model.Language
import com.norridor.data.model.OnboardingConfig
import com.norridor.data.model.OnboardingItem
import utils.NavigationUtils
import java.io.Serializable

// Runs one of several deferred actions on [target], chosen by [type].
class TaskRunner(val target : Any, val type : Int) : Runnable {

    /**
     * Each branch casts target to a fixed type, so a type code paired with the wrong target throws
     * ClassCastException.
     */
    override fun run() {
        when (type) {
            20 -> {
                val mainFragment = target as MainFragment
                // The dialog goes into the main fragment's child fragment manager, so it belongs
                // to that fragment rather than to the activity.
                ExitDialogFragment().show(
                    mainFragment.childFragmentManager,
                    "ExitDialogFragment"
                )
            }
            21 -> {
                val settingsFragment = target as SettingsFragment
                NavigationUtils.navigateBack(settingsFragment)
            }
            22 -> {
                val splashFragment = target as SplashFragment
                val context = splashFragment.requireContext()
                // The flag defaults to true, so a missing key
                // leads to onboarding, and only a stored false goes straight to startFragment.
                val sharedPreferences = context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                if (sharedPreferences.getBoolean("pref_home_ftu", true)) {
                    val languages = listOf(
                            Language.ENGLISH, Language.SPANISH,
                            Language.VIETNAMESE, Language.INDONESIA, Language.FRANCAIS
                    )
                    // Builds three onboarding pages that share one native layout, font and colour
                    // and carry the tags OB1 to OB3. Each page passes the same description string
                    // to both of its text slots.
                    val items = listOf(
                            OnboardingItem(
                                "image", R.string.des_onboarding_1, R.string.des_onboarding_1,
                                R.drawable.img_onboarding_2, null, R.layout.layout_native_onboarding,
                                "OB1", R.font.call_of_ops_duty, R.color.blue_40a2e3
                            ),
                            OnboardingItem(
                                "image", R.string.des_onboarding_2, R.string.des_onboarding_2,
                                R.drawable.img_onboarding_1, null, R.layout.layout_native_onboarding,
                                "OB2", R.font.call_of_ops_duty, R.color.blue_40a2e3
                            ),
                            OnboardingItem(
                                "image", R.string.des_onboarding_3, R.string.des_onboarding_3,
                                R.drawable.img_onboarding_3, null, R.layout.layout_native_onboarding,
                                "OB3", R.font.call_of_ops_duty, R.color.blue_40a2e3
                            )
                    )
                    // Packs the languages and pages, with two layouts and a font, into the single
                    // argument given to the onboarding destination.
                    val config = OnboardingConfig(
                        languages, R.layout.layout_native_onboarding,
                        R.layout.layout_native_full, items, null, null, R.font.poppins_bold, false
                    )
                    // The runnable may fire after the fragment has left its activity, so
                    // navigation happens only while it is still attached. Otherwise nothing
                    // happens and onboarding is skipped for this run.
                    if (splashFragment.isAdded && !splashFragment.isDetached && splashFragment.activity != null) {
                        val bundle = Bundle()
                        // Checks at runtime which interface OnboardingConfig implements, trying
                        // Parcelable first, and stores the config under the same key either way.
                        if (Parcelable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
                            bundle.putParcelable("onboardingConfig", config)
                        } else {
                            // A class that implements neither cannot go into a Bundle, so this
                            // throws rather than navigating without arguments.
                            if (!Serializable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
                                throw UnsupportedOperationException(
                                    OnboardingConfig::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                                )
                            }
                            bundle.putSerializable("onboardingConfig", config as Serializable)
                        }
                        // The onboarding screen must read the config back using the same
                        // "onboardingConfig" key.
                        NavHostFragment.findNavController(splashFragment).navigate(R.id.nav_onboarding, bundle, null)
                    }
                } else {
                    NavigationUtils.navigate(splashFragment, R.id.startFragment, null)
                }
            }
        }
    }
}
