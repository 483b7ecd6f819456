/*
 * Robolectric tests drive MainActivity to the start screen and check the ad layer end to end: the
 * rewarded unlock, interstitials, native and banner slots, full-screen natives, app-open ads,
 * consent gating and load failures. Managers, consent, analytics and remote config all keep static
 * state, so reset clears them before and after every test, reaching the remote config's private
 * field by reflection. Most tests call start(), poll with idleUntil until a condition holds, then
 * assert on views, recorded FirebaseAnalytics events or manager fields.
 */
package com.torvetro.shotgun.prank.sounds

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.RemoteConfig
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.platform.app.InstrumentationRegistry
import app.ads.AdsManager
import app.nav.showInterstitial
import app.ads.OpenAdManager
import app.ads.AdConfigManager
import app.ads.FullScreenAdListener
import app.ads.AdNetworkType
import app.ads.AppOpenAdManager
import app.ads.DelayedTask
import com.veltelix.ads.AdSource
import com.veltelix.ads.LoadedNativeAd
import com.veltelix.ads.AdPlacementConfig
import com.veltelix.ads.AdUnitFlags
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.android.ump.UserMessagingPlatform
import com.torvetro.shotgun.prank.sounds.ui.HomeFragment
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import com.screen.LoadingActivity
import com.veltelix.ads.NativeAdView
import com.veltelix.ads.ads.FullscreenNativeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.NavigationUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Taken once per test instance; reset clears its state before and after each test.
     */
    private val consent = UserMessagingPlatform.getConsentInformation(app)
    private lateinit var activity: MainActivity

    /** Stand-in and ad state is static: cleared for this class's tests and for the next class. */
    @Before
    @After
    fun reset() {
        consent.reset()
        MobileAds.failLoads = false
        FirebaseAnalytics.events.clear()
        // Nulling the private static config field drops values put by a test, so the next use
        // starts from the shipped config.
        RemoteConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
        // Nulling the instances makes the next launch build fresh managers, since ads() and
        // NavigationUtils only create one when instance is null.
        AdConfigManager.instance = null
        AdsManager.instance = null
        OpenAdManager.instance = null
        AppOpenAdManager.instance = null
        // isShowingAd is kept apart from the instance, so nulling the instance alone would leave
        // it set.
        AppOpenAdManager.isShowingAd = false
    }

    /**
     * Advances the main looper's clock by whole seconds and runs every task due in that span.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * Returns the current screen as the primary navigation fragment inside the nav host; the !!
     * calls throw if there is none.
     */
    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!
    /**
     * Non-null only once the app has created the manager, so it is used only after start().
     */
    private fun ads() = AdsManager.instance!!

    /** Start screen, past the 30 s between interstitials that the splash ad began. */
    private fun start() {
        activity = launchToStart()
        idle(30)
    }

    @Test
    fun unlockShowsTheRewardedAdThenUnlocks() {
        start()
        var shown = false
        var unlocked = false
        // The test expects both Runnables to run, the second one last, and a rewarded impression
        // event to be logged, so this entry point serves a rewarded ad.
        activity.showInterstitial(Runnable { shown = true }, Runnable { unlocked = true })
        idleUntil { unlocked }
        assertTrue(shown)
        assertTrue(FirebaseAnalytics.events.any { it.first == "ad_impression_rewarded" })
    }

    @Test
    fun homeBindsItsNativesAndFillsItsBanner() {
        start()
        activity.navController!!.navigate(R.id.homeFragment)
        idle(1)
        val home = screen() as HomeFragment
        // The native and the banner load independently, so the poll waits for both together.
        idleUntil { home.binding.nativeAdsInList.primaryText?.text == "Test ad" && home.binding.banner.childCount > 0 }
        assertEquals("Test ad", home.binding.nativeAd.primaryText?.text)
        assertEquals(View.VISIBLE, home.binding.banner.visibility)
        // The banner's child is a Google Mobile Ads AdView.
        assertTrue(home.binding.banner.getChildAt(0) is com.google.android.gms.ads.AdView)
    }

    @Test
    fun nativeSlotColoursItsTextFreesTouchesAndSizesItsCloseButton() {
        start()
        val view = NativeAdView(activity)
        // The placement asks for a red title colour, a close button and an overlay; the second
        // argument is null.
        view.setAdItem(AdUnitFlags(AdPlacementConfig(titleColor = "#FF0000", showCloseButton = true, showOverlay = true), null))
        view.setUpAdmobNative(LoadedNativeAd(AdSource.ADMOB, null))
        // The test expects titleColor on bodyText and, on the next line, secondaryText with no
        // background.
        assertEquals(Color.RED, view.bodyText!!.currentTextColor)
        assertNull(view.secondaryText!!.background)
        // Meta: the close button frees the touches that the overlay took.
        view.setUpMetaNative(view, LoadedNativeAd(AdSource.META, null))
        view.closeButton!!.performClick()
        // The overlay is the last child; after the close click it no longer takes clicks.
        assertFalse(view.getChildAt(view.childCount - 1).isClickable)
        val limits = listOf(10, 20, 30, 40, 50)
        // Each value equal to a limit is expected to map as 10 to 5, 20 to 4, 30 to 3, 40 to 2 and
        // 50 to 1, so a larger value picks an earlier entry of the six sizes.
        assertEquals(listOf(5, 4, 3, 2, 1), limits.map { NativeAdView.resolveSizeDp(it, limits, listOf(1, 2, 3, 4, 5, 6)) })
    }

    @Test
    fun categoryInterstitialThenNextStepAndNativeFallback() {
        start()
        activity.navController!!.navigate(R.id.listSaberFragment)
        idle(1)
        // Waits until full_category has an entry in adPools before the row is tapped.
        idleUntil { ads().getInterstitialManager().adPools.containsKey("full_category") }
        (screen() as ListSaberFragment).binding.recyclerViewLightSaber.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { activity.navController!!.currentDestination!!.id == R.id.lightSaberSimulatorFragment }
        // A lastShownTime above zero shows that an interstitial appeared on the way to the
        // simulator.
        assertTrue(ads().getInterstitialManager().lastShownTime > 0)
        // The placement's second item, a full-screen native, follows the interstitial.
        assertEquals(FullscreenNativeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun fullScreenNativeClosesAfterItsTimerThenTheNextStepRuns() {
        start()
        // The test waits for native_backup before calling showFullAd with fsn_category, so the
        // full-screen native has an ad to display.
        idleUntil { AdsManager.isLoaded(ads(), "native_backup", null, 2) }
        var next = false
        NavigationUtils.showFullAd(screen(), "fsn_category") { next = true }
        idle(1)
        // The started activity is only recorded by Robolectric, so it is built here from that
        // intent so its views can be inspected.
        val fsn = Robolectric.buildActivity(FullscreenNativeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle(1)
        val close = fsn.findViewById<View>(R.id.imageClose)
        assertEquals("Test ad", fsn.findViewById<com.veltelix.ads.NativeAdView>(R.id.nativeAd).primaryText?.text)
        // Two seconds in, the close button is still hidden and the next step has not run.
        assertFalse(close.visibility == View.VISIBLE || next)
        idle(2)
        // After four seconds in total (1 + 1 + 2), the close button shows.
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        idle(1)
        // Closing runs the next step and finishes the full-screen activity.
        assertTrue(next && fsn.isFinishing)
    }

    @Test
    fun appOpenAdShowsOnReturnToForeground() {
        start()
        var shown = false
        // Waits for a loaded app-open ad, then replaces the listener so its dismissal can be
        // observed.
        idleUntil { AppOpenAdManager.instance?.appOpenAd != null }
        AppOpenAdManager.instance!!.listener = object : FullScreenAdListener {
            override fun onAdDismissed(network: AdNetworkType?) { shown = true }
        }
        // Home and back: the process lifecycle follows the activity (no initializer runs here).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(activity)
        instrumentation.callActivityOnStop(activity)
        // The process events are sent between the activity's stop and start calls, in the order of
        // a real trip to the background and back.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        instrumentation.callActivityOnStart(activity)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        instrumentation.callActivityOnResume(activity)
        idleUntil { shown }
        assertTrue(shown)
    }

    @Test
    fun consentFormOnFirstStartOnly() {
        start()
        assertTrue(consent.canRequestAds())
        // The first start records in SHARE_PREF that the consent message was shown.
        assertTrue(app.getSharedPreferences("SHARE_PREF", 0).getBoolean("is_show_consent_msg_before", false))
        consent.reset()
        start()
        // With that flag kept and consent cleared, the second start does not obtain consent again,
        // so ads may not be requested.
        assertFalse(consent.canRequestAds())
    }

    @Test
    fun adsAreRequestedOnlyWhenConsentIsNotRequiredOrObtained() {
        start()
        // consentStatus is a private int field, set here by reflection for each of the values 0 to
        // 3.
        val status = consent.javaClass.getDeclaredField("consentStatus").apply { isAccessible = true }
        // UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED
        assertEquals(listOf(false, true, false, true), (0..3).map { status.setInt(consent, it); ads().canRequestAds(activity) })
    }

    @Test
    fun failedLoadsCollapseSlotsAndEveryNextStepStillRuns() {
        // Every ad load fails from launch onward in this test.
        MobileAds.failLoads = true
        start()
        activity.navController!!.navigate(R.id.homeFragment)
        // Five seconds let every load fail before the slots are checked.
        idle(5)
        val home = screen() as HomeFragment
        assertEquals(View.GONE, home.binding.nativeAdsInList.visibility)
        assertEquals(View.GONE, home.binding.banner.visibility)
        var steps = 0
        // Both placements have no ad to show, yet each must call its next step exactly once.
        listOf("full_category", "fsn_category").forEach { NavigationUtils.showFullAd(home, it) { steps++ } }
        idle(5)
        assertEquals(2, steps)
        // lastShownTime stays 0, so no interstitial was shown.
        assertEquals(0L, ads().getInterstitialManager().lastShownTime)
    }

    @Test
    fun everyNextStepRunsForAnActivityWithoutFragments() {
        start()
        // A bare Activity has no fragments and no nav host.
        val plain = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = ads().getInterstitialManager()
        // Waits until the backup unit has an entry in adPools, so the backup path has an ad.
        idleUntil { manager.adPools.containsKey(manager.backupUnitKey) }
        var steps = 0
        // Three calls give four increments, because showBackupInterstitial counts both its
        // Runnable and its trailing lambda.
        manager.showAllAdsSequentially(plain, "full_category", DelayedTask({ steps++ }, 0))
        manager.showAllAdsDirect(plain, "full_category", DelayedTask({ steps++ }, 0))
        manager.showBackupInterstitial(plain, Runnable { steps++ }) { steps++ }
        idle(1)
        // 4 = sequential + direct + backup next step + backup dismissal.
        assertEquals(4, steps)
    }

    @Test
    fun backupInterstitialWithoutNextStepDismissesOnce() {
        start()
        val manager = ads().getInterstitialManager()
        idleUntil { manager.adPools.containsKey(manager.backupUnitKey) }
        var dismissals = 0
        // With a null next step, only the dismissal lambda runs, and it must run exactly once.
        manager.showBackupInterstitial(activity, null) { dismissals++ }
        idleUntil { dismissals > 0 }
        // One more second would catch a late second dismissal.
        idle(1)
        assertEquals(1, dismissals)
    }

    @Test
    fun interRewardKeyIsNotLoadedAsARewardedAd() {
        val v = RemoteConfig.values()
        // Adds an inter_reward placement and item to the remote config JSON; org.json accepts the
        // unquoted keys in these strings.
        mapOf("ads_config_placement" to "{adUnitKeys:[inter_reward],placementSettings:{enabled:true},preloadAds:[inter_reward]}",
            "ads_config_item" to "{enabled:true,id:inter_reward}").forEach { (k, item) ->
            v.put(k, JSONObject(v.getString(k)).put("inter_reward", JSONObject(item)).toString())
        }
        // inter_reward copies rewarded's unit settings, so only its key can keep the reward
        // manager from loading it.
        v.put("ads_config_unit", JSONObject(v.getString("ads_config_unit")).run { put("inter_reward", get("rewarded")) }.toString())
        start()
        ads().loadAds(activity, "inter_reward")
        idle(1)
        val rewards = ads().getRewardManager()
        // The key must be neither loading nor loaded in the reward manager.
        assertFalse("inter_reward" in rewards.loadingUnits || "inter_reward" in rewards.loadedAds)
    }

    @Test
    fun preloadPlacementShowsTheLoadingScreenThenTheNextStep() {
        val placements = JSONObject(RemoteConfig.values().getString("ads_config_placement"))
        // full_back_home gets preload set to true and a 2-second interval.
        placements.getJSONObject("full_back_home").getJSONObject("placementSettings").put("preload", true).put("intervalSeconds", 2)
        RemoteConfig.values().put("ads_config_placement", placements.toString())
        // With checkActivities(true), startActivity fails for activities missing from the
        // manifest, so LoadingActivity must be declared.
        shadowOf(app).checkActivities(true)
        start()
        var next = false
        NavigationUtils.showFullAd(screen(), "full_back_home") { next = true }
        idle(1)
        assertEquals(LoadingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The loading screen is showing and the next step is still waiting.
        assertTrue(LoadingActivity.showing && !next)
        idleUntil { next }
        // Once the next step has run, LoadingActivity.showing is false again.
        assertFalse(LoadingActivity.showing)
    }
}
