/*
 * Runs one deferred call, chosen by caseId, so a single Runnable class can carry many different
 * call sites to whatever executes it. The four constructor arguments are stored untyped and cast
 * inside run to the types the chosen case expects. If caseId and the argument types don't match, a
 * ClassCastException is thrown when the task runs, not when it is built. Most cases cast the four
 * arguments and pass them to a single static method, while the rest chain several calls. Every
 * caseId not matched by a numbered branch, including negative ones, falls to the else branch.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import androidx.work.impl.WorkDatabase

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.d5_2
import com.applovin.impl.gc_2
import com.applovin.impl.la_2
import com.applovin.impl.ma_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.tb_2
import com.applovin.sdk.AppLovinAd
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.A4
import com.inmobi.media.Q5
import com.inmobi.media.X5
import com.inmobi.media.fc_2
import com.inmobi.media.m7_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.hq
import com.ironsource.iq
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.oq
import com.my.tracker.obfuscated.a1_2
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.my.tracker.personalize.PersonalizeResponse
import com.my.tracker.recsys.OfferRequest

import ad.mediation.c9_2
import ad.mediation.w0_2
import ad.mediation.x3_2

import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

import ads.internal.e8_2
import ads.internal.lb_2
import ads.internal.p1_2
import ads.internal.ve_2
import ads.internal.w5_2
import ads.internal.y2_2
import ads.internal.z0_2

/**
 * Runs one of several deferred callbacks, selected by [caseId], with up to four captured arguments.
 */
class SwitchTask(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val caseId: Int
) : Runnable {

    /**
     * The task keeps no state between runs. Running it again repeats the chosen call with the same
     * captured arguments. Only case 9 takes a lock, on sdk.c.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                // Only adType is read from adParams. The listener and extras go to present
                // unchanged.
                val adParams   = firstArg  as AdParams
                val callbacks  = secondArg as ActivityCallbacks
                val listener   = thirdArg  as PresentListener
                val extras     = fourthArg as PresentExtras
                callbacks.present(adParams.adType, listener, extras)
            }
            1 -> {
                // The cast to List<t4.s_2> is unchecked because of type erasure, so a wrongly
                // typed element fails only when item.d is called on it.
                val items    = firstArg  as List<t4.s_2>
                val request  = secondArg as b5.j_2
                val config   = thirdArg  as androidx.work.a_2
                val database = fourthArg as WorkDatabase
                val tag      = t4.u_2.a
                // Every item gets request.a before the batch reaches t4.u_2.b, so that call sees
                // them all updated. An empty list still reaches b.
                for (item in items) {
                    item.d(request.a)
                }
                t4.u_2.b(config, database, items)
            }
            2 -> {
                d5_2.a(
                    firstArg  as d5_2,
                    secondArg as com.applovin.impl.adview.a_2,
                    thirdArg  as Activity,
                    fourthArg as String
                )
            }
            3 -> {
                gc_2.z(
                    firstArg  as AppLovinAdViewEventListener,
                    secondArg as AppLovinAd,
                    thirdArg  as AppLovinAdView,
                    fourthArg as AppLovinAdViewDisplayErrorCode
                )
            }
            4 -> {
                // thirdArg is passed without a cast, so any value, null included, is accepted
                // here.
                ma_2.a(
                    firstArg  as ma_2,
                    secondArg as la_2,
                    thirdArg,
                    fourthArg as List<*>
                )
            }
            5 -> {
                ImageViewUtils.h(
                    firstArg  as com.applovin.impl.sdk.j_2,
                    secondArg as String,
                    thirdArg  as ImageView,
                    fourthArg as Uri
                )
            }
            6 -> {
                val tracker   = firstArg  as tb_2
                val container = secondArg as ViewGroup
                // The order differs from the captured order: the container taken from secondArg
                // goes last, after the context and the observer.
                tb_2.d(
                    tracker,
                    thirdArg  as Context,
                    fourthArg as AppLovinFullscreenAdViewObserver,
                    container
                )
            }
            7 -> {
                com.applovin.impl.v_2.a(
                    firstArg  as com.applovin.impl.v_2,
                    secondArg as com.applovin.impl.v_2.b_2,
                    thirdArg  as String,
                    fourthArg as String
                )
            }
            8 -> {
                val ad       = firstArg  as s7.a_2
                val owner    = secondArg as z0_2
                val adm      = thirdArg  as String
                val tag      = fourthArg as String?
                val isBanner = ad is s7.b_2
                val stat     = owner.b
                // Only an s7.b_2 ad is also cast to ViewGroup and wrapped in a ve_2 with its
                // banner width and height. Any other ad reaches stat.b with null there. The tag
                // may be null on both paths.
                if (isBanner) {
                    val banner = ad as s7.b_2
                    stat.b(adm, owner, tag,
                        ve_2(ad as ViewGroup, banner.getBannerWidth(), banner.getBannerHeight()))
                } else {
                    stat.b(adm, owner, tag, null)
                }
            }
            9 -> {
                val sdk        = firstArg  as y2_2
                val appId      = secondArg as String
                val signature  = thirdArg  as String
                val startedCb  = fourthArg as com.google.ads.mediation.chartboost.d_2
                try {
                    // Pauses the worker thread for 100 ms before the identity steps. An
                    // InterruptedException from the sleep is caught below like any other
                    // exception, so the identity steps are skipped but startup continues.
                    Thread.sleep(100L)
                    val identity = sdk.d
                    // identity.c runs only while identity.i is null, and identity.b only while the
                    // atomic reference inside identity.h holds null, so a later run does not redo
                    // a step that already produced its value.
                    if (identity.i == null) identity.c()
                    if ((identity.h.value as AtomicReference<*>).get() as w5_2? == null) identity.b(identity.a)
                } catch (ex: Exception) {
                    // A failure in the identity steps is only logged at debug level and does not
                    // stop the startup below.
                    Log.d("ChartboostApi", "startIdentity error ${ex}")
                }
                // Runs whether or not the identity block threw.
                e8_2.c.b(sdk.a)
                val starter = sdk.c
                // All reads and writes of starter's flags happen under its monitor. Because of
                // this, two case-9 tasks running at once cannot both see s as false and both
                // start.
                synchronized(starter) {
                    try {
                        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                        // p1_2 receives the handler that was the default before this call, and
                        // becomes the new default for every thread in the process; a later run
                        // finds it already there and does not wrap it again.
                        if (defaultHandler !is p1_2) Thread.setDefaultUncaughtExceptionHandler(p1_2(defaultHandler))
                        // The callback is queued before s is checked, so it is registered whether
                        // this run starts the process or finds it already started.
                        starter.r.add(AtomicReference(startedCb))
                        // Once s is true, a run does nothing further in this block beyond adding
                        // its callback.
                        if (starter.s) {
                            val tag = lb_2.a
                        } else {
                            // When starter.h.d is above 1, q is cleared before starting; with 0 or
                            // 1, q keeps its value.
                            if (starter.h.d > 1) starter.q = false
                            starter.s = true
                            starter.e()
                            // If p is already set, b gets null and d runs instead of a. Otherwise
                            // a gets the app id and signature captured in this task.
                            if (starter.p) {
                                starter.b(null)
                                starter.p = true
                                starter.d()
                            } else {
                                starter.a(appId, signature)
                            }
                            // The COPPA warning is logged only when no coppa value is stored and p
                            // is false.
                            if (starter.d.a("coppa") == null && !starter.p) {
                                val msg = "COPPA is not set. If this app is child directed, please use ´addDataUseConsent(android.content.Context, com.chartboost.sdk.Privacy.model.COPPA)´ to set the correct value."
                                Log.w(lb_2.a, msg)
                            }
                        }
                    } catch (ex: Exception) {
                        val tag = lb_2.a
                        // Any exception thrown inside the synchronized block reaches starter.b
                        // wrapped with u7.e_2.INTERNAL. This is the same method that gets null on
                        // the p path.
                        starter.b(wn.j_2(u7.e_2.INTERNAL, ex))
                    }
                }
            }
            10 -> {
                val viewData = firstArg  as JSONObject
                val buttonTx = secondArg as String
                val owner    = thirdArg  as y8.f_2
                val pathId   = fourthArg as String
                val instance = y8.f_2.g
                // The whole case is skipped while e9.a_2.b reports true for y8.f_2. A Throwable
                // escaping the body is handed to e9.a_2.a for that class.
                if (!e9.a_2.b(y8.f_2::class.java)) {
                    try {
                        // Any Exception from the prediction steps is dropped without logging. Only
                        // throwables that are not Exceptions reach the outer handler.
                        try {
                            // The locale string is lowercased with the device's default locale
                            // before it feeds both the feature encoding and the text json.
                            val locale = (com.facebook.internal.j0_2.n(com.facebook.o_2.a()) as String)
                                .lowercase(Locale.getDefault())
                            val enc    = y8.a_2.d(locale, viewData)
                            val json   = y8.a_2.f(buttonTx, owner.f, locale)
                            // When enc is null, no prediction is made and pathId gets no label.
                            if (enc != null) {
                                val predictor = v8.e_2.a
                                val predicted = v8.e_2.f(
                                    v8.c_2.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(enc), arrayOf(json)
                                )
                                if (predicted != null) {
                                    // One input was sent, so only the first result is read. It is
                                    // stored for pathId whatever its value.
                                    val label = predicted[0]
                                    y8.b_2.a(pathId, label)
                                    // A label of other is stored for the path but not passed to
                                    // d0_2.u. Any other label is also passed along with the button
                                    // text and encoding.
                                    if (label != "other") {
                                        val inst = y8.f_2.g
                                        com.facebook.d0_2.u(label, buttonTx, enc)
                                    }
                                }
                            }
                        } catch (__: Exception) {}
                    } catch (t: Throwable) {
                        e9.a_2.a(y8.f_2::class.java, t)
                    }
                }
            }
            11 -> {
                val uploader = firstArg  as na.a_2
                val request  = secondArg as ja.j_2
                val callback = thirdArg  as ga.g_2
                val event    = fourthArg as ja.i_2
                val logger   = na.a_2.f
                try {
                    // request.a names the backend. A null lookup fails the callback with an
                    // IllegalArgumentException that carries that name, and nothing is scheduled.
                    val backend = uploader.c.a(request.a)
                    if (backend == null) {
                        val msg = String.format("Transport backend '%s' is not registered", request.a)
                        logger.warning(msg)
                        callback.c(IllegalArgumentException(msg))
                    } else {
                        // The event is converted by the backend before anything is scheduled, so a
                        // conversion failure also lands in the catch and reaches the callback.
                        val blob = (backend as ha.d_2).a(event)
                        (uploader.e as pa.k_2).k(j4.h_2(uploader, request, blob, 3))
                        // The callback gets null as soon as k returns after taking the work, not
                        // after that work finishes.
                        callback.c(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event ${e.message}")
                    // callback.c reports every outcome: null after scheduling, or the exception
                    // that stopped it.
                    callback.c(e)
                }
            }
            12 -> {
                X5.a(
                    firstArg  as X5,
                    secondArg as Context,
                    thirdArg  as String,
                    fourthArg as Q5
                )
            }
            13 -> {
                fc_2.b(
                    firstArg  as com.inmobi.media.h_2,
                    secondArg as AdConfig,
                    thirdArg  as com.inmobi.media.gc_2,
                    fourthArg as A4
                )
            }
            14 -> {
                m7_2.a(
                    firstArg  as String,
                    secondArg as m7_2,
                    thirdArg  as JSONObject,
                    fourthArg as String
                )
            }
            15 -> {
                InMobiSdk.a(
                    firstArg  as Context,
                    secondArg as SdkInitializationListener,
                    thirdArg  as String,
                    fourthArg as JSONObject
                )
            }
            16 -> {
                IronSourceNativeAdAdapter.a(
                    firstArg  as IronSourceNativeAdAdapter,
                    secondArg as JSONObject,
                    thirdArg  as NativeAdSmashListener,
                    fourthArg as String
                )
            }
            17 -> {
                LevelPlayNativeAd.f(
                    firstArg  as LevelPlayNativeAd,
                    secondArg as AdapterNativeAdData,
                    thirdArg  as AdapterNativeAdViewBinder,
                    fourthArg as AdInfo
                )
            }
            18 -> {
                // The first and fourth arguments are both cast to Context and passed separately,
                // so they may be the same object or two different ones.
                oq.b(
                    firstArg  as Context,
                    secondArg as hq,
                    thirdArg  as iq,
                    fourthArg as Context
                )
            }
            19 -> {
                val stat      = firstArg as q8.f_2
                // The casts of the list and the map are unchecked, so wrong element, key or value
                // types fail only inside f.
                val list      = secondArg as List<ih.y_2>
                val params    = thirdArg as Map<String, Any?>
                val context   = fourthArg as Context
                // One collector is shared by every item, so f sees results gathered from earlier
                // items in the list. Case 20 runs the same f for a single item with null in place
                // of a collector.
                val collector = ih.b0_2()
                for (item in list) {
                    q8.f_2.f(item, params, collector, context)
                }
            }
            20 -> {
                val stat    = firstArg as q8.f_2
                val item    = secondArg as ih.y_2
                val params  = thirdArg as Map<String, Any?>
                val context = fourthArg as Context
                q8.f_2.f(item, params, null, context)
            }
            21 -> {
                val loader     = firstArg as x3_2
                val url        = secondArg as String
                val listener   = thirdArg as w0_2
                val context    = fourthArg as Context
                // When f returns true for this url and listener, the task only logs that a load is
                // already running and fetches nothing.
                if (loader.f(url, listener)) {
                    kotlin.jvm.internal.g0_2.e(null, "ImageLoader: can't load. Image already loading")
                } else {
                    // The fetch gets the application context taken from context, not context
                    // itself.
                    val appCtx    = context.getApplicationContext()
                    val imageView = c9_2().p0(appCtx, url, null, null).c
                    loader.d(url, imageView as Bitmap)
                }
            }
            22 -> {
                val loader     = firstArg as x3_2
                val url        = secondArg as String
                val listener   = thirdArg as w0_2
                val context    = fourthArg as Context
                // Follows case 21 step for step, but fetches through ih.b_2(1) and stores the
                // result as a String under the url.
                if (loader.f(url, listener)) {
                    kotlin.jvm.internal.g0_2.e(null, "VideoLoader: can't load. Video already loading")
                } else {
                    val appCtx  = context.getApplicationContext()
                    val video   = ih.b_2(1).p0(appCtx, url, null, null).c
                    loader.d(url, video as String)
                }
            }
            23 -> {
                com.my.tracker.obfuscated.c0_2.b(
                    firstArg  as Context,
                    secondArg as a1_2,
                    thirdArg  as com.my.tracker.obfuscated.p_2,
                    fourthArg as com.my.tracker.obfuscated.w0_2
                )
            }
            24 -> {
                com.my.tracker.obfuscated.t_2.f(
                    firstArg  as List<String>,
                    secondArg as String,
                    thirdArg  as com.my.tracker.obfuscated.t_2.b_2,
                    fourthArg as Context
                )
            }
            25 -> {
                PersonalizeApiClient.b(
                    firstArg  as PersonalizeApiClient,
                    secondArg as PersonalizeApiClient.OnCompleteListener,
                    thirdArg  as PersonalizeRequest,
                    fourthArg as String
                )
            }
            26 -> {
                PersonalizeApiClient.c(
                    firstArg  as PersonalizeApiClient,
                    secondArg as PersonalizeApiClient.OnCompleteListener,
                    thirdArg  as PersonalizeRequest,
                    fourthArg as PersonalizeResponse
                )
            }
            27 -> {
                OfferRequest.b(
                    firstArg  as OfferRequest.OnCompleteListener,
                    secondArg as OfferRequest,
                    thirdArg  as List<*>,
                    fourthArg as String
                )
            }
            28 -> {
                com.vungle.ads.internal.load.e_2.a(
                    firstArg  as File,
                    secondArg as com.vungle.ads.internal.load.e_2,
                    thirdArg  as com.vungle.ads.internal.downloader.o_2,
                    fourthArg as com.vungle.ads.internal.load.i_2
                )
            }
            else -> {
                // Reached for caseId 29 and for every value not matched above.
                com.vungle.ads.internal.load.n_2.a(
                    firstArg  as com.vungle.ads.internal.load.l_2,
                    secondArg as com.vungle.ads.internal.util.y_2,
                    thirdArg  as com.vungle.ads.internal.downloader.q_2,
                    fourthArg as com.vungle.ads.internal.executor.l_2
                )
            }
        }
    }
}
