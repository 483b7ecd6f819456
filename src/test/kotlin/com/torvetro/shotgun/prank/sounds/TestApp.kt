/*
 * Shared test helpers: a polling loop over the main looper, and a launcher that starts
 * MainActivity as a returning user.
 */
package com.torvetro.shotgun.prank.sounds

import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper until [done] holds (at most about 30 s of app time): the ad SDK starts on a
 * background thread, so its results reach the main thread a little later.
 */
fun idleUntil(done: () -> Boolean) {
    // 150 rounds of 200 ms give the 30 s bound. Each round also sleeps 40 ms of real time, about 6
    // s at most. On timeout it returns quietly, so callers must assert afterwards.
    repeat(150) {
        if (done()) return
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }
}

/** Launches the app as a returning user (no first run) and runs it until the Start screen shows. */
fun launchToStart(): MainActivity {
    RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0)
        .edit().putBoolean("pref_home_ftu", false).commit()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.navController!!.currentDestination!!.id == R.id.startFragment }
    return activity
}
