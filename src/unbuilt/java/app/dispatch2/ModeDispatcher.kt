/*
 * Implements many single-method callback interfaces in one class, where the constructor's mode
 * integer picks which body each method runs, so one instance can stand in for many small
 * callbacks. Every method reads the same mode independently: an instance built with mode 9 runs
 * the DRM restore branch in releaseResource but the mode-9 static call in apply. Any mode a method
 * does not list falls into that method's else arm. The two largest paths are e, which switches
 * features and crash or error reporting on or off, and fromBundle, which rebuilds player, ad,
 * caption and track-selection objects from Bundle keys and fills a default for most missing keys.
 * Mode 16 of e builds further instances with modes 28 and 29, so those branches run through
 * separate objects.
 */
package app.dispatch2

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.util.Log

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.tl_2
import com.applovin.impl.tr
import com.applovin.impl.vb_2
import com.google.common.collect.s0_2

import common.Defaults

import java.io.File
import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import player.RatingBase
import player.CustomViewCallback
import player.ThumbValue
import player.AdLogger
import player.WindowState
import player.GroupInfo
import player.MediaEntry
import player.LiveSettings
import player.MediaFormat
import player.BundleCreator
import player.BundleConvertible

import source.MediaTrackGroup
import source.RenderTrackerBase
import source.ExecutorPool

import ads.AdPlaybackState
import ads.AdSchedule

import text.Caption

import selection.TrackOverride
import selection.GroupOverride
import selection.SelectionParameters
import selection.ParametersBuilder

import extractor.ExtractorCatalog
import extractor.ContainerExtractor
import extractor.ExtractorConstructorSource

import codec.CodecInfo
import codec.CodecRegistry
import codec.CodecScorer

import util.DeviceInfo
import util.EventFlags
import util.ListenerEvent
import util.ValueConsumer
import util.IterationFinishedListener

import drm.DrmEventListener
import drm.DrmEventSink

import analytics.PlaybackAnalyticsListener
import analytics.EventCollector

import mapping.Mapper
import resource.Releasable
import primitives.IntArrayList
import bundling.BundleLists

import crashguard.CrashGuard
import startup.StartupFeature
import toggles.ToggleFeature
import deferred.DeferredFeature
import switches.SwitchFeature
import flags.FlagFeature
import flags.RequestTools
import monitor.MonitorConfig
import gating.GateFeature
import crashhandling.CrashExceptionHandler
import reports.ReportCallback
import reports.InstrumentReport
import errors.ErrorReport
import requests.RequestFactory
import sorting.ListSorting
import comparators.IndexedComparator

/**
 * Holds no state beyond mode, which is fixed at construction. Each method casts its untyped
 * argument to the type its branch needs, so passing the wrong object fails with
 * ClassCastException.
 */
class ModeDispatcher(val mode: Int) : EventDispatcher, Releasable, vb_2.b_2, com.facebook.internal.p_2,
    BundleCreator, ListenerEvent, ValueConsumer, DrmEventSink, ExtractorConstructorSource, Mapper, CodecScorer,
    IterationFinishedListener {

    /**
     * Secondary constructor keeps only mode; the collector and index arguments are neither stored
     * nor used.
     */
    constructor(collector: EventCollector, index: Int, mode: Int) : this(mode)

    override fun a(p0: Any) {
        // The argument must be the adview b_2 type, or the cast throws before tr.d is reached.
        tr.d(p0 as com.applovin.impl.adview.b_2)
    }

    /**
     * Modes 5 through 14 each pick a different static method on the ad b_2 class; any other mode,
     * including 0 to 4 and 15 and up, goes to AppLovinNativeAdImpl.x, always with the argument
     * cast to tl_2.
     */
    override fun apply(p0: Any): Any? {
        return when (mode) {
            5 -> com.applovin.impl.sdk.ad.b_2.x(p0 as tl_2)
            6 -> com.applovin.impl.sdk.ad.b_2.I(p0 as tl_2)
            7 -> com.applovin.impl.sdk.ad.b_2.P(p0 as tl_2)
            8 -> com.applovin.impl.sdk.ad.b_2.F(p0 as tl_2)
            9 -> com.applovin.impl.sdk.ad.b_2.Q(p0 as tl_2)
            10 -> com.applovin.impl.sdk.ad.b_2.J(p0 as tl_2)
            11 -> com.applovin.impl.sdk.ad.b_2.W(p0 as tl_2)
            12 -> com.applovin.impl.sdk.ad.b_2.B(p0 as tl_2)
            13 -> com.applovin.impl.sdk.ad.b_2.N(p0 as tl_2)
            14 -> com.applovin.impl.sdk.ad.b_2.U(p0 as tl_2)
            else -> AppLovinNativeAdImpl.x(p0 as tl_2)
        }
    }

    /**
     * Ranks codecs by name. Mode 16 gives 1 to names starting with "OMX.google" or "c2.android",
     * -1 to the one listed raw decoder below SDK 26, and 0 otherwise; any other mode gives 1 only
     * for the "OMX.google" prefix.
     */
    override fun score(obj: Any): Int {
        return when (mode) {
            16 -> {
                val info = obj as CodecInfo
                val pattern = CodecRegistry.pattern
                val name = info.name
                if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
                    // Example: "OMX.MTK.AUDIO.DECODER.RAW" scores -1 at sdkInt 25 but 0 at 26,
                    // while "c2.android.aac.decoder" scores 1 in mode 16 and 0 in the else branch.
                    if (DeviceInfo.sdkInt < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
                } else {
                    1
                }
            }

            else -> {
                val info = obj as CodecInfo
                val pattern = CodecRegistry.pattern
                if (info.name.startsWith("OMX.google")) 1 else 0
            }
        }
    }

    override fun onIterationFinished(obj: Any, flags: EventFlags) {
        // Only checks the argument's type; flags are not read and nothing else happens.
        obj as PlaybackAnalyticsListener
    }

    /**
     * Modes 9, 10 and 11 forward to the matching DrmEventListener handler; every other mode treats
     * the object as an ExecutorPool and releases its resource.
     */
    override fun releaseResource(obj: Any) {
        when (mode) {
            9 -> (obj as DrmEventListener).handleRestored()
            10 -> (obj as DrmEventListener).handleLoaded()
            11 -> (obj as DrmEventListener).handleRemoved()
            else -> (obj as ExecutorPool).resource.release()
        }
    }

    /**
     * Each mode switches one feature. When enabled is false, only mode 27 acts, by clearing its
     * gate; every other branch does nothing beyond reading a field.
     */
    override fun e(enabled: Boolean) {
        when (mode) {
            16 -> {
                val sdk = com.facebook.o_2.a
                // Registers three callbacks, each paired with its own q_2 entry: instances of this
                // class with modes 28 and 29, and a ReportCallback. Mode 29 has no branch of its
                // own here, so calling e on that instance runs the else arm that collects error
                // reports.
                if (enabled && com.facebook.k0_2.b()) {
                    val featureManager = com.facebook.internal.s_2.a
                    val q = com.facebook.internal.q_2.CrashReport
                    val r = ModeDispatcher(28)
                    com.facebook.internal.t_2.c(com.facebook.internal.r_2(r, q))
                    val q1 = com.facebook.internal.q_2.ErrorReport
                    val r1 = ModeDispatcher(29)
                    com.facebook.internal.t_2.c(com.facebook.internal.r_2(r1, q1))
                    val q2 = com.facebook.internal.q_2.AnrReport
                    val callback = ReportCallback(0)
                    com.facebook.internal.t_2.c(com.facebook.internal.r_2(callback, q2))
                }
            }

            17 -> {
                val sdk = com.facebook.o_2.a
                // Skipped while CrashGuard reports the m_2 class as crashing. Any Throwable from
                // registering the listener goes to CrashGuard.handleThrowable instead of
                // propagating.
                if (enabled && !CrashGuard.isCrashing(com.facebook.appevents.m_2::class.java)) {
                    try {
                        val listener = com.facebook.appevents.l_2()
                        // The listener is added to the list before w.c() is called, so it is
                        // already present when that call runs.
                        com.facebook.internal.w.e.add(listener)
                        com.facebook.internal.w.c()
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.appevents.m_2::class.java, th)
                    }
                }
            }

            // Modes 18, 19 and 20 set the l, m and n flags only when enabling; disabling leaves
            // them as they were.
            18 -> if (enabled) {
                com.facebook.o_2.l = true
            } else {
                val sdk = com.facebook.o_2.a
            }

            19 -> if (enabled) {
                com.facebook.o_2.m = true
            } else {
                val sdk = com.facebook.o_2.a
            }

            20 -> if (enabled) {
                com.facebook.o_2.n = true
            } else {
                val sdk = com.facebook.o_2.a
            }

            // Submits the a0_2 task built with 6 to the executor from o_2.c(). An Exception from
            // execute is dropped by the inner catch, while an Error reaches the outer catch and
            // CrashGuard.
            22 -> if (enabled) {
                val feature = StartupFeature.instance
                if (!CrashGuard.isCrashing(StartupFeature::class.java)) {
                    try {
                        try {
                            com.facebook.o_2.c().execute(com.applovin.impl.sdk.a0_2(6))
                        } catch (e: Exception) {
                            val sdk = com.facebook.o_2.a
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(StartupFeature::class.java, th)
                    }
                }
            }

            23 -> if (enabled) {
                val feature = ToggleFeature.instance
                if (!CrashGuard.isCrashing(ToggleFeature::class.java)) {
                    try {
                        // The flag is set before start(), so it stays true even if start throws.
                        ToggleFeature.enabled = true
                        ToggleFeature.instance.start()
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(ToggleFeature::class.java, th)
                    }
                }
            }

            24 -> if (enabled) {
                val feature = DeferredFeature.instance
                if (!CrashGuard.isCrashing(DeferredFeature::class.java)) {
                    try {
                        // Follows the same pattern as mode 22 with task argument 12. The task is
                        // built inside the outer try, so a failure while constructing it also
                        // reaches CrashGuard.
                        val task = com.applovin.impl.sdk.a0_2(12)
                        try {
                            com.facebook.o_2.c().execute(task)
                        } catch (e: Exception) {
                            // A rejected task is ignored
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(DeferredFeature::class.java, th)
                    }
                }
            }

            25 -> if (enabled) {
                val feature = SwitchFeature.instance
                if (!CrashGuard.isCrashing(SwitchFeature::class.java)) {
                    try {
                        // Follows the same order as mode 23: the flag is set first, then start
                        // runs.
                        SwitchFeature.enabled = true
                        SwitchFeature.instance.start()
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(SwitchFeature::class.java, th)
                    }
                }
            }

            26 -> if (enabled) {
                val feature = FlagFeature.instance
                if (!CrashGuard.isCrashing(FlagFeature::class.java)) {
                    try {
                        // The flag is set before initialize, so it remains true if initialize
                        // throws.
                        FlagFeature.enabled.set(true)
                        FlagFeature.initialize()
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(FlagFeature::class.java, th)
                    }
                }
            }

            // The only branch that acts on both values: GateFeature.enabled follows the argument,
            // and each write is guarded by the same CrashGuard check.
            27 -> {
                val tag = MonitorConfig.tag
                if (enabled) {
                    val gate = GateFeature.instance
                    if (!CrashGuard.isCrashing(GateFeature::class.java)) {
                        try {
                            GateFeature.enabled.set(true)
                        } catch (th: Throwable) {
                            CrashGuard.handleThrowable(GateFeature::class.java, th)
                        }
                    }
                } else {
                    val gate = GateFeature.instance
                    if (!CrashGuard.isCrashing(GateFeature::class.java)) {
                        try {
                            GateFeature.enabled.set(false)
                        } catch (th: Throwable) {
                            CrashGuard.handleThrowable(GateFeature::class.java, th)
                        }
                    }
                }
            }

            28 -> if (enabled) {
                // Installs a process-wide uncaught exception handler at most once, under
                // CrashExceptionHandler.lock, so two concurrent callers cannot both install one.
                // The previous default handler is passed to the new one's constructor.
                synchronized(CrashExceptionHandler.lock) {
                    val sdk = com.facebook.o_2.a
                    if (com.facebook.k0_2.b()) {
                        com.facebook.d0_2.v()
                    }
                    // A second enable only logs a warning; the first installed handler is never
                    // replaced here.
                    if (CrashExceptionHandler.instance != null) {
                        Log.w(CrashExceptionHandler.TAG, "Already enabled!")
                    } else {
                        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                        val handler = CrashExceptionHandler(defaultUncaughtExceptionHandler)
                        CrashExceptionHandler.instance = handler
                        Thread.setDefaultUncaughtExceptionHandler(handler)
                    }
                }
                val featureManager = com.facebook.internal.s_2.a
                // The rest runs only when s_2.c reports the CrashShield entry. It sets the
                // Defaults flag, may send stored reports, and finally sets CrashGuard.enabled.
                if (com.facebook.internal.s_2.c(com.facebook.internal.q_2.CrashShield)) {
                    Defaults.crashShieldEnabled = true
                    if (com.facebook.k0_2.b() && !com.facebook.internal.j0_2.B()) {
                        val reportDir = kotlin.jvm.internal.k_2.B()
                        val files: Array<File> = if (reportDir == null) {
                            arrayOf()
                        } else {
                            // Files are filtered by h0_2(2). A missing directory and a null
                            // listFiles result both give an empty array, so the loop then runs
                            // zero times.
                            reportDir.listFiles(com.facebook.internal.h0_2(2)) ?: arrayOf()
                        }
                        val requests = ArrayList<com.facebook.w>()
                        for (file in files) {
                            val report = InstrumentReport(file)
                            // Invalid reports are skipped. A valid report whose JSON payload
                            // throws JSONException is also left out, with no error raised.
                            if (report.isValid()) {
                                val payload = JSONObject()
                                try {
                                    payload.put("crash_shield", report.toString())
                                    val graphTag = com.facebook.w.j
                                    // The path is the value of o_2.b() followed by "/instruments";
                                    // for example, "abc" gives "abc/instruments". The copyOf call
                                    // only supplies a one-element argument array to format.
                                    val path = String.format(
                                        "%s/instruments",
                                        *Arrays.copyOf(arrayOf<Any?>(com.facebook.o_2.b()), 1)
                                    )
                                    requests.add(
                                        RequestFactory.newRequest(
                                            null,
                                            path,
                                            payload,
                                            com.facebook.c_2(report, 3)
                                        )
                                    )
                                } catch (e: JSONException) {
                                }
                            }
                        }
                        // Requests go out as one batch, and only when at least one was built.
                        // RequestTools.prepare runs on the batch before it is executed on the
                        // o_2.c() executor.
                        if (!requests.isEmpty()) {
                            val batch = com.facebook.z_2(requests)
                            val graphTag = com.facebook.w.j
                            RequestTools.prepare(batch)
                            com.facebook.x_2(batch).executeOnExecutor(com.facebook.o_2.c())
                        }
                    }
                    // Set even when no report files were found or sent.
                    CrashGuard.enabled = true
                }
                val threadCheckManager = com.facebook.internal.s_2.a
                com.facebook.internal.s_2.c(com.facebook.internal.q_2.ThreadCheck)
            }

            else -> if (enabled) {
                // Reached for mode 29 and for every other unlisted mode; reads the report files
                // that pass the h0_2(4) filter.
                val sdk = com.facebook.o_2.a
                if (com.facebook.k0_2.b() && !com.facebook.internal.j0_2.B()) {
                    val reportDir = kotlin.jvm.internal.k_2.B()
                    val files: Array<File> = if (reportDir == null) {
                        arrayOf()
                    } else {
                        reportDir.listFiles(com.facebook.internal.h0_2(4)) ?: arrayOf()
                    }
                    val reports = ArrayList<ErrorReport>()
                    for (file in files) {
                        val report = ErrorReport(file)
                        // Reports missing a message or a time are dropped before sorting.
                        if (report.message != null && report.time != null) {
                            reports.add(report)
                        }
                    }
                    // The list is sorted in place with IndexedComparator(21) before truncation, so
                    // the sort order decides which reports survive the 1000 limit. For example,
                    // with 1500 valid reports only positions 0 to 999 go into the array.
                    ListSorting.sort(reports, IndexedComparator(21))
                    val array = JSONArray()
                    // Sends at most 1000 reports
                    var i = 0
                    while (i < reports.size && i < 1000) {
                        array.put(reports[i])
                        i++
                    }
                    // Passes the array under the "error_reports" name together with a c_2 built
                    // from the full list, which can be longer than the array.
                    kotlin.jvm.internal.k_2.Q("error_reports", array, com.facebook.c_2(reports, 4))
                }
            }
        }
    }

    /**
     * Mode 0 forwards the event. Mode 1 calls start and any other mode calls finish; both ignore
     * the event.
     */
    override fun dispatch(listener: AdLoadCoroutine, event: DispatchEvent) {
        when (mode) {
            0 -> listener.handle(event)
            1 -> listener.start()
            else -> listener.finish()
        }
    }

    /**
     * Class names are resolved only at runtime through reflection, and Class.forName throws
     * ClassNotFoundException when a class is missing.
     */
    override fun findExtractorConstructor(): Constructor<*>? {
        return when (mode) {
            13 -> {
                val order = ExtractorCatalog.typeOrder
                // Comparing against true means a null or non-Boolean result from isAvailable
                // counts as not available, and the method then returns null.
                if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null)
                ) {
                    // Mode 13 returns the constructor that takes one int. The else branch returns
                    // the no-argument MidiExtractor constructor with no availability check.
                    Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                        .asSubclass(ContainerExtractor::class.java).getConstructor(Int::class.javaPrimitiveType)
                } else {
                    null
                }
            }

            else -> {
                val order = ExtractorCatalog.typeOrder
                Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
                    .asSubclass(ContainerExtractor::class.java).getConstructor()
            }
        }
    }

    /**
     * Every branch only casts to PlaybackAnalyticsListener; nothing is called on the object.
     */
    override fun invoke(obj: Any) {
        when (mode) {
            0 -> obj as PlaybackAnalyticsListener
            1 -> obj as PlaybackAnalyticsListener
            2 -> obj as PlaybackAnalyticsListener
            else -> obj as PlaybackAnalyticsListener
        }
    }

    override fun release() {
    }

    /**
     * Each mode decodes one type, reading keys from the target class's companion fields. Most
     * missing keys fall back to defaults instead of failing; the exceptions are values forced with
     * !!.
     */
    override fun fromBundle(bundle: Bundle): BundleConvertible {
        return when (mode) {
            0 -> {
                // The stored rating type must be 2 for this decoder. The default of -1 for a
                // missing key means an absent type never matches.
                kotlin.jvm.internal.k_2.m(bundle.getInt(RatingBase.typeKey, -1) == 2)
                val maxStars = bundle.getInt(CustomViewCallback.maxKey, 5)
                val value = bundle.getFloat(CustomViewCallback.valueKey, -1.0f)
                // A value of -1.0f, which is also the default for a missing key, selects the
                // unrated constructor. For example, maxStars 5 with value 3.5 gives a rated
                // instance, while no value gives an unrated one with 5 stars.
                if (value == -1.0f) CustomViewCallback(maxStars) else CustomViewCallback(maxStars, value)
            }

            1 -> {
                val ratedKey = ThumbValue.ratedKey
                kotlin.jvm.internal.k_2.m(bundle.getInt(RatingBase.typeKey, -1) == 3)
                // upKey is read only when ratedKey is true; otherwise the result is unrated,
                // whatever upKey holds.
                if (bundle.getBoolean(ThumbValue.ratedKey, false)) {
                    ThumbValue(bundle.getBoolean(ThumbValue.upKey, false))
                } else {
                    ThumbValue()
                }
            }

            3 -> {
                val index = bundle.getInt(AdLogger.indexKey, 0)
                // Duration defaults to -9223372036854775807L, which is Long.MIN_VALUE + 1, when
                // its key is missing; position defaults to 0.
                val duration = bundle.getLong(AdLogger.durationKey, -9223372036854775807L)
                val position = bundle.getLong(AdLogger.positionKey, 0L)
                val placeholder = bundle.getBoolean(AdLogger.placeholderKey, false)
                val adBundle = bundle.getBundle(AdLogger.adStateKey)
                // A missing ad state bundle gives AdSchedule.NONE, not null.
                val adState = if (adBundle != null) {
                    AdSchedule.CREATOR.fromBundle(adBundle) as AdSchedule
                } else {
                    AdSchedule.NONE
                }
                val logger = AdLogger()
                // The first two arguments to set are passed as null.
                logger.set(null, null, index, duration, position, adState, placeholder)
                logger
            }

            4 -> {
                val entryBundle = bundle.getBundle(WindowState.itemKey)
                // A missing entry becomes MediaEntry.EMPTY, whereas missing live settings below
                // stay null.
                val entry = if (entryBundle != null) {
                    MediaEntry.CREATOR.fromBundle(entryBundle) as MediaEntry
                } else {
                    MediaEntry.EMPTY
                }
                // The three time fields and the duration share the -9223372036854775807L default;
                // the period indices and the offset default to 0.
                val presentationStart = bundle.getLong(WindowState.presentationStartKey, -9223372036854775807L)
                val windowStart = bundle.getLong(WindowState.windowStartKey, -9223372036854775807L)
                val elapsedRealtime = bundle.getLong(WindowState.elapsedRealtimeKey, -9223372036854775807L)
                val seekable = bundle.getBoolean(WindowState.seekableKey, false)
                val dynamic = bundle.getBoolean(WindowState.dynamicKey, false)
                val liveBundle = bundle.getBundle(WindowState.liveSettingsKey)
                val live: LiveSettings? = if (liveBundle != null) {
                    LiveSettings.CREATOR.fromBundle(liveBundle) as LiveSettings
                } else {
                    null
                }
                val placeholder = bundle.getBoolean(WindowState.placeholderKey, false)
                val defaultPosition = bundle.getLong(WindowState.defaultPositionKey, 0L)
                val duration = bundle.getLong(WindowState.durationKey, -9223372036854775807L)
                val firstPeriod = bundle.getInt(WindowState.firstPeriodKey, 0)
                val lastPeriod = bundle.getInt(WindowState.lastPeriodKey, 0)
                val offset = bundle.getLong(WindowState.offsetKey, 0L)
                val window = WindowState()
                window.set(
                    WindowState.singleUid, entry, null, presentationStart, windowStart, elapsedRealtime,
                    seekable, dynamic, live, defaultPosition, duration, firstPeriod, lastPeriod, offset
                )
                // isPlaceholder is assigned after set, so set never receives it.
                window.isPlaceholder = placeholder
                window
            }

            6 -> {
                val groupKey = GroupInfo.groupKey
                val creator = MediaTrackGroup.CREATOR
                val groupBundle = bundle.getBundle(GroupInfo.groupKey)
                // The group key is required: !! throws NullPointerException if the bundle lacks
                // it.
                val group = creator.fromBundle(groupBundle!!) as MediaTrackGroup
                // Missing support and selection arrays are replaced by zeroed arrays sized to the
                // group. For a group of length 3 these are [0, 0, 0] and [false, false, false].
                val support = Defaults.firstNonNull(
                    bundle.getIntArray(GroupInfo.supportKey),
                    IntArray(group.length)
                ) as IntArray
                val selected = Defaults.firstNonNull(
                    bundle.getBooleanArray(GroupInfo.selectedKey),
                    BooleanArray(group.length)
                ) as BooleanArray
                val adaptive = bundle.getBoolean(GroupInfo.adaptiveKey, false)
                GroupInfo(group, adaptive, support, selected)
            }

            20 -> {
                val formatBundles = bundle.getParcelableArrayList<Bundle>(MediaTrackGroup.formatsKey)
                val formats: com.google.common.collect.l0_2
                // A missing formats list gives the y1_2.g list without decoding anything; a
                // present list is decoded one Bundle at a time by MediaFormat.CREATOR.
                if (formatBundles == null) {
                    val emptyIterator = s0_2.c
                    formats = com.google.common.collect.y1_2.g
                } else {
                    formats = BundleLists.fromBundleList(MediaFormat.CREATOR, formatBundles)
                }
                val id = bundle.getString(MediaTrackGroup.idKey, "")
                // The format list is copied into a MediaFormat array for the constructor; the id
                // falls back to the default argument when its key is absent.
                MediaTrackGroup(id, formats.toArray(arrayOfNulls<MediaFormat>(0)))
            }

            21 -> {
                val groupBundles = bundle.getParcelableArrayList<Bundle>(RenderTrackerBase.groupsKey)
                // A missing group list selects the no-argument constructor rather than an empty
                // array.
                if (groupBundles == null) {
                    RenderTrackerBase()
                } else {
                    RenderTrackerBase(
                        BundleLists.fromBundleList(MediaTrackGroup.CREATOR, groupBundles)
                            .toArray(arrayOfNulls<MediaTrackGroup>(0))
                    )
                }
            }

            22 -> {
                val groupBundles = bundle.getParcelableArrayList<Bundle>(AdSchedule.groupsKey)
                val groups: Array<AdPlaybackState?>
                if (groupBundles == null) {
                    groups = arrayOfNulls(0)
                } else {
                    // The array matches the list size, and CREATOR fills each slot in order, so
                    // slot i of the result comes from bundle i.
                    groups = arrayOfNulls(groupBundles.size)
                    var i = 0
                    while (i < groupBundles.size) {
                        groups[i] = AdPlaybackState.CREATOR.fromBundle(groupBundles[i]) as AdPlaybackState
                        i++
                    }
                }
                val resumePosition = bundle.getLong(AdSchedule.resumePositionKey, 0L)
                // The remaining defaults are 0 for the resume position, -9223372036854775807L for
                // the content duration, and 0 for the removed count.
                val contentDuration = bundle.getLong(AdSchedule.contentDurationKey, -9223372036854775807L)
                val removedCount = bundle.getInt(AdSchedule.removedCountKey, 0)
                AdSchedule(null, groups, resumePosition, contentDuration, removedCount)
            }

            23 -> {
                // These getters take no default, so absent keys read as 0 or false, as Bundle
                // returns them.
                val time = bundle.getLong(AdPlaybackState.timeKey)
                val count = bundle.getInt(AdPlaybackState.countKey)
                val originalCount = bundle.getInt(AdPlaybackState.originalCountKey)
                val uris = bundle.getParcelableArrayList<Uri>(AdPlaybackState.urisKey)
                val states = bundle.getIntArray(AdPlaybackState.statesKey)
                val durations = bundle.getLongArray(AdPlaybackState.durationsKey)
                val resumeOffset = bundle.getLong(AdPlaybackState.resumeOffsetKey)
                val serverInserted = bundle.getBoolean(AdPlaybackState.serverInsertedKey)
                // Null arrays and a null URI list become empty arrays, so the constructor never
                // receives null for any of them.
                AdPlaybackState(
                    time, count, originalCount, states ?: IntArray(0),
                    if (uris == null) arrayOfNulls<Uri>(0) else uris.toArray(arrayOfNulls<Uri>(0)),
                    durations ?: LongArray(0), resumeOffset, serverInserted
                )
            }

            24 -> {
                val sequence = bundle.getCharSequence(Caption.textKey)
                // Missing alignments and a missing bitmap stay null.
                val alignment = bundle.getSerializable(Caption.alignmentKey) as Layout.Alignment?
                val multiRowAlignment = bundle.getSerializable(Caption.multiRowAlignmentKey) as Layout.Alignment?
                val bitmap = bundle.getParcelable<Bitmap>(Caption.bitmapKey)
                val lineKey = Caption.lineKey
                val line: Float
                val lineType: Int
                // line and lineType are read only as a pair: if either key is missing, both fall
                // back to -3.4028235E38f and Int.MIN_VALUE. For example, a bundle with the line
                // key but no line type key yields both unset.
                if (bundle.containsKey(lineKey)) {
                    val lineTypeKey = Caption.lineTypeKey
                    if (bundle.containsKey(lineTypeKey)) {
                        line = bundle.getFloat(lineKey)
                        lineType = bundle.getInt(lineTypeKey)
                    } else {
                        lineType = Int.MIN_VALUE
                        line = -3.4028235E38f
                    }
                } else {
                    lineType = Int.MIN_VALUE
                    line = -3.4028235E38f
                }
                val lineAnchorKey = Caption.lineAnchorKey
                // Each single optional field uses Int.MIN_VALUE for ints and -3.4028235E38f for
                // floats when its key is absent.
                val lineAnchor = if (bundle.containsKey(lineAnchorKey)) bundle.getInt(lineAnchorKey) else Int.MIN_VALUE
                val positionKey = Caption.positionKey
                val position = if (bundle.containsKey(positionKey)) bundle.getFloat(positionKey) else -3.4028235E38f
                val positionAnchorKey = Caption.positionAnchorKey
                val positionAnchor =
                    if (bundle.containsKey(positionAnchorKey)) bundle.getInt(positionAnchorKey) else Int.MIN_VALUE
                val textSizeKey = Caption.textSizeKey
                val textSize: Float
                val textSizeType: Int
                // textSize and textSizeType follow the same paired rule as line.
                if (bundle.containsKey(textSizeKey)) {
                    val textSizeTypeKey = Caption.textSizeTypeKey
                    if (bundle.containsKey(textSizeTypeKey)) {
                        textSize = bundle.getFloat(textSizeKey)
                        textSizeType = bundle.getInt(textSizeTypeKey)
                    } else {
                        textSizeType = Int.MIN_VALUE
                        textSize = -3.4028235E38f
                    }
                } else {
                    textSizeType = Int.MIN_VALUE
                    textSize = -3.4028235E38f
                }
                val sizeKey = Caption.sizeKey
                val size = if (bundle.containsKey(sizeKey)) bundle.getFloat(sizeKey) else -3.4028235E38f
                val bitmapHeightKey = Caption.bitmapHeightKey
                val bitmapHeight =
                    if (bundle.containsKey(bitmapHeightKey)) bundle.getFloat(bitmapHeightKey) else -3.4028235E38f
                val windowColorKey = Caption.windowColorKey
                // hasWindowColorValue records whether the color key was present, because
                // windowColor itself always gets a value.
                var hasWindowColorValue = true
                val windowColor: Int
                if (bundle.containsKey(windowColorKey)) {
                    windowColor = bundle.getInt(windowColorKey)
                } else {
                    windowColor = -16777216
                    hasWindowColorValue = false
                }
                // windowColorSet is true only when the set flag is true and the color key exists;
                // a flag of true with no color key gives false.
                val windowColorSet =
                    if (!bundle.getBoolean(Caption.windowColorSetKey, false)) false else hasWindowColorValue
                val verticalTypeKey = Caption.verticalTypeKey
                val verticalType =
                    if (bundle.containsKey(verticalTypeKey)) bundle.getInt(verticalTypeKey) else Int.MIN_VALUE
                val shearKey = Caption.shearKey
                // Shear defaults to 0.0f, unlike the other optional floats.
                val shear = if (bundle.containsKey(shearKey)) bundle.getFloat(shearKey) else 0.0f
                // textSizeType is passed before textSize, the reverse of the order in which they
                // were read.
                Caption(
                    sequence, alignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor,
                    textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shear
                )
            }

            27 -> {
                // groupIndex and type default to -1, so a missing key makes the condition given to
                // k_2.m false.
                val groupIndex = bundle.getInt(TrackOverride.groupIndexKey, -1)
                val tracks = bundle.getIntArray(TrackOverride.tracksKey)
                val type = bundle.getInt(TrackOverride.typeKey, -1)
                kotlin.jvm.internal.k_2.m(groupIndex >= 0 && type >= 0)
                // tracks!! throws NullPointerException when the tracks key is absent.
                TrackOverride(groupIndex, tracks!!, type)
            }

            28 -> {
                val groupBundle = bundle.getBundle(GroupOverride.groupKey)
                // Both the group bundle and the tracks array are required; if either is missing,
                // !! throws NullPointerException.
                val group = MediaTrackGroup.CREATOR.fromBundle(groupBundle!!) as MediaTrackGroup
                val tracks = bundle.getIntArray(GroupOverride.tracksKey)
                tracks!!
                GroupOverride(
                    group,
                    if (tracks.size == 0) Collections.emptyList<Int>() else IntArrayList(tracks, 0, tracks.size)
                )
            }

            else -> {
                val defaults = SelectionParameters.DEFAULT
                // Every unlisted mode decodes SelectionParameters: ParametersBuilder reads the
                // bundle, and the parameters are built from that builder.
                val builder = ParametersBuilder(bundle)
                SelectionParameters(builder)
            }
        }
    }
}
