/*
 * Checks that a returning user, with pref_home_ftu false, sees the splash first and then lands on
 * the start screen.
 */
package com.torvetro.shotgun.prank.sounds

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashThenStartScreenAfterFirstRun() {
        // commit stores the flag before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0)
            .edit().putBoolean("pref_home_ftu", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.splashFragment, activity.navController!!.currentDestination!!.id)
        // Waits for any change of destination, then requires it to be the start screen.
        idleUntil { activity.navController!!.currentDestination!!.id != R.id.splashFragment }
        assertEquals(R.id.startFragment, activity.navController!!.currentDestination!!.id)
    }
}
