package com.torvetro.shotgun.prank.sounds

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashThenStartScreenAfterFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0)
            .edit().putBoolean("pref_home_ftu", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.splashFragment, activity.navController!!.currentDestination!!.id)
        // The ad SDK starts on a background thread: the main looper is run until the splash moves on.
        repeat(100) {
            if (activity.navController!!.currentDestination!!.id == R.id.splashFragment) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            }
        }
        assertEquals(R.id.startFragment, activity.navController!!.currentDestination!!.id)
    }
}
