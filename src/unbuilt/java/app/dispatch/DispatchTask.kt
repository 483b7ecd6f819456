/*
 * Packs many unrelated callbacks into one Runnable type: each caller puts what a callback needs
 * into owner, argument and extra and sets kind, and run casts them back in the chosen branch and
 * makes the calls. Most branches forward an event, a result or an error to a listener or static
 * method with no further logic. Kinds 0, 11, 18, 19 and 28 catch failures and route them to the
 * object waiting for the result, and kind 15 chooses between running an ad action at once and
 * asking for consent first. All four fields are read-only, so a task's inputs are fixed when it is
 * created.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Pair
import android.view.View

import androidx.fragment.app.p1_2
import androidx.fragment.app.u1_2

import app.ads.AdsManager
import app.ads.ConsentCallback
import app.ads.NativeAdFragment
import app.ads.RunnableDispatcher

import com.applovin.sdk.AppLovinPostbackListener
import com.appsflyer.internal.AFa1aSDK
import com.veltelix.ads.NativeAdView
import com.facebook.FacebookRequestError
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.n0_2
import com.google.common.collect.s0_2

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor

import p1.v0_2

import ta.j1_2

import w1.g1_2
import w1.i0_2
import w1.w0_2

/**
 * Runs one of several fixed actions chosen by kind; owner, argument and extra change meaning with
 * each kind, and any kind outside 0 to 28 falls through to the BiConsumer branch. A value of the
 * wrong type fails its cast with a ClassCastException before any work is done.
 */
class DispatchTask(
    val owner: Any?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int
) : Runnable {

    /**
     * Casts to generic types such as MutableList<Any?> or TaskCompletionSource<Any?> check only
     * the raw class at runtime, so a wrong element type fails later, where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
        0 -> {
            val loader = owner as d1.q_2
            val threadLock = argument as u8.c_2
            val executorService = extra as ThreadPoolExecutor
            try {
                // The lookup and setup all sit inside the try, so a failed cast of fontConfig.a
                // also reaches the catch.
                val fontConfig = u8.k_2.d(loader.b)
                // A null config becomes an exception so it takes the same failure path as any
                // other error.
                if (fontConfig == null) {
                    throw RuntimeException("EmojiCompat font provider not available on this device.")
                }
                val metadataLoader = fontConfig.a as d1.z_2
                // The executor is assigned under the loader's lock f.
                synchronized(metadataLoader.f) {
                    metadataLoader.h = executorService
                }
                // d1.p_2 gets the same threadLock and executor that the catch uses.
                fontConfig.a.a(d1.p_2(threadLock, executorService))
            } catch (th2: Throwable) {
                // Every failure, including a missing font config, is reported through threadLock
                // and stops the executor, so it accepts no further tasks.
                threadLock.g(th2)
                executorService.shutdown()
            }
        }
        1 -> {
            // The list passed as owner is changed in place, so other holders of the same list see
            // the removal.
            val awaitingChanges = owner as MutableList<Any?>
            val operation = argument as u1_2
            // The operation is handled only while it is still awaiting, so one that was already
            // removed is not processed twice.
            if (awaitingChanges.contains(operation)) {
                awaitingChanges.remove(operation)
                androidx.fragment.app.k_2.a(operation)
            }
        }
        2 -> {
            val view = argument as View
            val epicenterRect = extra as Rect
            // owner is not read in this kind; only the view and the epicenter rect are passed on.
            p1_2.g(epicenterRect, view)
        }
        3 -> {
            val controller = owner as androidx.fragment.app.k_2
            val view = argument as View
            val animationInfo: androidx.fragment.app.g_2 = extra as androidx.fragment.app.f_2
            // endViewTransition is a ViewGroup method, so controller.a must be the container that
            // holds view.
            controller.a.endViewTransition(view)
            animationInfo.a()
        }
        4 -> {
            val playerHolder = owner as w0_2
            val queueBuilder = argument as n0_2<f2.t_2>
            val readingPeriod = extra as f2.t_2?
            val listener = playerHolder.j as x1.a_2
            val queue = queueBuilder.v0()
            val collector = listener as x1.z_2
            val player: v0_2 = collector.i!!
            val queueTracker = collector.f!!
            // b is replaced with the new queue on every run, even when the queue is empty.
            queueTracker.b = s0_2.p(queue)
            // On an empty queue, e and f keep their earlier values. On a non-empty queue,
            // readingPeriod must not be null, or the !! throws.
            if (!queue.isEmpty()) {
                queueTracker.e = queue[0] as f2.t_2
                queueTracker.f = readingPeriod!!
            }
            // d is built only once; later calls reuse the existing value.
            if (queueTracker.d == null) {
                queueTracker.d = x1.y_2.b(player, queueTracker.b, queueTracker.e, queueTracker.a)
            }
            queueTracker.d((player as i0_2).m())
        }
        5 -> {
            val forwardingListener = owner as wn.j_2
            val pair = argument as Pair<*, *>
            val error = extra as Exception?
            val listener = (forwardingListener.d as g1_2).j as x1.a_2
            // first must be a non-null Int or the cast throws; second may be null.
            val windowIndex: Int = pair.first as Int
            val mediaPeriodId = pair.second as f2.t_2?
            (listener as x1.z_2).e(windowIndex, mediaPeriodId, error)
        }
        6 -> {
            val eventDispatcher = owner as b5.e_2
            val format = argument as androidx.media3.common.b_2?
            val evaluation = extra as w1.g_2?
            val player = (eventDispatcher.d as w1.e0_2).b
            val collector = player.q as x1.z_2
            val eventTime = collector.O()
            // Kinds 6 and 9 differ only in the dispatcher type, the event code 1009 or 1017 and
            // the last argument to x1.w, 1 or 0.
            collector.P(eventTime, 1009, x1.w(eventTime, format, evaluation, 1))
        }
        7 -> {
            // Kinds 7 and 24 hand the event's a and b with the nullable error to the listener;
            // nothing else is read.
            val event = owner as z1.o_2
            val listener = argument as z1.p_2
            val error = extra as Exception?
            listener.e(event.a, event.b, error)
        }
        8 -> {
            val event = owner as f2.y_2
            val listener = argument as f2.z_2
            val loadData = extra as f2.p_2?
            listener.i(event.a, event.b, loadData)
        }
        9 -> {
            val dispatcher = owner as k2.x_2
            val format = argument as androidx.media3.common.b_2?
            val evaluation = extra as w1.g_2?
            val player = (dispatcher.b as w1.e0_2).b
            val collector = player.q as x1.z_2
            val eventTime = collector.O()
            collector.P(eventTime, 1017, x1.w(eventTime, format, evaluation, 0))
        }
        10 -> {
            throw NullPointerException()
        }
        11 -> {
            val processor = owner as t4.q_2
            // argument is typed as sd.c_2 but used only through Future.get.
            val future: Future<*> = argument as sd.c_2<*>
            val workerWrapper = extra as t4.i0_2
            var needsReschedule = true
            try {
                // This blocks until the future finishes; if the wait fails, needsReschedule stays
                // true and every listener is told to reschedule.
                needsReschedule = future.get() as Boolean
            } catch (e: InterruptedException) {
                // A failed wait keeps the work marked for rescheduling.
            } catch (e: ExecutionException) {
            }
            // Removal and listener calls happen under processor.k, so they are not interleaved
            // with other code holding that lock.
            synchronized(processor.k) {
                // The same generationalId is used for the removal and is given to every listener.
                val generationalId = qm.c0_2.u(workerWrapper.f)
                val workSpec = generationalId.a
                // The work spec is removed only if it still maps to this same wrapper, compared by
                // identity, so a newer wrapper registered for that spec is left in place.
                if (processor.c(workSpec) === workerWrapper) {
                    processor.b(workSpec)
                }
                // The log line is written on every run, whether or not the spec was removed.
                androidx.work.t_2.d().a(t4.q_2.l, t4.q_2::class.java.simpleName + " " + workSpec + " executed; reschedule = " + needsReschedule)
                // Listeners in processor.j are called in list order while the lock is still held,
                // each with the same reschedule flag.
                for (listener in processor.j as ArrayList<t4.d_2>) {
                    listener.c(generationalId, needsReschedule)
                }
            }
        }
        12 -> {
            // Kinds 12 to 14 pass all three values, nulls included, straight to one static method
            // each.
            val adView = owner as com.applovin.impl.adview.a_2?
            val first = argument as String?
            val second = extra as String?
            com.applovin.impl.adview.a_2.m(adView, first, second)
        }
        13 -> {
            val postbackService = owner as com.applovin.impl.sdk.network.b_2?
            val postback = argument as com.applovin.impl.sdk.network.d_2?
            val appLovinPostbackListener = extra as AppLovinPostbackListener?
            com.applovin.impl.sdk.network.b_2.e(postbackService, postback, appLovinPostbackListener)
        }
        14 -> {
            val aFa1aSDK = owner as AFa1aSDK?
            val context = argument as Context?
            val intent = extra as Intent?
            AFa1aSDK.a(aFa1aSDK, context, intent)
        }
        15 -> {
            val am: AdsManager = owner as AdsManager;
            val act: Activity = argument as Activity;
            val afterPermission: Runnable = extra as Runnable;
            // rAd wraps afterPermission, and it is rAd, not afterPermission itself, that runs or
            // is handed on below.
            val rAd: Runnable = RunnableDispatcher(afterPermission, 2);
            // When ads can already be requested, the ad action runs at once and no consent is
            // asked for.
            if (am.canRequestAds(act)) {
                rAd.run();
            } else {
                // Creates the lazily held consent helper before its flag is read.
                am.consentLazy.value
                // Consent is requested only while the stored flag is false. Once the flag is set,
                // the ad action runs directly.
                if (!com.bumptech.glide.d_2.q(act).getBoolean("is_show_consent_msg_before", false)) {
                    // b5.f_2.j must be set by this point, or the !! throws.
                    val consentConfig = b5.f_2.j!!
                    // rAd goes to ConsentCallback instead of running here, so on this path it runs
                    // only if that callback runs it.
                    am.requestConsent(act, consentConfig.c, ConsentCallback(0, act, rAd));
                } else {
                    rAd.run();
                }
            }
        }
        16 -> {
            val am = owner as AdsManager;
            val fragment = argument as NativeAdFragment;
            val id: String = extra as String;
            // The fragment's binding must exist, which means its view has been created.
            val nativeAdView: NativeAdView = fragment.binding!!.nativeAd
            AdsManager.attachNativeAd(am, fragment, null, nativeAdView, id, 2);
        }
        17 -> {
            val callback = owner as t7.a_2?;
            // extra is not read in this kind.
            val source = argument as s7.a_2?;
            // a() is called only for a t7.b_2 callback with a non-null source. Any other
            // combination does nothing.
            if (callback != null && callback is t7.b_2 && source != null) {
                callback.a();
            }
        }
        18 -> {
            val customTabLoginMethodHandler = owner as CustomTabLoginMethodHandler;
            val request = argument as LoginClient.Request;
            val values = extra as Bundle;
            try {
                // p is always called exactly once. It gets the values when k accepts them, and
                // only the exception when k throws j_2.
                customTabLoginMethodHandler.k(values, request);
                customTabLoginMethodHandler.p(request, values, null);
            } catch (ex: com.facebook.j_2) {
                customTabLoginMethodHandler.p(request, null, ex);
            }
        }
        19 -> {
            val nativeAppLoginMethodHandler: NativeAppLoginMethodHandler = owner as NativeAppLoginMethodHandler;
            val request: LoginClient.Request = argument as LoginClient.Request;
            val extras: Bundle = extra as Bundle;
            // Unlike kind 18, success calls t instead of p, and failures call p with error details
            // rather than with the exception.
            try {
                nativeAppLoginMethodHandler.k(extras, request);
                nativeAppLoginMethodHandler.t(extras, request);
            } catch (ex: com.facebook.q_2) {
                // The q_2 clause comes first, so if q_2 extends j_2 it still takes this detailed
                // path.
                val requestError: FacebookRequestError = ex.c;
                // The last argument is the error's c field put into a string, so a null c gives
                // the text null.
                nativeAppLoginMethodHandler.p(request, requestError.f, requestError.c(), "${requestError.c}");
            } catch (ex: com.facebook.j_2) {
                nativeAppLoginMethodHandler.p(request, null, ex.message, null);
            }
        }
        20 -> {
            // Same flow as kind 4, built on the ta, ua and ub types instead of the w1, x1 and f2
            // ones.
            val playerHolder = owner as w0_2
            val queueBuilder = argument as n0_2<ub.w>
            val readingPeriod = extra as ub.w?
            val listener = playerHolder.j as ua.a_2
            val queue = queueBuilder.v0()
            val collector = listener as ua.r_2
            val player: j1_2 = collector.i!!
            val queueTracker = collector.f!!
            queueTracker.b = s0_2.p(queue)
            // On an empty queue, e and f keep their earlier values. On a non-empty queue,
            // readingPeriod must not be null.
            if (!queue.isEmpty()) {
                queueTracker.e = queue[0] as ub.w
                queueTracker.f = readingPeriod!!
            }
            if (queueTracker.d == null) {
                queueTracker.d = ua.q_2.b(player, queueTracker.b, queueTracker.e, queueTracker.a)
            }
            queueTracker.d((player as ta.w).i())
        }
        21 -> {
            // Kinds 21 and 22 share the listener path and the pair layout; 21 forwards load data
            // through E and 22 an exception through w.
            val forwardingListener = owner as b5.l_2
            val pair = argument as Pair<*, *>
            val loadData = extra as f2.p_2?
            val listener = (forwardingListener.c as g1_2).j as ua.a_2
            // first must be a non-null Int or the cast throws; second may be null.
            val windowIndex: Int = pair.first as Int
            val mediaPeriodId = pair.second as ub.w?
            (listener as ua.r_2).E(windowIndex, mediaPeriodId, loadData)
        }
        22 -> {
            val forwardingListener = owner as b5.l_2
            val pair: Pair<*, *> = argument as Pair<*, *>
            val error: Exception? = extra as Exception?
            val listener = (forwardingListener.c as g1_2).j as ua.a_2
            val windowIndex: Int = pair.first as Int
            val mediaPeriodId = pair.second as ub.w?
            (listener as ua.r_2).w(windowIndex, mediaPeriodId, error)
        }
        23 -> {
            // Kinds 23 and 27 mirror kinds 6 and 9 on the ta, ua and xa types with event codes
            // 1009 and 1017, but the last argument to ua.d_2 is 0 here and 1 in kind 27, the
            // reverse of 6 and 9.
            val eventDispatcher = owner as b5.c_2
            val format = argument as ta.d0_2?
            val evaluation = extra as xa.g_2?
            val player = (eventDispatcher.d as ta.t_2).b
            val collector = player.q as ua.r_2
            val eventTime = collector.N()
            collector.O(eventTime, 1009, ua.d_2(eventTime, format, evaluation, 0))
        }
        24 -> {
            val event = owner as ya.l_2
            val listener = argument as ya.m_2
            val error = extra as Exception?
            listener.w(event.a, event.b, error)
        }
        25 -> {
            // Kinds 8 and 25 pass the event's a and b and the nullable load data to the listener
            // unchanged; 25 takes the ub event and listener types but still the f2.p_2 load data.
            val event = owner as ub.a0_2
            val listener = argument as ub.b0_2
            val loadData = extra as f2.p_2?
            listener.E(event.a, event.b, loadData)
        }
        26 -> {
            com.ironsource.sdk.controller.a0_2.s((owner as b5.c_2).d)
            throw NullPointerException()
        }
        27 -> {
            val dispatcher = owner as kc.o_2
            val format = argument as ta.d0_2?
            val evaluation = extra as xa.g_2?
            val player = (dispatcher.b as ta.t_2).b
            // The format is stored on the player before the event is built, so the stored field
            // already matches the reported format.
            player.K = format
            val collector = player.q as ua.r_2
            val eventTime = collector.N()
            collector.O(eventTime, 1017, ua.d_2(eventTime, format, evaluation, 1))
        }
        28 -> {
            // call() runs on whatever thread runs this task; only the continuation is handed to
            // executor.
            val callable = owner as Callable<*>;
            val executor = argument as Executor;
            // On success, source is not touched here; it is handed, inside ge.a0_2, to the
            // continuation.
            val source = extra as TaskCompletionSource<Any?>;
            // If call() throws, or returns something that is not a Task, the source fails with
            // that exception, so its task never stays pending.
            try {
                (callable.call() as Task<Any?>)
                    .continueWith(executor, ge.a0_2(1, source));
            } catch (ex: Exception) {
                source.setException(ex);
            }
        }
        else -> {
            // Handles every kind not listed above, including negative values.
            val listener = owner as BiConsumer<String?, ef.e_2?>;
            val key = argument as String?;
            val container = extra as ef.e_2?;
            // key and container may both be null and are passed to accept unchanged.
            listener.accept(key, container);
            }
        }
    }
}
