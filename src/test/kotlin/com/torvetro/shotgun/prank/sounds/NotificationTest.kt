/*
 * These tests check that the splash flow turns the app_notifications remote config into unique
 * WorkManager work named DailyWorker. Each fired work must post a notification whose tap opens
 * MainActivity with that entry's id. An empty config must cancel the work. WorkManager runs in
 * test mode, set up before each test, and the remote config cache is cleared after each.
 */
package com.torvetro.shotgun.prank.sounds

import android.app.NotificationManager
import androidx.appcompat.widget.RemoteConfig
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One entry has only an hour and the other has an hour and a minute, so both time forms get
     * scheduled.
     */
    private val two = """{"notifications": [{"id": "reload", "title": "Reload", "message": "Ready", "hour": 9},
        {"id": "saber", "title": "Saber", "message": "Charged", "hour": 18, "minute": 30}]}"""

    /** The shipped remote config with `app_notifications` set to [value]. */
    private fun setNotifications(value: String) = RemoteConfig.values().put("app_notifications", value)

    /**
     * Holds one WorkInfo per scheduled entry under the unique name DailyWorker.
     */
    private fun dailyWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("DailyWorker").get()

    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    @After
    fun reset() = RemoteConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)

    @Test
    fun splashSchedulesTheNotificationsAndATapOpensMainActivityWithItsId() {
        setNotifications(two)
        launchToStart()
        val works = dailyWork()
        assertEquals(2, works.size)
        // Marks each initial delay as met, so the test driver runs the work now instead of at its
        // hour.
        works.forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(it.id) }
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // savedIntent is the Intent held inside each notification's PendingIntent.
        val taps = posted.map { shadowOf(it.contentIntent).savedIntent }
        assertEquals(setOf("reload", "saber"), taps.map { it.getStringExtra("id") }.toSet())
        assertTrue(posted.all { it.smallIcon.resId == R.mipmap.ic_launcher })
        assertTrue(posted.all { it.channelId == "app_notifications" })
        assertTrue(taps.all { it.component!!.className == MainActivity::class.java.name })

        // Launching MainActivity with the first tap intent must log noti_click carrying the same
        // id.
        Robolectric.buildActivity(MainActivity::class.java, taps[0]).setup()
        val click = FirebaseAnalytics.events.last { it.first == "noti_click" }
        assertEquals(taps[0].getStringExtra("id"), click.second.getString("id"))
    }

    @Test
    fun emptyConfigCancelsTheScheduledNotifications() {
        setNotifications(two)
        launchToStart()
        // After relaunching with an empty value, both works remain but are CANCELLED rather than
        // removed.
        setNotifications("")
        launchToStart()
        assertEquals(listOf(WorkInfo.State.CANCELLED, WorkInfo.State.CANCELLED), dailyWork().map { it.state })
    }
}
