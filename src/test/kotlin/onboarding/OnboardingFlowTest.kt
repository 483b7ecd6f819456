/*
 * Robolectric tests of the first-run path: splash, language choice, onboarding pages and the start
 * screen, under the default layout and the type 2 and type 3 layouts chosen by remote config.
 * start builds MainActivity and takes it through create, start and resume until visible. It then
 * waits for the splash to move on and idles ten more seconds. Each click is followed by an idle
 * before its effect is checked. Preferences are cleared at the start of each test, and the after
 * hook resets the remote config field and the JVM default locale.
 */
package onboarding

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.RemoteConfig
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.ump.UserMessagingPlatform
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.idleUntil
import languagelist.LanguageAdapter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_PREF", 0)

    /**
     * Every idle moves the main looper clock ten seconds, enough for delayed steps after a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

    /** Runs the app until the splash (ad SDK start, consent form on a first run) has moved on. */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { a -> idleUntil { a.destination() != R.id.splashFragment }; idle() }

    private fun MainActivity.destination() = navController!!.currentDestination!!.id

    private fun setConfig(json: JSONObject?) =
        RemoteConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, json)

    @After
    fun reset() {
        // The default locale is process-wide, so it is put back to US after each test.
        Locale.setDefault(Locale.US)
        setConfig(null)
    }

    @Test
    fun firstRunLanguageThenPagesThenStartAndNextStartGoesStraightToStart() {
        prefs.edit().clear().commit()
        // Clearing the preferences and resetting UMP consent makes this a genuine first run,
        // consent form included.
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset()
        val activity = start()
        assertEquals(R.id.languageFragment, activity.destination())
        val list = activity.findViewById<RecyclerView>(R.id.rv_language)
        val adapter = list.adapter as LanguageAdapter
        // Nothing saved yet: Spanish is preselected.
        assertEquals(listOf(false, true, false, false, false), adapter.items.map { it.isCheck })
        // Row 4 may be off screen, so scrolling and idling lay out its holder before the click.
        list.scrollToPosition(4)
        idle()
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // Choosing a row moves the check from row 1 to row 4.
        assertTrue(adapter.items[4].isCheck)
        assertFalse(adapter.items[1].isCheck)
        activity.findViewById<View>(R.id.btn_check).performClick()
        idle()
        // Confirming saves the language code of row 4 and opens onboarding.
        assertEquals("fr", prefs.getString("pref_language_code", null))
        assertEquals(R.id.onboardingFragment, activity.destination())

        // OB1, OB2, the full-screen native page, OB3.
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val next = activity.findViewById<TextView>(R.id.btnNextModule)
        assertEquals(4, pager.adapter!!.itemCount)
        next.performClick(); idle()
        next.performClick(); idle()
        assertEquals(2, pager.currentItem)
        // On the native page the module's next button is hidden, and the page's own button
        // advances.
        assertEquals(View.GONE, next.visibility)
        activity.findViewById<View>(R.id.common_next_button).performClick(); idle()
        assertEquals(3, pager.currentItem)
        // The last page labels the next button with the start title.
        assertEquals(activity.getString(R.string.title_started), next.text)
        next.performClick(); idle()
        assertEquals(R.id.startFragment, activity.destination())
        // Finishing stores false under pref_home_ftu. The second launch below skips language and
        // onboarding and applies the saved French locale to resources.
        assertFalse(prefs.getBoolean("pref_home_ftu", true))

        val again = start()
        assertEquals("fr", again.resources.configuration.locales[0].language)
        assertEquals(R.id.startFragment, again.destination())
    }

    @Test
    fun type2OnboardingShowsEachPageTextThenStart() {
        // Language and onboarding are enabled and type 2 is chosen. An English code is preset, yet
        // the language screen still shows, so it is confirmed first.
        setConfig(JSONObject("""{"common_enable_config": {"language": true, "onboarding": true,
            "onboarding_config": {"type_2_onboarding": true}}}"""))
        prefs.edit().clear().putString("pref_language_code", "en").commit()
        val activity = start()
        activity.findViewById<View>(R.id.btn_check).performClick(); idle()
        assertEquals(R.id.commonOnboardingModuleType2Fragment, activity.destination())
        val next = activity.findViewById<TextView>(R.id.btnNextModule)
        val text = activity.findViewById<TextView>(R.id.tvDescription)
        // Type 2 keeps one destination and swaps the description text on each click, from the
        // first page's text to the third's.
        assertEquals(activity.getString(R.string.des_onboarding_1), text.text)
        next.performClick(); idle()
        next.performClick(); idle()
        assertEquals(activity.getString(R.string.des_onboarding_3), text.text)
        assertEquals(activity.getString(R.string.title_started), next.text)
        next.performClick(); idle()
        assertEquals(R.id.startFragment, activity.destination())
        assertFalse(prefs.getBoolean("pref_home_ftu", true))
    }

    @Test
    fun type3OnboardingPagesThenStart() {
        // All three pages are enabled with type 3, giving a three-page pager with no native page,
        // so index 2 is the last.
        setConfig(JSONObject("""{"common_enable_config": {"language": true, "onboarding": true, "onboarding_config":
            {"ob1_enable": true, "ob2_enable": true, "ob3_enable": true, "type_3_onboarding": true}}}"""))
        prefs.edit().clear().putString("pref_language_code", "en").commit()
        val activity = start()
        activity.findViewById<View>(R.id.btn_check).performClick(); idle()
        assertEquals(R.id.commonOnboardingModuleType3Fragment, activity.destination())
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val next = activity.findViewById<TextView>(R.id.btnNextModule)
        assertEquals(activity.getString(R.string.title_next), next.text)
        next.performClick(); idle()
        next.performClick(); idle()
        assertEquals(2, pager.currentItem)
        assertEquals(activity.getString(R.string.title_started), next.text)
        next.performClick(); idle()
        assertEquals(R.id.startFragment, activity.destination())
        assertFalse(prefs.getBoolean("pref_home_ftu", true))
    }
}
