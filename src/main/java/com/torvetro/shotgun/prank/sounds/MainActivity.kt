/*
 * Hosts the app's navigation graph in one activity and applies a stored language before any
 * resources load. It wires two overlays: a loading view driven by showLoading and a no-internet
 * view driven by the SettingsViewModel's connected value. As the OnboardingListener it receives
 * onboarding callbacks and moves the NavController to the home or start screen. Its lifecycle
 * methods pass pause and resume to IronSource, free the ad client, players and network callback on
 * destroy, and log weapon-usage analytics on stop.
 */
package com.torvetro.shotgun.prank.sounds

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.ads.AdsManager
import analytics.AnalyticsLogger
import app.onboarding.LambdaDispatcher
import app.ui.callbacks.NetworkMonitor
import com.ironsource.mediationsdk.IronSource
import databinding.ActivityMainBinding
import app.ads.DelayedTask
import app.locale.LocaleWrapper
import onboarding.OnboardingListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import preferences.PreferencesStore
import sdk.AdSdkClient
import sdk.AdSdkHolder
import sdkcallback.AdSdkCallback
import app.settings.SettingsViewModel
import audio.ClickSounds
import tracking.PlayedWeapons
import java.util.Locale

class MainActivity : AppCompatActivity(), OnboardingListener {

    var binding: ActivityMainBinding? = null
    var navController: NavController? = null
    var connectivityManager: ConnectivityManager? = null
    val settingsViewModel: SettingsViewModel by viewModel()
    val networkCallback: NetworkMonitor by lazy { NetworkMonitor(this) }

    /**
     * attachBaseContext runs before onCreate, so the locale has to be wrapped in here for every
     * resource lookup to see it. With no stored code the device language is used, so a stored "es"
     * wraps the context in Spanish and a missing value keeps the system one.
     */
    public override fun attachBaseContext(base: Context) {
        val storage = PreferencesStore(base)
        val languageCode = storage.prefs.value.getString("pref_language_code", null) ?: Locale.getDefault().language
        super.attachBaseContext(LocaleWrapper.wrap(base, languageCode))
    }

    /**
     * This may only be called between onCreate and onDestroy, because binding is null outside that
     * span and the !! would throw.
     */
    public fun showLoading(show: Boolean) {
        binding!!.viewLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onNextClick() {
        navController?.navigate(R.id.homeFragment)
    }

    /**
     * The AdsManager singleton is created on first need. The loading overlay is hidden by the
     * DelayedTask callback handed to the ad manager, with a delay of 0.
     */
    public fun showFullStartAd() {
        if (AdsManager.instance == null) AdsManager.instance = AdsManager(this)
        AdsManager.instance!!.getInterstitialManager().showAllAdsSequentially(this, "full_start", DelayedTask({ showLoading(false) }, 0))
    }

    /**
     * Onboarding is finished right after showFullStartAd returns, with no deep link and an empty
     * next screen.
     */
    override fun showFullScreenAd() {
        showFullStartAd()
        onFinishedOnboarding(false, "")
    }

    override fun onFinishedOnboarding(isDeepLinkMode: Boolean, nextScreen: String) {
        // The first run ends here, so the next start goes straight to the Start screen.
        PreferencesStore(this).prefs.value.edit().putBoolean("pref_home_ftu", false).apply()
        // Popping up to nav_onboarding inclusively removes the whole onboarding graph from the
        // back stack, so Back cannot return to it.
        navController?.navigate(R.id.startFragment, null, NavOptions.Builder().setPopUpTo(R.id.nav_onboarding, true).build())
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        try {
            // If the lookup or cast fails, navController stays null and every navigate call on it
            // is skipped by the safe call.
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            navController = navHostFragment.navController
        } catch (e: Exception) {
            e.printStackTrace()
        }
        supportActionBar?.hide()
        val windowInsets = WindowCompat.getInsetsController(window, window.decorView)
        windowInsets.isAppearanceLightStatusBars = false
        window?.statusBarColor = ContextCompat.getColor(this, R.color.black)
        // This client is released in onDestroy.
        AdSdkHolder.getInstance().client = AdSdkClient(applicationContext)
        // The manager is kept in a field so onDestroy can unregister networkCallback.
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Registers networkCallback and reports whether the app opened online.
        LambdaDispatcher(this, 1).invoke(true)
        // Overlays consume clicks so the content underneath stays unreachable
        binding!!.viewLoading.setOnClickListener { }
        binding!!.viewNoInternet.setOnClickListener { }
        // This button opens the system network operator settings from the no-internet overlay.
        binding!!.layoutNoInternet.buttonSettings.setOnClickListener { startActivity(Intent("android.settings.NETWORK_OPERATOR_SETTINGS")) }
        // A true value means connected and hides the no-internet overlay; false shows it.
        settingsViewModel.connected.observe(this) { connected ->
            binding?.viewNoInternet?.visibility = if (connected) View.GONE else View.VISIBLE
        }
        // When the launching intent carries an "id" extra, a noti_click event is logged with that
        // id.
        intent.getStringExtra("id")?.let {
            AnalyticsLogger.logEvent(this, "noti_click", mapOf("id" to it))
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        (AdSdkHolder.getInstance().client as AdSdkCallback?)?.release()
        // unregisterNetworkCallback throws if the callback is not registered, hence the try.
        try { connectivityManager?.unregisterNetworkCallback(networkCallback) } catch (e: Exception) { e.printStackTrace() }
        try {
            // Each player is stopped only while playing and then released; a null player is
            // skipped.
            if (ClickSounds.buttonPlayer?.isPlaying == true) ClickSounds.buttonPlayer?.stop()
            if (ClickSounds.itemPlayer?.isPlaying == true) ClickSounds.itemPlayer?.stop()
            ClickSounds.buttonPlayer?.release()
            ClickSounds.itemPlayer?.release()
        } catch (e: Exception) { e.printStackTrace() }
        // An AdsManager is created here if absent, so destroy always has an instance to act on.
        if (AdsManager.instance == null) AdsManager.instance = AdsManager(this)
        AdsManager.instance!!.destroy(this)
        // Clearing binding leaves later callbacks such as the connected observer writing through
        // binding?. to nothing.
        binding = null
    }

    public override fun onPause() {
        super.onPause()
        // The singleton is made to exist before IronSource is paused; onResume does the same.
        if (AdsManager.instance == null) AdsManager.instance = AdsManager(this)
        IronSource.onPause(this)
    }

    public override fun onResume() {
        super.onResume()
        if (AdsManager.instance == null) AdsManager.instance = AdsManager(this)
        IronSource.onResume(this)
    }

    public override fun onStop() {
        super.onStop()
        // The order is guns/sabers/tasers. For example, 3 guns, 0 sabers and 1 taser give
        // "true/false/true" here and "3/0/1" on the next line.
        val playedWeapon = StringBuilder().append(PlayedWeapons.playedGuns.isNotEmpty()).append("/").append(PlayedWeapons.playedSabers.isNotEmpty()).append("/").append(PlayedWeapons.playedTasers.isNotEmpty())
        val playedWeaponCount = StringBuilder().append(PlayedWeapons.playedGuns.size).append("/").append(PlayedWeapons.playedSabers.size).append("/").append(PlayedWeapons.playedTasers.size)
        AnalyticsLogger.logEvent(this, "played_weapon", mapOf("played_weapon" to playedWeapon.toString(), "played_weapon_count" to playedWeaponCount.toString()))
    }
}
