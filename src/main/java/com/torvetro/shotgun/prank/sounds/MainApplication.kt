/*
 * Sets up process-wide services at startup. It stores itself as the static instance and builds the
 * AppConfig with an attribution callback. It starts AppsFlyer tracking and ad revenue reporting
 * when a dev key is set, restarts Koin with the app and feature modules, and caches the system
 * vibrator. It also supplies a default WorkManager configuration.
 */
package com.torvetro.shotgun.prank.sounds

import android.app.Application
import android.content.Context
import android.os.Vibrator
import androidx.work.Configuration
import appconfig.AppConfig
import attribution.AttributionCallback
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import conversion.AppsFlyerInitListener
import core.AppConfigHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import app.ui.callbacks.AppModule
import features.FeatureModule
import util.VibratorHolder

class MainApplication : Application(), Configuration.Provider {

    // WorkManager starts on its first use with this configuration (no startup provider is declared).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    public override fun onCreate() {
        super.onCreate()
        instance = this
        val appConfig = AppConfig()
        appConfig.attributionCallback = AttributionCallback()
        AppConfigHolder.config = appConfig
        // The config is read back through the holder; the !! holds because it was assigned on the
        // line above.
        val config = AppConfigHolder.config!!
        val devKey = config.appsFlyerDevKey
        // A null dev key skips all AppsFlyer setup, including ad revenue.
        if (devKey != null) {
            val appsFlyer = AppsFlyerLib.getInstance()
            val isDebug = config.isDebug
            appsFlyer.init(devKey, AppsFlyerInitListener(isDebug), this)
            appsFlyer.start(this)
            appsFlyer.setDebugLog(isDebug)
            AppsFlyerAdRevenue.initialize(AppsFlyerAdRevenue.Builder(this).build())
        }
        // A test run makes a new Application per test: the previous one's Koin is stopped first.
        stopKoin()
        startKoin {
            androidContext(this@MainApplication)
            modules(AppModule.module, FeatureModule.module)
        }
        val vibrator = applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        VibratorHolder.vibrator = vibrator
        // noVibrator is true on hardware without a vibrator, so callers can check it before
        // vibrating.
        VibratorHolder.noVibrator = !vibrator.hasVibrator()
    }

    companion object {
        var instance: MainApplication? = null
    }
}
