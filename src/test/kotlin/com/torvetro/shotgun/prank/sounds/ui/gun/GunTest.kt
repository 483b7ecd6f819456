/*
 * Robolectric tests that drive the gun screens through the navigation graph: the gun list, the
 * simulator in each fire mode, the reload screen, unlock dialogs, skins and the background picker,
 * plus checks on catalog data. Each test sets a remote config JSON by reflection and a MediaPlayer
 * info provider, then launches the activity and navigates. Helpers find the current destination's
 * fragment and wait for list rows that arrive off the main thread. Time moves only when the
 * helpers idle the paused main looper, so every touch is followed by an idle before its effects
 * are asserted.
 */
package com.torvetro.shotgun.prank.sounds.ui.gun

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Looper
import android.os.Parcel
import android.view.MotionEvent
import androidx.appcompat.widget.RemoteConfig
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.catalog.GunCatalog
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.idleUntil
import com.torvetro.shotgun.prank.sounds.launchToStart
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.SelectBackgroundFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GunTest {
    /**
     * A getter rather than a stored value, so each use fetches the preferences of the application
     * Robolectric built for the running test.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
    private lateinit var activity: MainActivity

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * span; one second by default.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * The fragment of the current destination, which is the nav host's primary navigation
     * fragment. The !! assertions fail if the nav host or its current fragment is missing.
     */
    private fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        .childFragmentManager.primaryNavigationFragment!!
    /** Row [i] once the list (delivered from an io thread) shows it. */
    private fun RecyclerView.row(i: Int): android.view.View {
        // Scrolling needs the item to exist, and a view holder exists only after layout. So this
        // waits for the data first, then scrolls, then waits for the holder.
        idleUntil { adapter!!.itemCount > i }
        scrollToPosition(i)
        idleUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Writes the static config field of RemoteConfig by reflection. The after hook puts null back,
     * because a static field outlives each test's activity and one test's JSON would otherwise
     * carry into the next.
     */
    private fun config(json: JSONObject?) = RemoteConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, json)
    @After fun shippedConfig() = config(null)

    /** Remote config [json]; then the gun list from the start. */
    private fun openList(json: String = "{}") {
        config(JSONObject(json))
        // isLocked is mutable state on the shared catalog entries, so it is cleared before every
        // list opens.
        GunCatalog.guns.forEach { it.isLocked = false }
        // Every MediaPlayer data source reports a 60 000 ms duration and no preparation delay, so
        // sounds prepare at once and are still playing when the test checks them.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        activity = launchToStart()
        activity.navController!!.navigate(R.id.listGunFragment)
        idle()
    }

    private fun openGun(row: Int): TorveTroFragment {
        (screen() as ListGunFragment).binding.recyclerViewGun.row(row).performClick()
        idleUntil { screen() is TorveTroFragment }
        return screen() as TorveTroFragment
    }

    /**
     * Builds a touch at the view's origin with zero down and event times. Only the action matters
     * to the simulator in these tests.
     */
    private fun TorveTroFragment.touch(action: Int) =
        binding.blinkView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun firesInEachModeEmptiesAndReloads() {
        openList()
        val sensors = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Registers an accelerometer with the shadow SensorManager so the shake mode has a default
        // sensor, and so getDefaultSensor finds it when the shake event is built.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val sim = openGun(0)
        assertEquals("AK47", sim.getGun().name)
        val vm = sim.gunViewModel
        // AK47 starts with a full magazine of 30.
        assertEquals(30, vm.bullets)
        // A flip leaves one recoil in the shared set, with the new sign.
        sim.binding.buttonFlip.performClick()
        // Reads the private animatorSet by reflection. Exactly one translationY animator after the
        // flip shows the recoil was replaced, not added to.
        val set = TorveTroFragment::class.java.getDeclaredField("animatorSet").apply { isAccessible = true }.get(sim) as AnimatorSet
        assertEquals(1, set.childAnimations.count { (it as ObjectAnimator).propertyName == "translationY" })

        sim.binding.buttonSingle.performClick()
        // Single mode: one press and release costs one round, 30 to 29.
        sim.touch(MotionEvent.ACTION_DOWN); sim.touch(MotionEvent.ACTION_UP); idle()
        assertEquals(29, vm.bullets)
        assertTrue((sim.soundManager!!.player as MediaPlayer).isPlaying)
        assertEquals(R.raw.sound_gun_akm, sim.soundManager!!.resId)

        sim.binding.buttonBurst.performClick()
        sim.touch(MotionEvent.ACTION_DOWN); sim.touch(MotionEvent.ACTION_UP); idle()
        // Burst mode: one press fires three rounds, 29 to 26.
        assertEquals(26, vm.bullets)

        sim.binding.buttonAuto.performClick()
        // Auto mode fires while the press is held. Half a second from 26 must spend between 2 and
        // 16 rounds, leaving 10 to 24, which allows for timing.
        sim.touch(MotionEvent.ACTION_DOWN); idle(500); sim.touch(MotionEvent.ACTION_UP); idle()
        assertTrue(vm.bullets in 10..24)

        val left = vm.bullets
        sim.binding.buttonShake.performClick()
        // One accelerometer reading of 40 on the x axis counts as a shake and fires one round.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(floatArrayOf(40f, 0f, 0f)).build())
        idle()
        assertEquals(left - 1, vm.bullets)

        // Empty: a shot opens the reload screen; reloading refills and returns to the simulator.
        vm.bullets = 0
        sim.binding.buttonSingle.performClick()
        // Only the press is sent. With an empty magazine it opens the reload screen instead of
        // firing.
        sim.touch(MotionEvent.ACTION_DOWN); idleUntil { screen() is ReloadGunFragment }
        assertEquals(R.id.reloadGunFragment, activity.navController!!.currentDestination!!.id)
        (screen() as ReloadGunFragment).binding.buttonReload.performClick()
        idleUntil { screen() is TorveTroFragment }
        assertEquals(R.id.torveTroFragment, activity.navController!!.currentDestination!!.id)
        // vm was captured before the trip, so the refill lands on the same view model object the
        // simulator still uses.
        assertEquals(30, vm.bullets)
    }

    @Test
    fun unlocksALockedGun() {
        // Remote config marks AWM as locked. Removing its preference key clears any earlier
        // unlock, so the row opens the unlock dialog rather than the simulator.
        openList("""{"key_config_lock_gun": "AWM"}""")
        prefs.edit().remove("AWM").commit()
        (screen() as ListGunFragment).binding.recyclerViewGun.row(4).performClick()
        idle()
        // single() fails unless exactly one child fragment, the dialog, is showing.
        val dialog = screen().childFragmentManager.fragments.single() as DialogFragment
        dialog.requireView().findViewById<android.view.View>(R.id.buttonUnlock).performClick()
        idleUntil { screen() is TorveTroFragment }
        // The unlock is stored as a true boolean under the gun's name.
        assertTrue(prefs.getBoolean("AWM", false))
        assertEquals("AWM", (screen() as TorveTroFragment).getGun().name)
    }

    @Test
    fun lockedSkinUnlocksAllSkinsOfTheGun() {
        // Turns on the new gun flow. Removing both skin keys makes the skins start locked.
        openList("""{"key_config_new_flow_gun": true}""")
        prefs.edit().remove("AK47 Dino").remove("AK47 Pinkk").commit()
        val sim = openGun(0)
        sim.binding.recyclerViewSkin.row(1).findViewById<android.view.View>(R.id.lockLayout).performClick()
        // Waits for both the dialog and the stored unlock of the clicked skin. The checks that
        // follow show the other skin of the same gun is unlocked too and becomes the selection.
        idleUntil { sim.childFragmentManager.fragments.isNotEmpty() && prefs.getBoolean("AK47 Pinkk", false) }
        assertTrue(prefs.getBoolean("AK47 Dino", false))
        assertEquals("AK47 Dino", sim.gunViewModel.selectedGun!!.name)
        assertTrue(sim.childFragmentManager.fragments.single() is app.dialogs.UnlockGunDialogFragment)
    }

    @Test
    fun choosesABackground() {
        openList()
        prefs.edit().putInt("background_AK47", -1).commit() // stored for a background no longer listed
        val sim = openGun(0)
        // The stored index names no listed background, so the first visible one is used.
        assertEquals(app.catalog.TorveTroBackgrounds.getVisibleBackgrounds()[0], sim.gunViewModel.background)
        sim.binding.buttonSelectBg.performClick(); idle()
        val select = screen() as SelectBackgroundFragment
        select.binding.recyclerViewBg.row(2).performClick(); idle()
        select.binding.buttonAccept.performClick(); idle()
        // The clicked row's position, 2, is stored under background_ plus the gun's name.
        assertEquals(2, prefs.getInt("background_AK47", -1))
        assertEquals(R.drawable.bg_gun_simulator_7, (screen() as TorveTroFragment).gunViewModel.background.image)
    }

    @Test
    fun catalogMasksGiveKotlinDefaultsAndGunsParcel() {
        openList()
        val guns = GunCatalog.guns.associateBy { it.name }
        assertEquals(2000L, guns.getValue("AWM").delayBetweenShoots)
        assertEquals(false, guns.getValue("AWM").isHasBurstMode)
        assertEquals(70L, guns.getValue("PP19 Bizon").delayBetweenShoots)
        assertEquals(true, guns.getValue("M416").isHasBurstMode)
        assertEquals(true, guns.getValue("M61 grenade").isExplosiveWeapon)
        // Ids are unique: the set of ids is as large as the list.
        assertEquals(GunCatalog.guns.size, GunCatalog.guns.map { it.id }.toSet().size)
        val ak = guns.getValue("AK47")
        // The parcel is rewound to position 0 after writing, because reading starts at the current
        // position. The copy read back must equal the original.
        val p = Parcel.obtain().apply { ak.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(ak, Gun.CREATOR.createFromParcel(p))
        // Every skin is flagged as a skin and not new, while the gun itself is new.
        assertTrue(ak.listSkin!!.all { it.isSkin && !it.isNew } && ak.isNew)
    }
}
