/*
 * A Runnable that holds up to five untyped arguments and a kind code, and run() branches on that
 * code to one of three startup jobs. Kind 4 may show a splash banner and then starts a backup
 * native ad load. Kind 10 runs a callback and then shows a rewarded ad. Kind 9 stores and
 * schedules notification config from remote config, then passes a new kind-4 TaskRunnable inside a
 * DispatchTask to SdkInitializer on an IO coroutine. The constructor a caller picks decides which
 * slot each argument lands in, so arguments must match the cast order of their kind.
 */
package app.task

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.AdLoadListener
import app.ads.AdsManager
import app.ads.ConsentLoadCallback
import app.ads.SdkInitializer
import app.ads.ShimmerHideCallback
import app.ads.ActionRunnable
import app.ads.AdConfigCodec
import app.dispatch.DispatchTask
import app.notify.NotificationHelper
import app.prefs.NotificationPrefs
import app.work.WorkManagerHolder
import app.worktask.NamedWorkTask
import com.google.gson.Gson
import com.torvetro.shotgun.prank.sounds.R
import com.veltelix.notification.NotificationConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaskRunnable : Runnable {

    // Selects which task run() performs.
    @JvmField
    val kind: Int
    /**
     * The five slots have no fixed types; each kind's branch in run() decides, by its casts, what
     * each slot must hold.
     */
    @JvmField
    val firstArg: Any?
    @JvmField
    val secondArg: Any?
    @JvmField
    val fourthArg: Any?
    @JvmField
    val thirdArg: Any?
    @JvmField
    val fifthArg: Any?

    // The handler passed fourth is stored as the third argument.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Handler?,
        fifth: Any?,
        type: Int,
    ) {
        this.kind = type
        this.firstArg = first
        this.secondArg = second
        // With this overload the third parameter ends up in fourthArg, so kind 10 would read it as
        // the ad unit id and kind 9 as the container.
        this.fourthArg = third
        this.thirdArg = fourth
        this.fifthArg = fifth
    }

    /**
     * A fourth argument typed as Handler, or a bare null, resolves to the first overload instead,
     * because Handler? is more specific than Any?, and that overload swaps the third and fourth
     * slots.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        type: Int,
    ) {
        this.kind = type
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = third
        this.fourthArg = fourth
        this.fifthArg = fifth
    }

    override fun run() {
        // Every branch casts its arguments, so a kind paired with the wrong arguments throws
        // ClassCastException.
        when (kind) {

            4 -> {
                val adsManager = firstArg as AdsManager
                val fragment = secondArg as Fragment
                val container = thirdArg as ViewGroup?
                val activity = fourthArg as FragmentActivity
                val onAdsDismiss = fifthArg as Runnable

                try {
                    // The banner is tried only while the fragment is attached, added and visible;
                    // otherwise the code goes straight to the backup native load below.
                    if (!fragment.isDetached && fragment.isAdded && !fragment.isHidden) {
                        if (container != null) {
                            val context = fragment.activity
                            if (context != null) {
                                val isEnabled =
                                    AdConfigCodec.getInstance(context).isEnabled()
                                val config = AdConfigCodec.getInstance(context).getConfig()
                                // A missing config, placement or settings object counts as
                                // disabled through the elvis default.
                                val isBannerSplashEnabled =
                                    config?.placements?.get("banner_splash")?.placementSettings?.enabled ?: false

                                if (isEnabled && isBannerSplashEnabled) {
                                    adsManager.initialized = false
                                    // The shimmer placeholder and the container are both handed to
                                    // ShimmerHideCallback, which gets them once the banner load
                                    // reports back.
                                    val shimmer = AdsManager.createShimmerBanner(container)

                                    val newLayout = LinearLayout(container.context).apply {
                                        layoutParams = container.layoutParams
                                        layoutParams = LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                    }
                                    // The banner is loaded into this new child layout rather than
                                    // directly into the container.
                                    container.addView(newLayout)

                                    adsManager.loadBanner(
                                        context, newLayout, "banner_splash",
                                        ShimmerHideCallback(shimmer, fragment, adsManager, context, container)
                                    )
                                } else {
                                    // INVISIBLE keeps the container's space in the layout, unlike
                                    // GONE.
                                    container.visibility = View.INVISIBLE
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure on the banner path is only logged, so the splash callback and
                    // native load below still run.
                    e.printStackTrace()
                }

                // This runs whether or not a banner was attempted, and the dismiss action is
                // stored before the native load starts.
                adsManager.splashCallback = ActionRunnable(onAdsDismiss)
                adsManager.nativeAdLoader.load(
                    activity, null, "splash_native_backup",
                    ConsentLoadCallback(adsManager, activity)
                )
            }

            10 -> {
                val shownCallback = firstArg as Runnable
                val adsManager = secondArg as AdsManager
                val activity = thirdArg as Activity
                val adUnitId = fourthArg as String
                val callback = fifthArg as AdLoadListener

                // The shown callback runs on the calling thread before the rewarded ad is
                // requested.
                shownCallback.run()
                adsManager.showRewardedAd(activity, adUnitId, callback)
            }

            9 -> {
                val activity = firstArg as Activity
                val adsManager = secondArg as AdsManager
                val fragment = thirdArg as Fragment
                val container = fourthArg as ViewGroup
                val callback = fifthArg as Runnable

                val raw = androidx.appcompat.widget.RemoteConfig()
                    .getString("app_notifications")

                // An empty value falls back to the daily worker, which is the same fallback used
                // when the parsed config lists no notifications.
                if (raw.isNotEmpty()) {
                    try {
                        val config =
                            Gson().fromJson(raw, NotificationConfig::class.java)

                        val notificationPrefs = NotificationPrefs(activity)
                        // The parsed object is serialised again, so the stored JSON holds only
                        // what Gson maps onto NotificationConfig, not the raw remote string.
                        val json = Gson().toJson(config!!)
                        notificationPrefs.preferences.edit().putString("KEY_NOTIFICATION_CONFIG", json).apply()

                        if (config.notifications.isEmpty()) {
                            try {
                                val workManager =
                                    WorkManagerHolder.getInstance(activity)
                                val workTask = NamedWorkTask(workManager, "DailyWorker", true)
                                workManager.executor.execute(workTask)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            NotificationHelper.scheduleNotifications(
                                activity,
                                config,
                                R.mipmap.ic_launcher
                            )
                        }
                    } catch (e: Exception) {
                        // A parse or scheduling failure is only logged, and in that case no
                        // fallback worker is started.
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val workManager =
                            WorkManagerHolder.getInstance(activity)
                        // The worker task is run on the WorkManager holder's executor, not on the
                        // calling thread.
                        val workTask = NamedWorkTask(workManager, "DailyWorker", true)
                        workManager.executor.execute(workTask)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The application is read here, outside the coroutine, and captured for
                // SdkInitializer.
                val application = activity.application
                // If the fragment has no activity, neither the SDK initialiser nor the kind-4 task
                // is created.
                fragment.activity?.let {
                    val dispatchTask = DispatchTask(
                        adsManager, it, TaskRunnable(adsManager, fragment, container, it, callback, 4), 15
                    )
                    // A fresh scope is created on each run and is not tied to any lifecycle; the
                    // launched coroutine passes its own scope to invoke.
                    CoroutineScope(Dispatchers.IO).launch {
                        SdkInitializer(application, it, dispatchTask, null).invoke(this)
                    }
                }
            }

        }
    }
}
