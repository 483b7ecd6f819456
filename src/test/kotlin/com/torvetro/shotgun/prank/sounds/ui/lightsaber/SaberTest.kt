/*
 * Robolectric tests of the lightsaber flow: picking a saber from the list, draining its energy by
 * holding the screen, recharging, choosing a background, the effect settings and leaving by the
 * back button. openSimulator seeds boolean preferences before launch, then navigates to the list
 * and clicks its second row. Time advances only through idle and idleUntil on the paused main
 * looper. Some checks read state through fragment references captured before navigation, and
 * private fields through reflection.
 */
package com.torvetro.shotgun.prank.sounds.ui.lightsaber

import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.idleUntil
import com.torvetro.shotgun.prank.sounds.launchToStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SaberTest {
    private lateinit var activity: MainActivity

    /**
     * Takes seconds. The default 0 runs only the tasks already due, without moving the clock.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun destination() = activity.navController!!.currentDestination!!.id

    /**
     * Touches at (1, 1) stamped with the current uptime, so time-based handling sees a real event
     * time.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    /** From the start screen, opens the saber list and picks its second saber. */
    private fun openSimulator(prefs: Map<String, Boolean> = emptyMap()): LightSaberSimulatorFragment {
        // Preferences are written and committed before the activity starts, so the simulator reads
        // them when it is created.
        val editor = RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0).edit()
        prefs.forEach { (key, value) -> editor.putBoolean(key, value) }
        editor.commit()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        activity = launchToStart()
        activity.navController!!.navigate(R.id.listSaberFragment)
        idle()
        val list = (screen() as ListSaberFragment).binding.recyclerViewLightSaber
        // Position 1 is clicked right after one idle, without waiting for the list, and yields the
        // saber named Fragarach.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { destination() == R.id.lightSaberSimulatorFragment }
        assertEquals(R.id.lightSaberSimulatorFragment, destination())
        return screen() as LightSaberSimulatorFragment
    }

    @Test
    fun touchDrainRechargeAndBackground() {
        val simulator = openSimulator()
        assertEquals("Fragarach", simulator.lightSaber.name)
        val blade = simulator.binding.imageLightSaber
        touch(simulator.binding.contentLayout, MotionEvent.ACTION_DOWN)
        // One second of holding plays the appear sound, shrinks the blade vertically and drains
        // energy from 100 into 85–95. The energy bar is scaled to match.
        idle(1)
        assertTrue((simulator.appearedSound!!.player as MediaPlayer).isPlaying)
        assertTrue(blade.scaleY < 1f)
        assertTrue(simulator.saberState.intensity in 85..95)
        assertTrue(simulator.binding.progressEnergy.scaleY < 1f)
        touch(simulator.binding.contentLayout, MotionEvent.ACTION_UP)
        val left = simulator.saberState.intensity
        idle(2)
        // After release the energy stays the same over two seconds, so draining runs only while
        // the screen is touched.
        assertEquals(left, simulator.saberState.intensity)
        // Held until the energy runs out: the recharge screen opens.
        touch(simulator.binding.contentLayout, MotionEvent.ACTION_DOWN)
        idleUntil { destination() == R.id.rechargeSaberFragment }
        assertEquals(R.id.rechargeSaberFragment, destination())
        // The recharge sound is captured now, because its fragment goes away when the simulator
        // returns.
        val rechargeSound = (screen() as RechargeSaberFragment).player!!
        (screen() as RechargeSaberFragment).binding.buttonRecharge.performClick()
        idleUntil { destination() == R.id.lightSaberSimulatorFragment }
        assertEquals(R.id.lightSaberSimulatorFragment, destination())
        assertTrue(rechargeSound.isPlaying) // plays on over the simulator, released at its end (below)
        // Navigation built a new simulator fragment. Its state shows a full charge, one recharge
        // counted and a full energy bar.
        val again = screen() as LightSaberSimulatorFragment
        assertEquals(100, again.saberState.intensity)
        assertEquals(1, again.saberState.rechargeCount)
        assertEquals(1f, again.binding.progressEnergy.scaleY)
        again.binding.buttonSelectBg.performClick()
        idle()
        assertEquals(R.id.selectBackgroundDialogFragment, destination())
        val select = screen() as SelectBackgroundFragment
        idleUntil { select.adapter.currentList.isNotEmpty() } // the list comes through an io thread
        // The picker is opened with the saber category.
        assertEquals("saber", select.category)
        assertTrue(select.adapter.currentList[0].isSelected)
        select.binding.recyclerViewBg.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        select.binding.buttonAccept.performClick()
        idle()
        assertEquals(R.id.lightSaberSimulatorFragment, destination())
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0)
        // The clicked row's index, 2, is stored under background_ plus the saber's name. The saber
        // then shows the third entry of the background list.
        assertEquals(2, prefs.getInt("background_Fragarach", -1))
        assertEquals(app.catalog.LightSaberBackgrounds.backgrounds[2], (screen() as LightSaberSimulatorFragment).saberState.background)
        // Sixty seconds covers the 60 000 ms the media provider reports, so the sound completes.
        // END is the shadow's state after release().
        idle(60)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rechargeSound).state)
    }

    @Test
    fun settingsSwitchesGateLightningAndVibration() {
        // Flash off and vibration on, seeded before the simulator opens.
        val simulator = openSimulator(mapOf("KEY_FLASH" to false, "KEY_VIBRATION" to true))
        touch(simulator.binding.contentLayout, MotionEvent.ACTION_DOWN)
        idle(1)
        // With flash off, the lightning view gets no background, while vibration still runs.
        assertNull(simulator.binding.viewLightning.background)
        assertTrue(shadowOf(util.VibratorHolder.vibrator).isVibrating)
    }

    @Test
    fun backFromSimulatorLeavesTheListToo() {
        val simulator = openSimulator()
        simulator.playEffects(true) // a shake: no release follows
        simulator.binding.buttonBack.performClick()
        // Back returns to the start screen, not to the saber list.
        idleUntil { destination() == R.id.startFragment }
        assertEquals(R.id.startFragment, destination())
        // Neither the drain nor the blade's pulse outlives the screen.
        val left = simulator.saberState.intensity
        idle(2)
        assertEquals(left, simulator.saberState.intensity)
        // pulseJob is private, so it is read by reflection.
        val pulse = LightSaberSimulatorFragment::class.java.getDeclaredField("pulseJob").apply { isAccessible = true }
        assertTrue((pulse.get(simulator) as kotlinx.coroutines.Job).isCancelled)
    }
}
