/*
 * UI tests of the app shell: going from Home to each target and back, the exit dialog's rating and
 * exit paths, a settings switch saved in SHARE_PREF, the no-internet overlay driven by the
 * activity's network callback, and the consent form from settings. Each test begins with home(),
 * which clears the remote config cache, marks the consent message as shown and walks Splash, Start
 * and Home. After each tap, idle() advances the main looper ten seconds so the transition can
 * finish.
 */
package com.torvetro.shotgun.prank.sounds.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.RemoteConfig
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.ExitDialogFragment
import app.settings.SettingsViewModel
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.idleUntil
import com.torvetro.shotgun.prank.sounds.launchToStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShellTest {

    /**
     * The same SHARE_PREF file that launchToStart and the app's flags use.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0)

    /**
     * Ten seconds of looper time per step, covering delayed transitions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

    private fun MainActivity.dest() = navController!!.currentDestination!!.id

    private fun MainActivity.current(): Fragment =
        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Splash -> Start -> Home, as a returning user, with the shipped remote config (other tests replace it). */
    private fun home(): MainActivity {
        RemoteConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
        // Marking the consent message as shown keeps the first-start consent form from coming up,
        // as it does in the AdsTest consent case.
        prefs.edit().putBoolean("is_show_consent_msg_before", true).commit()
        val activity = launchToStart()
        assertEquals(R.id.startFragment, activity.dest())
        // Tapping Start leads to Home; the settings button appearing shows that Home is laid out.
        activity.findViewById<View>(R.id.btnStart).performClick()
        idleUntil { activity.findViewById<View>(R.id.buttonSetting) != null }
        assertEquals(R.id.homeFragment, activity.dest())
        return activity
    }

    private fun exitDialog(activity: MainActivity): ExitDialogFragment {
        // On Home, system back opens the exit dialog as a child of the current fragment under the
        // tag ExitDialogFragment.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        return activity.current().childFragmentManager.findFragmentByTag("ExitDialogFragment") as ExitDialogFragment
    }

    @Test
    fun homeOpensEachTargetAndComesBack() {
        val activity = home()
        // Each triple holds a button on Home, its expected destination and a label used as the
        // assertion message.
        val targets = listOf(
            Triple(R.id.buttonMachineGun, R.id.listGunFragment, "gun.ListGunFragment"),
            Triple(R.id.buttonLightSaber, R.id.listSaberFragment, "lightsaber.ListSaberFragment"),
            Triple(R.id.buttonValdemexGun, R.id.listValdemexGunFragment, "tasergun.ListValdemexGunFragment"),
            Triple(R.id.buttonSetting, R.id.settingFragment, "SettingsFragment"),
        )
        for ((button, destination, name) in targets) {
            activity.findViewById<View>(button).performClick()
            idle()
            assertEquals(name, destination, activity.dest())
            // System back must return to Home from every target.
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertEquals(name, R.id.homeFragment, activity.dest())
        }
    }

    @Test
    fun exitDialogRatesToStoreOrFeedbackAndConfirmFinishes() {
        val activity = home()
        var dialog = exitDialog(activity)
        val stars = dialog.requireView().findViewById<ViewGroup>(R.id.llCustomRating)
        // Index 4 is the fifth star; a top rating turns the button into the store-rating action.
        stars.getChildAt(4).performClick()
        assertEquals(activity.getString(R.string.rate_app_text), dialog.binding!!.buttonRate.text.toString())
        dialog.binding!!.buttonRate.performClick()
        idle()
        val store = shadowOf(activity).nextStartedActivity
        // The store intent uses the market scheme with the app's own package.
        assertEquals("market://details?id=${activity.packageName}", store.dataString)
        // The dialog is gone or hidden after sending the user to the store.
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)

        dialog = exitDialog(activity)
        // Index 2, the third star, turns the button into feedback.
        dialog.requireView().findViewById<ViewGroup>(R.id.llCustomRating).getChildAt(2).performClick()
        assertEquals(activity.getString(R.string.feedback_text), dialog.binding!!.buttonRate.text.toString())
        dialog.binding!!.buttonRate.performClick()
        idle()
        // Feedback starts a SENDTO intent, the action that sendFeedback uses.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).nextStartedActivity.action)

        dialog = exitDialog(activity)
        // Cancel closes the dialog and keeps the activity.
        dialog.binding!!.textCancel.performClick()
        idle()
        assertFalse(activity.isFinishing)
        dialog = exitDialog(activity)
        // Confirm finishes the activity at once, without idling.
        dialog.binding!!.textConfirm.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsSwitchIsSavedAndSeenBySimulators() {
        val activity = home()
        activity.findViewById<View>(R.id.buttonSetting).performClick()
        idle()
        val switch = activity.findViewById<SwitchCompat>(R.id.switchVibration)
        // Vibration starts checked before any change.
        assertTrue(switch.isChecked)
        switch.performClick()
        // One click writes false to KEY_VIBRATION and updates the activity's view model.
        assertFalse(prefs.getBoolean("KEY_VIBRATION", true))
        assertFalse(activity.settingsViewModel.vibrationEnabled)
        // A freshly built SettingsViewModel reads the saved value back, so objects created later
        // see it too.
        assertFalse(SettingsViewModel(RuntimeEnvironment.getApplication()).vibrationEnabled)
        activity.findViewById<View>(R.id.buttonBack).performClick()
        idle()
        assertEquals(R.id.homeFragment, activity.dest())
    }

    @Test
    fun overlayFollowsTheNetwork() {
        val activity = home()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // The activity registers its networkCallback with ConnectivityManager.
        assertTrue(shadowOf(connectivity).networkCallbacks.contains(activity.networkCallback))
        val overlay = activity.findViewById<View>(R.id.viewNoInternet)
        // Calling the callback directly stands for a lost network.
        activity.networkCallback.onLost(ShadowNetwork.newInstance(1))
        idle()
        assertEquals(View.VISIBLE, overlay.visibility)
        val lost = FirebaseAnalytics.events.last { it.first == "connection_off" }
        // The destination name is cut to its first 38 characters.
        assertEquals(activity.navController!!.currentDestination!!.displayName.take(38), lost.second.getString("current_destination"))
        activity.networkCallback.onAvailable(ShadowNetwork.newInstance(1))
        idle()
        assertEquals(View.GONE, overlay.visibility)
        // After the network returns, connection_on is the most recent event.
        assertEquals("connection_on", FirebaseAnalytics.events.last().first)
    }

    @Test
    fun leavingASimulatorKeepsTheOverlayHidden() {
        val activity = home()
        activity.findViewById<View>(R.id.buttonLightSaber).performClick()
        // A lambda, because the list and its rows exist only after navigation finishes.
        val row = { activity.findViewById<RecyclerView?>(R.id.recyclerViewLightSaber)?.findViewHolderForAdapterPosition(1) }
        idleUntil { row() != null }
        // Row position 1 opens the saber simulator.
        row()!!.itemView.performClick()
        idleUntil { activity.dest() == R.id.lightSaberSimulatorFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // After returning from the simulator, the overlay stays GONE while online.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewNoInternet).visibility)
    }

    @Test
    fun offlineAtLaunchShowsTheOverlay() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network info, the app sees no connection at launch.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = home()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewNoInternet).visibility)
        // The launch check logs connection_when_opening with isOn as the string false.
        assertEquals("false", FirebaseAnalytics.events.last { it.first == "connection_when_opening" }.second.getString("isOn"))
    }

    @Test
    fun privacyOptionsButtonShowsTheConsentForm() {
        val consent = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())
        // Resetting consent lets the form be shown again from buttonCMP.
        consent.reset()
        val activity = home()
        activity.findViewById<View>(R.id.buttonSetting).performClick()
        idle()
        activity.findViewById<View>(R.id.buttonCMP).performClick()
        idle()
        // After the form, ads may be requested and the settings screen is still current.
        assertTrue(consent.canRequestAds())
        assertEquals(R.id.settingFragment, activity.dest())
    }
}
