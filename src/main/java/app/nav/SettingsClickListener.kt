/*
 * Routes every click on the settings screen through one listener class, choosing the action by the
 * kind fixed at construction. Each click fetches the activity, the preferences file, the settings
 * object and the binding afresh. The switch kinds copy a switch's checked state into the settings
 * object and persist it. The last branch asks the UMP SDK for fresh consent information and passes
 * the outcome to the app's consent listeners.
 */
package app.nav

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ads.ConsentFailureListener
import app.ads.ConsentCallback
import app.ads.ConsentUtils
import app.ads.PrivacyOptionsListener
import app.rating.RateAppBottomSheet
import utils.AppHelpers
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.SettingsFragment
import java.util.concurrent.atomic.AtomicBoolean
import utils.NavigationUtils

/**
 * Settings controls: 0 back, 1 title taps, 2 policy, 3 rate, 4 share, 5 feedback, 6-8 the
 * vibration / effect / flash switches, 9 privacy options.
 */
class SettingsClickListener(val fragment: SettingsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // requireActivity throws IllegalStateException if a click arrives after the fragment has
        // detached.
        val activity = fragment.requireActivity()
        val prefs = activity.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
        val settings = fragment.getSettings()
        val binding = fragment.binding
        // Any kind outside 0 to 8 falls into the consent branch, not only 9.
        when (kind) {
            0 -> NavigationUtils.navigateBack(fragment)
            // The taps are counted; the debug screen they once opened is not part of this app.
            1 -> fragment.clickCount++
            2 -> open(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.policy_url))))
            // Shown through the child fragment manager, so the sheet belongs to this fragment
            // rather than the activity.
            3 -> RateAppBottomSheet(null, null).show(fragment.childFragmentManager, "RateAppBottomSheet")
            // The shared text is the store link built from this package name; a null chooser title
            // leaves the system's default.
            4 -> open(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}"), null))
            5 -> AppHelpers.sendFeedback(activity)
            6 -> {
                settings.vibrationEnabled = binding.switchVibration.isChecked
                // The in-memory settings change first, so readers of that object see the value at
                // once; apply then writes the file asynchronously.
                prefs.edit().putBoolean("KEY_VIBRATION", settings.vibrationEnabled).apply()
            }
            7 -> {
                settings.soundEnabled = binding.switchEffect.isChecked
                prefs.edit().putBoolean("KEY_EFFECT", settings.soundEnabled).apply()
            }
            8 -> {
                settings.flashEnabled = binding.switchFlash.isChecked
                prefs.edit().putBoolean("KEY_FLASH", settings.flashEnabled).apply()
            }
            else -> {
                // The one errorCalled flag, starting true, goes to both the success and the
                // failure listener, so they share its state.
                val errorCalled = AtomicBoolean(true)
                val resultForm = ConsentCallback(1, fragment, activity)
                UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(
                    activity,
                    ConsentRequestParameters.Builder().build(),
                    PrivacyOptionsListener(true, ConsentUtils(), activity, resultForm, errorCalled, AtomicBoolean(true), false),
                    ConsentFailureListener(errorCalled, resultForm, 1),
                )
            }
        }
    }

    private fun open(intent: Intent) {
        // A failure to start, such as no app handling the intent, is only logged, so the click
        // does nothing instead of crashing.
        try {
            fragment.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
