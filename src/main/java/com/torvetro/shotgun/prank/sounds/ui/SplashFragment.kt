/*
 * Runs the splash screen that leads into the ad and consent flow. createBinding requires five
 * views but keeps only the banner and the loading text. initViews observes the state of
 * SplashViewModel and, once RemoteConfig is activated, posts a dispatcher task to the UI thread.
 * The chain continueAfterConsent, goScreenMain, loadAds ends by scheduling an ad-config step that
 * carries the banner task. onResume and onStop set flags on the shared AdsManager and
 * OpenAdManager, which control whether the app-open ad is shown or paused.
 */
package com.torvetro.shotgun.prank.sounds.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.RemoteConfig
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.ads.AdsManager
import app.ads.OpenAdManager
import app.ads.UiThreadRunnable
import app.onboarding.LambdaDispatcher
import app.config.getAdConfig
import app.nav.BaseBindingFragment
import app.nav.FragmentSourceSupplier
import app.nav.InjectionFactory
import app.navigation.FunctionObserver
import app.settings.SplashViewModel
import app.dispatch.TaskDispatcher
import app.task.TaskRunnable
import app.viewtracking.TaskRunner
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import ui.binding.SplashBinding
import utils.NavigationUtils

class SplashFragment : BaseBindingFragment<SplashBinding>() {

    /**
     * Creation fails if any of the five views is absent, even though imageView3, materialTextView4
     * and progressBar are not stored in the binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        // id tracks the view being looked up. For example, if progressBar is absent, the loop
        // stops with id = R.id.progressBar and the message names it.
        var id = R.id.banner
        val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as RelativeLayout?
        if (banner != null) {
            id = R.id.imageView3
            val imageView3 = NavigationUtils.findChildViewById<View>(R.id.imageView3, view) as ImageView?
            if (imageView3 != null) {
                id = R.id.materialTextView4
                val materialTextView4 = NavigationUtils.findChildViewById<View>(R.id.materialTextView4, view) as MaterialTextView?
                if (materialTextView4 != null) {
                    id = R.id.progressBar
                    val progressBar = NavigationUtils.findChildViewById<View>(R.id.progressBar, view) as ContentLoadingProgressBar?
                    if (progressBar != null) {
                        id = R.id.textLoading
                        val textLoading = NavigationUtils.findChildViewById<View>(R.id.textLoading, view) as MaterialTextView?
                        if (textLoading != null) {
                            // The root cast throws ClassCastException if fragment_splash's root is
                            // not a ConstraintLayout.
                            return SplashBinding(view as ConstraintLayout, banner, textLoading) }
                    }
                }
            }
        }
        val missingId = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun initViews() {
        // The state observer that follows is bound to viewLifecycleOwner, so it follows the view's
        // lifecycle rather than the fragment's.
        NavigationUtils.logEvent(this, "osv_splash", null)
        (viewModelLazy.value as SplashViewModel).state.observe(
            viewLifecycleOwner,
            FunctionObserver(2, LambdaDispatcher(this, 3))
        )
        val currentActivity = activity
        if (currentActivity != null) {
            // The task gets index 19 along with the activity and this fragment. UiThreadRunnable
            // wraps it before it is handed to runWhenActivated. With no activity, neither this nor
            // the state observer's effects depend on it.
            val task = TaskDispatcher(19, currentActivity, this)
            RemoteConfig().runWhenActivated(UiThreadRunnable(task, currentActivity))
        }
    }

    /**
     * Binding is read first, so this needs the fragment's view. The AdsManager is created with the
     * given activity if no shared instance exists yet.
     */
    fun loadAds(activity: FragmentActivity) {
        val banner = binding.banner
        // onFinished, index 22, is not run here. It is handed to the banner task, together with
        // the banner view and the ads manager.
        val onFinished = TaskRunner(this, 22)
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(activity)
        }
        val adsManager = AdsManager.instance!!
        val bannerTask = TaskRunnable(activity, adsManager, this, banner, onFinished, 9)
        // The ad config is read now, before the step is scheduled, so the step receives this
        // snapshot rather than reading it later.
        val adConfig = getAdConfig(activity)
        // The same RemoteConfig object is both passed into the posted runnable and used to post it via
        // runWhenActivated.
        val remoteConfig = RemoteConfig()
        // The step receives three remote-config key names, the config read above, the activity,
        // the banner task and the index 4.
        remoteConfig.runWhenActivated(
            app.ads.AdConfigLoadStep(
                remoteConfig,
                "ads_config_unit",
                "ads_config_placement",
                "ads_config_item",
                adConfig,
                activity,
                bannerTask,
                4
            )
        )
    }

    /**
     * Each resume marks the shared AdsManager as initialized. The app-open ad is shown only while
     * showingSplash is true.
     */
    override fun onResume() {
        super.onResume()
        val currentActivity = activity ?: return
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(currentActivity)
        }
        val adsManager = AdsManager.instance!!
        adsManager.initialized = true
        if (adsManager.showingSplash) {
            adsManager.showAppOpenAd(currentActivity)
        }
    }

    /**
     * Pausing works through OpenAdManager for this activity. Reading appOpenAdLazy.value creates
     * the app-open ad object if it does not exist yet.
     */
    override fun onStop() {
        super.onStop()
        val currentActivity = activity ?: return
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(currentActivity)
        }
        AdsManager.instance!!
        OpenAdManager.getInstance(currentActivity).appOpenAdLazy.value.adPaused = true
    }

    /**
     * The splash screen wires no listeners. Its flow is driven from initViews instead.
     */
    override fun bindData() {
        return
    }

    /** The step after the consent check: the ads, then the next screen. */
    fun goScreenMain(activity: FragmentActivity) = loadAds(activity)

    /**
     * continueAfterConsent calls goScreenMain, which calls loadAds, so all three names do the same
     * work.
     */
    fun continueAfterConsent(activity: FragmentActivity) = goScreenMain(activity)

    /**
     * Kotlin runs property initializers at construction, before any lifecycle callback. This field
     * is therefore ready when initViews reads it, even though it is declared below. NONE mode
     * means it is not locked against reads from several threads.
     */
    val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        InjectionFactory(
            this,
            null,
            FragmentSourceSupplier(this, 2),
            null,
            null,
            1,
        )
    )
}
