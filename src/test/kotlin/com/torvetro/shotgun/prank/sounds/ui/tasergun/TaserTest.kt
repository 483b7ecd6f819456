/*
 * Robolectric tests of the taser flow: opening the first taser from its list, draining energy by
 * holding the simulator's root view until the recharge screen opens, silencing effect and
 * vibration through preferences, and storing a chosen background. Views are found by id on the
 * current destination's fragment. Every MediaPlayer reports a 20-second duration, so a recharge
 * sound can finish within one idle. The simulator reference returned by openSimulator is read
 * again after navigation.
 */
package com.torvetro.shotgun.prank.sounds.ui.tasergun

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import util.VibratorHolder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaserTest {
    private lateinit var activity: MainActivity

    /**
     * Called fresh each time so it reads the running test's application.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0)

    /**
     * One second by default.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The nav host is reached as the activity's primary navigation fragment rather than by
     * container id.
     */
    private fun screen(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    private fun destination() = activity.navController!!.currentDestination!!.id

    /** From the start: the taser list, pick the first taser -> its simulator. */
    private fun openSimulator(): ValdemexTorveTroFragment {
        // A 20 000 ms duration with no preparation delay, so sounds start at once and end within a
        // 20-second idle.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(20000, 0) }
        activity = launchToStart()
        activity.navController!!.navigate(R.id.listValdemexGunFragment)
        idle()
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recyclerViewValdemexGun)
        // The list holds eleven tasers.
        assertEquals(11, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { destination() == R.id.valdemexTorveTroFragment }
        assertEquals(R.id.valdemexTorveTroFragment, destination())
        return screen() as ValdemexTorveTroFragment
    }

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        // The down time and event time share one uptime stamp, and the point is the view's centre.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
    }

    @Test
    fun touchDrainsToRechargeAndRechargeReturns() {
        val simulator = openSimulator()
        assertEquals("Classic Valdemex", simulator.gunState.selectedGun!!.name)
        // Pressing the root view starts the lightning, the touch sound, vibration and the drain.
        touch(simulator.binding.root, MotionEvent.ACTION_DOWN)
        idle()
        assertEquals(View.VISIBLE, simulator.binding.gifLightning.visibility)
        val touchSound = simulator.player!!
        assertTrue(touchSound.isPlaying)
        assertTrue(shadowOf(VibratorHolder.vibrator).isVibrating)
        assertTrue(simulator.gunState.intensity < 100)
        // Thirteen more seconds, fourteen in all, drain the energy to zero and move to the
        // recharge screen.
        idle(13)
        assertEquals(R.id.rechargeValdemexGunFragment, destination())
        val rechargeSound = (screen() as RechargeValdemexGunFragment).player!!
        screen().requireView().findViewById<View>(R.id.buttonRecharge).performClick()
        idleUntil { destination() == R.id.valdemexTorveTroFragment }
        assertEquals(R.id.valdemexTorveTroFragment, destination())
        // The earlier simulator reference reads a full charge after the return.
        assertEquals(100, simulator.gunState.intensity)
        // The simulator's player went with its view; the recharge sound ends, then is released, charging once.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(touchSound).state)
        assertTrue(rechargeSound.isPlaying)
        val recharges = simulator.gunState.rechargeCount
        idle(20)
        assertEquals(recharges, simulator.gunState.rechargeCount)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rechargeSound).state)
    }

    @Test
    fun releaseStopsAndSettingsSilenceTheTouch() {
        // Both switches are turned off before launch.
        prefs().edit().putBoolean("KEY_EFFECT", false).putBoolean("KEY_VIBRATION", false).commit()
        val simulator = openSimulator()
        touch(simulator.binding.root, MotionEvent.ACTION_DOWN)
        idle()
        // The player exists but does not start, and the vibrator stays idle.
        assertFalse(simulator.player!!.isPlaying)
        assertFalse(shadowOf(VibratorHolder.vibrator).isVibrating)
        touch(simulator.binding.root, MotionEvent.ACTION_UP)
        val energy = simulator.gunState.intensity
        idle(2)
        // Two seconds after release the lightning is hidden and the energy is unchanged.
        assertEquals(View.GONE, simulator.binding.gifLightning.visibility)
        assertEquals(energy, simulator.gunState.intensity)
    }

    @Test
    fun chooseBackground() {
        val simulator = openSimulator()
        simulator.binding.buttonSelectBg.performClick()
        idle()
        assertEquals(R.id.selectBackgroundDialogFragment, destination())
        val backgrounds = screen().requireView().findViewById<RecyclerView>(R.id.recyclerViewBg)
        idleUntil { backgrounds.findViewHolderForAdapterPosition(2) != null }
        backgrounds.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        screen().requireView().findViewById<View>(R.id.buttonAccept).performClick()
        idleUntil { destination() == R.id.valdemexTorveTroFragment }
        assertEquals(R.id.valdemexTorveTroFragment, destination())
        // A default of 0 makes a missing write fail the check. The key is background_ plus the
        // taser's name.
        assertEquals(2, prefs().getInt("background_Classic Valdemex", 0))
    }
}
