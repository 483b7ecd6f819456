/*
 * Wraps an integer kind and up to five arguments in a Runnable. When run, it casts them and
 * performs one of sixteen actions: releasing an AudioTrack and counting down a shared executor,
 * fetching a key over HTTP and signalling a waiting thread, setting up the splash banner and
 * notification schedules, or forwarding to static helpers of ad and tracking SDK classes. The
 * constructors only store values, and all work happens in run(). Kind 0 shares ExecutorPool's
 * lock, counter and executor with whatever schedules the releases. Kind 8 shares a lock and
 * condition with a thread that waits for the result. Kind 9 builds a kind 4 TaskRunnable and
 * passes it, wrapped in a DispatchTask, to an SdkInitializer started on the IO dispatcher.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.adcallback.AdListener
import app.workdata.AdEvent
import app.adresult.AdLoadResult
import app.adunit.AdObjectHolder
import app.adwrap.AdLoadedWrapper
import app.ads.ActionRunnable
import app.ads.AdLoadListener
import app.ads.AdsManager
import app.ads.ConsentLoadCallback
import app.ads.SdkInitializer
import app.ads.ShimmerHideCallback
import app.ads.AdConfigCodec
import app.bridge.MultiPurposeWrapper
import app.callback.InitCallback
import app.coroutines.IoDispatcher
import app.dispatch.DispatchTask
import app.notify.NotificationHelper
import app.prefs.NotificationPrefs
import app.security.PublicKeyFetcher
import app.sync.CompletionHandler
import app.text.Utf8Holder
import app.viewtracking.ResultHolder
import app.work.WorkManagerHolder
import app.worktask.NamedWorkTask
import com.applovin.impl.ie_2
import com.applovin.impl.la_2
import com.applovin.impl.ma_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.y4_2
import com.veltelix.ads.NativeAdView
import com.veltelix.notification.NotificationConfig
import com.google.gson.Gson
import com.torvetro.shotgun.prank.sounds.R
import com.inmobi.media.N1
import com.inmobi.media.S1
import com.inmobi.media.T1
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.vungle.ads.internal.k1_2
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class TaskRunnable : Runnable {

    // Selects which task run() performs.
    @JvmField
    val kind: Int
    /**
     * The five slots hold whatever the chosen kind casts them to in run(). They follow the
     * positional constructor's order, except that the Handler constructor swaps the third and
     * fourth values.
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
        // Kinds 0, 11, 12 and 13 read their Handler from thirdArg. A caller using this constructor
        // therefore passes that Handler fourth and the value those kinds read from fourthArg
        // third.
        this.fourthArg = third
        this.thirdArg = fourth
        this.fifthArg = fifth
    }

    /**
     * Positional storage. Kotlin picks the most specific overload, so a call whose fourth argument
     * is statically typed Handler goes to the swapping constructor above; anything else comes
     * here.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        type: Int,
    ) {
        // Each parameter goes into the slot of the same position, with no reordering.
        this.kind = type
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = third
        this.fourthArg = fourth
        this.fifthArg = fifth
    }

    override fun run() {
        // Any kind outside 0 to 14, including negative values, falls through to the final branch.
        // Every branch casts its arguments, so a kind paired with the wrong arguments throws
        // ClassCastException.
        when (kind) {

            0 -> {
                // Kind 0 releases an AudioTrack, reports the outcome through the handler and
                // completes the callback. It then decrements the shared pending count, and the
                // last release shuts the executor down.
                val track = firstArg as AudioTrack
                val notification = secondArg as MultiPurposeWrapper?
                val handler = thirdArg as Handler
                val result = fourthArg as ResultHolder
                val callback = fifthArg as CompletionHandler

                try {
                    // flush discards any queued audio, and release then frees the track's native
                    // resources. After this the track cannot be played again.
                    track.flush()
                    track.release()
                } catch (t: Throwable) {
                    // Posting to a handler whose looper thread has ended does nothing, so the
                    // wrapper is told only while that thread is alive. Code 1 marks a failed
                    // release and 0 a successful one.
                    if (notification != null && handler.looper.thread.isAlive) {
                        handler.post(PostRunnable(notification, result, 1))
                    }
                    // On this path the callback is completed before the counter is touched, in the
                    // same order as on the success path.
                    callback.complete()

                    // The failure path must do the same bookkeeping as the success path. Otherwise
                    // the pending count never reaches zero and the executor is never shut down.
                    synchronized(ExecutorPool.releaseLock) {
                        // The decrement and the zero check sit inside one synchronized block, so
                        // two releases that finish together cannot both see zero. With three
                        // releases pending, the first two leave 2 and then 1, and only the third
                        // reaches 0.
                        ExecutorPool.pendingReleaseCount--
                        if (ExecutorPool.pendingReleaseCount == 0) {
                            // The last outstanding release shuts down the shared executor and
                            // clears it. Later work must create a new executor rather than reuse
                            // this one.
                            ExecutorPool.releaseExecutor.shutdown()
                            ExecutorPool.releaseExecutor = null
                        }
                    }
                    // The exception is rethrown only after the listener, the callback and the
                    // counter have been handled.
                    throw t
                }

                if (notification != null && handler.looper.thread.isAlive) {
                    handler.post(PostRunnable(notification, result, 0))
                }
                // On success the same steps run in the same order: notify with code 0, complete
                // the callback, then decrement under releaseLock.
                callback.complete()

                synchronized(ExecutorPool.releaseLock) {
                    ExecutorPool.pendingReleaseCount--
                    if (ExecutorPool.pendingReleaseCount == 0) {
                        // Only the release that brings the count to exactly zero shuts the
                        // executor down and clears the field.
                        ExecutorPool.releaseExecutor.shutdown()
                        ExecutorPool.releaseExecutor = null
                    }
                }
            }

            1 -> {
                val handler = firstArg as ma_2
                val unitId = secondArg as String
                val params = thirdArg as la_2
                val state = fifthArg as JSONObject
                // Kind 1 passes fourthArg without a cast, so ma_2.b receives any value held there,
                // null included. The other four arguments must match their casts.
                ma_2.b(handler, unitId, params, fourthArg, state)
            }

            2 -> {
                val service = firstArg as MediationServiceImpl
                val spec = secondArg as ie_2
                val listener = thirdArg as com.applovin.impl.mediation.g_2
                val activity = fourthArg as Activity
                val adCallback = fifthArg as com.applovin.impl.mediation.ads.a_2.a_3
                // Kind 2 casts all five slots in order and forwards them to
                // MediationServiceImpl.e.
                MediationServiceImpl.e(service, spec, listener, activity, adCallback)
            }

            3 -> {
                val manager = firstArg as y4_2
                val parent = secondArg as View
                val container = thirdArg as FrameLayout
                val observer = fourthArg as ViewTreeObserver
                val listener = fifthArg as ViewTreeObserver.OnGlobalLayoutListener
                // Kind 3 forwards a y4_2 instance, a view, a frame layout, a tree observer and a
                // layout listener to y4_2.e.
                y4_2.e(manager, parent, container, observer, listener)
            }

            4 -> {
                // Kind 4 tries to load the splash banner into the container. It then always sets
                // the dismiss callback and starts the backup native ad load.
                val adsManager = firstArg as AdsManager
                val fragment = secondArg as Fragment
                // A null container skips the banner step but still reaches the dismiss callback
                // and the backup load below.
                val container = thirdArg as ViewGroup?
                val activity = fourthArg as FragmentActivity
                val onAdsDismiss = fifthArg as Runnable

                try {
                    // The banner is built only into a fragment that is attached, added and
                    // visible. Otherwise the container may belong to a view that is gone.
                    if (!fragment.isDetached && fragment.isAdded && !fragment.isHidden) {
                        if (container != null) {
                            val context = fragment.activity
                            if (context != null) {
                                // Both the global ads switch and the banner_splash placement must
                                // be on. If the config, the placement, its status or the enabled
                                // flag is missing, the placement counts as off.
                                val isEnabled =
                                    AdConfigCodec.getInstance(context).isAdsEnabled()
                                val config = AdConfigCodec.getInstance(context).getAdsConfig()
                                val isBannerSplashEnabled =
                                    config?.placements?.get("banner_splash")?.status?.enabled ?: false

                                if (isEnabled && isBannerSplashEnabled) {
                                    // The flag is reset before the banner load starts.
                                    adsManager.initialized = false
                                    // The shimmer placeholder is placed in the container before
                                    // the load. ShimmerHideCallback receives it together with the
                                    // fragment, the manager, the context and the container.
                                    val shimmer = AdsManager.createShimmerBanner(container)

                                    val newLayout = LinearLayout(container.context).apply {
                                        // The container's layout params are assigned and then
                                        // replaced on the next line. The new layout therefore
                                        // always ends up MATCH_PARENT wide and WRAP_CONTENT tall.
                                        layoutParams = container.layoutParams
                                        layoutParams = LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                    }
                                    // The banner is loaded into this new child, not into the
                                    // container itself.
                                    container.addView(newLayout)

                                    // The placement name passed here is the same one whose enabled
                                    // flag was checked above.
                                    adsManager.loadBanner(
                                        context, newLayout, "banner_splash",
                                        ShimmerHideCallback(shimmer, fragment, adsManager, context, container)
                                    )
                                } else {
                                    // INVISIBLE keeps the container's space in the layout, so the
                                    // splash layout does not shift when the banner is off.
                                    container.visibility = View.INVISIBLE
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the checks, the view setup or the load request is printed
                    // and swallowed here.
                    e.printStackTrace()
                }

                // This runs after the try block, so the dismiss callback and the backup native
                // load happen whether the banner was loaded, skipped or failed.
                adsManager.splashCallback = ActionRunnable(onAdsDismiss)
                // The backup native ad uses the splash_native_backup placement and passes null
                // where the banner call passed a layout.
                adsManager.nativeAdLoader.loadNativeAd(
                    activity, null, "splash_native_backup",
                    ConsentLoadCallback(adsManager, activity)
                )
            }

            5 -> {
                // Kinds 5, 6 and 7 follow one pattern. The holder in firstArg must be non-null,
                // and the listener in secondArg may be null, in which case nothing is called.
                val audience = firstArg as AdObjectHolder?
                val callback = secondArg as AdListener?
                val event = fourthArg as AdEvent

                // Without a listener there is nobody to notify.
                if (audience != null) {
                    // Nothing is sent when the ad holder is null. A null listener is skipped
                    // silently.
                    callback?.onAdShown(event)
                }
            }

            6 -> {
                val banner = firstArg as AdObjectHolder?
                val callback = secondArg as AdListener?
                val asset = fourthArg as AdLoadResult

                if (banner != null) {
                    // The listener receives the holder wrapped in an AdLoadedWrapper, together
                    // with the load result from fourthArg.
                    callback?.onAdLoaded(
                        AdLoadedWrapper(banner, 0),
                        asset
                    )
                }
            }

            7 -> {
                val banner = firstArg as AdObjectHolder?
                val callback = secondArg as AdListener?
                val asset = fourthArg as AdEvent

                // As in kinds 5 and 6, a null holder or a null listener means no call is made.
                if (banner != null) {
                    callback?.onAdClicked(asset)
                }
            }

            8 -> {
                // Kind 8 reads a JSON body from the URL and stores the value under keyId into
                // result.b. It then wakes the thread waiting on the condition.
                val url = firstArg as URL
                val result = secondArg as kotlin.jvm.internal.c0_2
                val keyId = thirdArg as String
                val lock = fourthArg as ReentrantLock
                val condition = fifthArg as Condition
                // The connection is opened before the try, so the finally block always has a
                // connection to disconnect.
                val conn = url.openConnection() as HttpURLConnection

                try {
                    val reader = InputStreamReader(conn.inputStream, Utf8Holder.charset)
                    // The response is read through an 8192-character buffer.
                    val body = com.bumptech.glide.f_2.x1(BufferedReader(reader, 8192))
                    // The stream is closed explicitly once the body is read. disconnect in the
                    // finally block then releases the connection.
                    conn.inputStream.close()

                    // optString gives an empty string when the key is absent. On any exception,
                    // result.b keeps its previous value.
                    result.b = JSONObject(body).optString(keyId)
                } catch (e: Exception) {
                    // The exception message is logged under PublicKeyFetcher's class name, with a
                    // fixed text when the message is null.
                    Log.d(PublicKeyFetcher::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    // The finally block signals in every outcome, so a thread waiting on the
                    // condition always wakes, even after a failed request. signal() must be called
                    // while the lock is held, so lock and unlock wrap it.
                    conn.disconnect()
                    lock.lock()
                    try { condition.signal() } finally { lock.unlock() }
                }
            }

            9 -> {
                // Kind 9 applies the remote notification config or falls back to the daily worker.
                // It then starts SDK initialization, which carries the kind 4 splash banner step.
                val activity = firstArg as Activity
                val adsManager = secondArg as AdsManager
                val fragment = thirdArg as Fragment
                val container = fourthArg as ViewGroup
                val callback = fifthArg as Runnable

                // The app_notifications value from remote config decides between scheduling remote
                // notifications and running the daily worker.
                val raw = androidx.appcompat.widget.RemoteConfig()
                    .getString("app_notifications")

                // An empty value means no remote notification config. The daily worker is
                // scheduled instead.
                if (raw.isNotEmpty()) {
                    try {
                        // Malformed JSON throws here and lands in the outer catch, so nothing is
                        // stored or scheduled.
                        val config =
                            Gson().fromJson(raw, NotificationConfig::class.java)

                        val notificationPrefs = NotificationPrefs(activity)
                        // Gson returns null for JSON "null". The resulting NullPointerException is
                        // caught below, and nothing is stored or scheduled.
                        val json = Gson().toJson(config!!)
                        // The parsed config is written back as Gson's own serialization, not the
                        // raw string.
                        notificationPrefs.preferences.edit().putString("KEY_NOTIFICATION_CONFIG", json).apply()

                        // A config with no notifications falls back to the same daily worker as a
                        // missing config.
                        if (config.notifications.isEmpty()) {
                            try {
                                val workManager =
                                    WorkManagerHolder.getInstance(activity)
                                val workTask = NamedWorkTask(workManager, "DailyWorker", true)
                                // The task runs on the WorkManager's executor, not on the thread
                                // running this branch.
                                workManager.executor.execute(workTask)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // The parsed config and the launcher mipmap are handed to the helper,
                            // which does the scheduling.
                            NotificationHelper.scheduleNotifications(
                                activity,
                                config,
                                R.mipmap.ic_launcher
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val workManager =
                            WorkManagerHolder.getInstance(activity)
                        val workTask = NamedWorkTask(workManager, "DailyWorker", true)
                        // This fallback is the same worker run as for a config with no
                        // notifications.
                        workManager.executor.execute(workTask)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The application is read from the activity passed in. The activity used for the
                // SDK step comes from the fragment.
                val application = activity.application
                // The SDK start and the splash banner step run only while the fragment still has
                // an activity. Otherwise this step is skipped entirely.
                fragment.activity?.let {
                    // The nested TaskRunnable's fourth argument is a FragmentActivity, not a
                    // Handler, so the positional constructor is chosen. Fragment, container,
                    // activity and callback land in the slots kind 4 reads.
                    val dispatchTask = DispatchTask(
                        adsManager, it, TaskRunnable(adsManager, fragment, container, it, callback, 4), 15
                    )
                    // The SdkInitializer holds the application, the activity and the dispatch
                    // task. It is passed to f_2.b1 together with a scope built from
                    // IoDispatcher.dispatcher.
                    com.bumptech.glide.f_2.b1(
                        com.bumptech.glide.f_2.c(IoDispatcher.dispatcher), null, 0,
                        SdkInitializer(application, it, dispatchTask, null), 3
                    )
                }
            }

            10 -> {
                val shownCallback = firstArg as Runnable
                val adsManager = secondArg as AdsManager
                val activity = thirdArg as Activity
                val adUnitId = fourthArg as String
                val callback = fifthArg as AdLoadListener

                // The shown callback runs before the rewarded ad is requested.
                shownCallback.run()
                // The ad unit id and the load listener are passed through unchanged.
                adsManager.showRewardedAd(activity, adUnitId, callback)
            }

            11 -> {
                // Kind 11 needs a Handler in thirdArg, so a caller using the Handler constructor
                // passes it fourth.
                S1.a(
                    firstArg as S1,
                    secondArg as N1,
                    thirdArg as Handler,
                    fourthArg as T1,
                    fifthArg as WebView
                )
            }

            12 -> {
                // Kind 12 shows the native ad view and attaches the placement's native ad to it
                // through the given main handler and fragment.
                val adView = firstArg as NativeAdView
                val adsManager = secondArg as AdsManager
                val mainHandler = thirdArg as Handler
                val fragment = fourthArg as Fragment
                val placement = fifthArg as String

                // The view is made visible before the native ad is attached to it.
                adView.visibility = View.VISIBLE
                adsManager.attachNativeAdWithHandler(fragment, mainHandler, placement, adView)
            }

            13 -> {
                // The request and handler are read from fourthArg and thirdArg. This matches the
                // swap done by the Handler constructor.
                PersonalizeApiClient.a(
                    firstArg as PersonalizeApiClient,
                    secondArg as String,
                    fourthArg as PersonalizeRequest,
                    thirdArg as Handler,
                    fifthArg as PersonalizeApiClient.OnCompleteListener
                )
            }

            14 -> {
                // Kind 14 needs a protos g_2 instance followed by four strings, in the order s_2.b
                // takes them.
                com.vungle.ads.s_2.b(
                    firstArg as com.vungle.ads.internal.protos.g_2,
                    secondArg as String,
                    thirdArg as String,
                    fourthArg as String,
                    fifthArg as String
                )
            }

            else -> {
                // Kind 15 and above, and all negative kinds, come here and must carry a Context, a
                // String, a k1_2, a k0_2 and an InitCallback.
                k1_2.d(
                    firstArg as Context,
                    secondArg as String,
                    thirdArg as k1_2,
                    fourthArg as com.vungle.ads.k0_2,
                    fifthArg as InitCallback
                )
            }
        }
    }
}
