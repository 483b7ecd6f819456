/*
 * Holds two untyped slots, values and assignedValue, and implements many unrelated listener,
 * factory and consumer interfaces. Each method casts those slots to the types it needs. The
 * constructor that built an instance decides which methods can work: media source callbacks expect
 * a VideoPlayerBridge in values and a SourceList in assignedValue; native ad callbacks expect a
 * NativeAdHandler and a NativeAdapter; the section consumer expects a BitReader and a TsParser;
 * the fetch callbacks expect a LoadRequest and a SourceFetcher. Calling a method on an instance
 * built for another role fails with a ClassCastException.
 */
package app.workdata

import adapters.NativeAdapter
import adload.LoadError
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.Pair
import android.webkit.WebMessagePort
import androidx.cardview.widget.CardView
import backends.BackendRegistry
import backends.ContextFactory
import banners.PromoBanner
import bits.BitReader
import boundary.BoundaryCasts
import buffer.ByteQueue
import buffer.ByteSequence
import cache.SimpleStore
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.mbridge.msdk.out.SDKInitStatusListener
import common.HashUtils
import component.AndroidComponent
import component.ComponentTask
import config.ConfigSource
import construction.ObjectFactory
import app.invalidation.WorkDatabase2
import decoding.BufferedStream
import decoding.DecodeListener
import dispatch.ValueEventTask
import app.dispatch.DispatchTask
import extract.TrackFactory
import extract.TrackSink
import factory.InstanceFactory
import fetching.SourceFetcher
import formats.FormatBuilder
import inject.InstanceProvider
import json.JsonEscaper
import kotlin.jvm.internal.g0_2
import loaders.LoadRequest
import loadevents.MediaLoadInfo
import mediation.AdEngine
import mediation.AdLoadingError
import mediation.AdNetworkConfig
import mediation.NativeAdEngine
import ad.mediation.NativeAdHandler
import mediautil.ByteReader
import mediautil.EventHandler
import mediautil.LooperEventHandler
import mediautil.TimestampShifter
import nativead.CloseListener
import nativead.NativeAdEventListener
import nativead.NativeAdUnit
import options.PrefixSet
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import output.ExtractorTarget
import playlist.CloseButtonFragment
import playlist.ConcatenatedTimeline
import playlist.LoadEventTask
import playlist.VideoPlayerBridge
import pools.BitmapRecycler
import sessions.SessionEventListener
import source.LoadInfo
import source.PeriodId
import source.SourceEventListener
import sources.RenderTrackerBase
import sources.SourceList
import stats.StatSender
import streams.FailureTrackingStream
import text.StringJoin
import trackids.TrackIdSource
import ts.ProgramMapParser
import ts.SectionConsumer
import ts.SectionParser
import ts.TsParser
import util.Support
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger

class NativeAdEventRelay : com.bumptech.glide.load.data.d_2, DecodeListener, SDKInitStatusListener, BiddingTokenCallback,
    InstanceFactory, SourceEventListener, SessionEventListener, SectionConsumer, Continuation<Any?, Any?>, ObjectFactory,
    NativeAdEventListener, CloseListener {
    /**
     * First slot. Depending on the constructor it holds a port, a handler, a BitReader, a list of
     * formats, preferences, a stream, a Callable and so on. Every method casts it to the type that
     * method expects.
     */
    var values: Any? = null
    /**
     * Second slot, filled per constructor like values. Several constructors leave it null, so
     * methods that read it only work on instances built with a matching second object.
     */
    var assignedValue: Any? = null

    /**
     * Only the port is stored; assignedValue stays null.
     */
    constructor(port: WebMessagePort) {
        values = port
    }

    override fun onKeysRestored(
        windowIndex: Int,
        mediaPeriodId: PeriodId?
    ) {
        // Every media source callback here follows the same pattern. An event whose period
        // toWindowPair can't match is dropped. Otherwise it is posted to the SourceList's looper
        // handler, so listeners receive it on that thread. The last CloseButtonFragment argument
        // selects the event: this method passes 1, onKeysLoaded 0, onKeysRemoved 2 and
        // onSessionReleased 3.
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(CloseButtonFragment(this, pair, 1))
        }
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        loadData: MediaLoadInfo
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(DispatchTask(this, pair, loadData, 21))
        }
    }

    override fun onKeysLoaded(
        windowIndex: Int,
        mediaPeriodId: PeriodId?
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(CloseButtonFragment(this, pair, 0))
        }
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        loadInfo: LoadInfo,
        loadData: MediaLoadInfo
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            // LoadEventTask codes in this class: 0 from onLoadStarted, 1 from onLoadCompleted, 2
            // from this canceled callback.
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(LoadEventTask(this, pair, loadInfo, loadData, 2))
        }
    }

    override fun onSessionReleased(
        windowIndex: Int,
        mediaPeriodId: PeriodId?
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(CloseButtonFragment(this, pair, 3))
        }
    }

    override fun initialize(
        adjuster: TimestampShifter,
        target: ExtractorTarget,
        idSource: TrackIdSource
    ) {
    }

    /**
     * Reads a program association section for the TsParser in assignedValue. It registers a
     * ProgramMapParser for each program PID not yet known, then stops listening on PID 0.
     */
    override fun consume(buffer: ByteReader) {
        // A table id other than 0 is not a program association section, so the whole buffer is
        // ignored.
        if (buffer.readUnsignedByte() != 0) {
            return
        }
        // The section syntax indicator bit (0x80) must be set; sections without it are ignored.
        if ((buffer.readUnsignedByte() and 0x80) == 0) {
            return
        }
        // Skips the remaining header bytes so the reader sits at the first 4-byte program entry.
        buffer.skipBytes(6)
        // Each entry is 4 bytes, so 12 remaining bytes give 3 entries; a trailing partial entry is
        // not read.
        val bound = (buffer.limit - buffer.position) / 4
        for (i in 0 until bound) {
            val bits = values as BitReader
            // The entry is copied into the BitReader's 4-byte array and parsed from bit 0. For
            // example, bytes 00 01 E1 00 give program number 1; the 3 reserved bits are skipped,
            // leaving PID 0x100 = 256.
            buffer.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            val programNumber: Int = (values as BitReader).readBits(16)
            (values as BitReader).skipBits(3)
            // Program number 0 carries no program map PID, so its 13 PID bits are skipped without
            // registering anything.
            if (programNumber == 0) {
                (values as BitReader).skipBits(13)
            } else {
                val pid: Int = (values as BitReader).readBits(13)
                // A PID that already has a reader is left untouched, so duplicate entries neither
                // replace a parser nor count twice toward remainingTables.
                if ((assignedValue as TsParser).payloadReaders.get(pid) == null) {
                    val parser = assignedValue as TsParser
                    parser.payloadReaders.put(pid, SectionParser(ProgramMapParser(parser, pid)))
                    parser.remainingTables++
                }
            }
        }
        val parser = assignedValue as TsParser
        // Removing the PID 0 reader means later association sections are no longer routed here.
        parser.payloadReaders.remove(0)
    }

    /**
     * Reports a failure only if the SourceFetcher's current loadData is this exact LoadRequest
     * (identity, not equality). A failure from a request that has since been replaced is ignored.
     */
    override fun c(exception: Exception) {
        val generator = assignedValue as SourceFetcher
        val request = values as LoadRequest
        val current = generator.loadData
        if (current != null && current === request) {
            val activeGenerator = assignedValue as SourceFetcher
            val activeRequest = values as LoadRequest
            val callback = activeGenerator.callback
            val key = activeGenerator.originalKey
            val fetcher = activeRequest.fetcher
            callback.onFetchFailed(key, exception, fetcher, fetcher.d())
        }
    }

    override fun construct(): Any {
        // Never returns. It always throws an exception built from the String held in values.
        throw com.google.gson.p_2(values as String)
    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        loadInfo: LoadInfo,
        loadData: MediaLoadInfo
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(LoadEventTask(this, pair, loadInfo, loadData, 0))
        }
    }

    override fun onNoAd(reason: LoadError) {
        // The log text and the listener calls are independent. The NativeAdHandler in values
        // receives the load error along with the NativeAdapter from assignedValue.
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: No ad (" + (reason as AdLoadingError).message + ")"
        )
        (values as NativeAdHandler).onMediationNativeNoData(reason, assignedValue as NativeAdapter)
    }

    override fun onCloseManually(ad: NativeAdUnit) {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: the ad [" + ad + "] should close manually"
        )
        // Forwarded only when the engine's native ad has a close listener; otherwise the call is
        // just logged.
        val nativeAd: NativeAdUnit = ((values as NativeAdHandler).owner as NativeAdEngine).nativeAd
        val listener: CloseListener? = nativeAd.closeListener
        listener?.onCloseManually(nativeAd)
    }

    override fun onDecodeComplete(bitmap: Bitmap?, pool: BitmapRecycler) {
        // If the wrapped stream recorded an IOException while decoding, the bitmap (if any) is
        // handed back to the pool before rethrowing, so it doesn't escape the pool when decoding
        // fails.
        val exception: IOException? = (assignedValue as FailureTrackingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    override fun get(): Any {
        // Builds a new BackendRegistry on every call. values must provide a Context and
        // assignedValue a ContextFactory.
        val context = (values as InstanceProvider<*>).get() as Context
        val factory = (assignedValue as InstanceProvider<*>).get()
        return BackendRegistry(context, factory as ContextFactory)
    }

    override fun onKeysRemoved(
        windowIndex: Int,
        mediaPeriodId: PeriodId?
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(CloseButtonFragment(this, pair, 2))
        }
    }

    override fun shouldCloseAutomatically(): Boolean {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: call 'shouldCloseAutomatically' for the ad"
        )
        val listener: CloseListener? =
            ((values as NativeAdHandler).owner as NativeAdEngine).nativeAd.closeListener
        // With no close listener set, the answer defaults to true.
        return if (listener == null) true else listener.shouldCloseAutomatically()
    }

    override fun onLoad(ad: NativeAdUnit, banner: PromoBanner) {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: Ad loaded"
        )
        (values as NativeAdHandler).onMediationNativeLoaded(banner, assignedValue as NativeAdapter)
    }

    override fun onClick() {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: Ad clicked"
        )
        val mediationNativeAdHandler = values as NativeAdHandler
        val adapter = assignedValue as NativeAdapter
        val engine: AdEngine = mediationNativeAdHandler.owner as NativeAdEngine
        // Only the adapter the engine is currently using may report. Clicks from any other adapter
        // are logged but otherwise ignored. The "click" stats are sent only when the engine still
        // has a Context, but the listener is notified either way.
        if (engine.currentAdapter === adapter) {
            val context: Context? = engine.getContext()
            if (context != null) {
                StatSender.send(
                    context,
                    (mediationNativeAdHandler.data as AdNetworkConfig).statHolder.getStats("click")
                )
            }
            val listener: NativeAdEventListener? =
                (mediationNativeAdHandler.owner as NativeAdEngine).nativeAd.eventListener
            listener?.onClick()
        }
    }

    override fun onShow() {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: Ad shown"
        )
        val mediationNativeAdHandler = values as NativeAdHandler
        val adapter = assignedValue as NativeAdapter
        val engine: AdEngine = mediationNativeAdHandler.owner as NativeAdEngine
        // Same gating as onClick: only the engine's current adapter counts. The "show" stats need
        // a non-null Context, while the listener call does not.
        if (engine.currentAdapter === adapter) {
            val context: Context? = engine.getContext()
            if (context != null) {
                StatSender.send(
                    context,
                    (mediationNativeAdHandler.data as AdNetworkConfig).statHolder.getStats("show")
                )
            }
            val listener: NativeAdEventListener? =
                (mediationNativeAdHandler.owner as NativeAdEngine).nativeAd.eventListener
            listener?.onShow()
        }
    }

    override fun onObtainBounds() {
        val stream = values as BufferedStream
        // markLimit is changed while holding the stream's monitor, so the write is ordered with
        // other code that synchronizes on the same stream.
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    override fun n(data: Any?) {
        val generator = assignedValue as SourceFetcher
        val request = values as LoadRequest
        val current = generator.loadData
        // Same identity check as the failure path: results for a request that is no longer current
        // are dropped.
        if (current != null && current === request) {
            val activeGenerator = assignedValue as SourceFetcher
            val activeRequest = values as LoadRequest
            val policy = activeGenerator.helper.diskCachePolicy
            // Non-null data whose source the disk cache policy accepts is kept in dataToCache, and
            // the fetch is rescheduled to go through the cache first. Null data, or data the
            // policy rejects, goes straight to onFetchReady with the source key and the original
            // key.
            if (data != null && policy.isDataCacheable(activeRequest.fetcher.d())) {
                activeGenerator.dataToCache = data
                activeGenerator.callback.reschedule()
            } else {
                val callback = activeGenerator.callback
                val key = activeRequest.sourceKey
                val fetcher = activeRequest.fetcher
                callback.onFetchReady(key, data, fetcher, fetcher.d(), activeGenerator.originalKey)
            }
        }
    }

    override fun onCloseAutomatically(ad: NativeAdUnit) {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: the ad [" + ad + "] should close automatically"
        )
        // As with manual closing, nothing happens beyond logging when the native ad has no close
        // listener.
        val nativeAd: NativeAdUnit = ((values as NativeAdHandler).owner as NativeAdEngine).nativeAd
        val listener: CloseListener? = nativeAd.closeListener
        listener?.onCloseAutomatically(nativeAd)
    }

    override fun onBiddingTokenCollected(biddingToken: String?) {
        (values as SignalCallbacks).onSuccess(biddingToken)
    }

    override fun onInitFail(errorMessage: String?) {
        // The callback receives only the message text, while the whole AdError is logged under the
        // adapter's tag.
        val adError: AdError = kotlin.jvm.internal.l_2.U(105, errorMessage)
        (values as InitializationCompleteCallback).onInitializationFailed(adError.message)
        Log.w(MintegralMediationAdapter.TAG, adError.toString())
    }

    override fun onInitSuccess() {
        (values as InitializationCompleteCallback).onInitializationSucceeded()
    }

    override fun onVideoComplete() {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: Video completed"
        )
        val mediationNativeAdHandler = values as NativeAdHandler
        val adapter = assignedValue as NativeAdapter
        val engine = mediationNativeAdHandler.owner as NativeAdEngine
        // Video events are forwarded only when this relay's adapter is the engine's current one,
        // and only if the native ad has an event listener.
        if (engine.currentAdapter === adapter) {
            val listener: NativeAdEventListener? = engine.nativeAd.eventListener
            listener?.onVideoComplete()
        }
    }

    override fun onVideoPause() {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: Video paused"
        )
        val mediationNativeAdHandler = values as NativeAdHandler
        val adapter = assignedValue as NativeAdapter
        val engine = mediationNativeAdHandler.owner as NativeAdEngine
        if (engine.currentAdapter === adapter) {
            val listener: NativeAdEventListener? = engine.nativeAd.eventListener
            listener?.onVideoPause()
        }
    }

    override fun onVideoPlay() {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: Video playing"
        )
        val mediationNativeAdHandler = values as NativeAdHandler
        val adapter = assignedValue as NativeAdapter
        val engine = mediationNativeAdHandler.owner as NativeAdEngine
        if (engine.currentAdapter === adapter) {
            val listener: NativeAdEventListener? = engine.nativeAd.eventListener
            listener?.onVideoPlay()
        }
    }

    /**
     * Drops both references. Every method that casts a slot fails afterwards until a slot is set
     * again.
     */
    fun clear() {
        values = null
        assignedValue = null
    }

    // Creates one closed caption track per format in values and stores it in assignedValue.
    fun createTracks(factory: TrackFactory, idSource: TrackIdSource) {
        var index = 0
        // The loop length comes from the TrackSink array. The list constructor sizes that array to
        // tracks.size, which keeps every index valid for the list in values too.
        while (index < (assignedValue as Array<TrackSink?>).size) {
            // A fresh id is generated before each track, so every caption track gets its own track
            // id from idSource.
            idSource.generateNewId()
            val track: TrackSink = factory.track(idSource.getTrackId(), 3)
            val format = (values as List<*>)[index] as androidx.media3.common.b_2
            val sampleMimeType: String? = format.n
            // Any MIME type other than the CEA-608 and CEA-708 caption types fails this check and
            // stops track creation at that index.
            Support.checkArgument(
                "application/cea-608" == sampleMimeType || "application/cea-708" == sampleMimeType,
                "Invalid closed caption MIME type provided: " + sampleMimeType
            )
            var id: String? = format.b
            // A format without an id takes idSource's current format id instead.
            if (id == null) {
                id = idSource.getFormatId()
            }
            // Copies the selection flags, language, accessibility channel and initialization data
            // from the source format. The built format is then declared on the new track.
            val builder = FormatBuilder()
            builder.id = id
            builder.sampleMimeType = sampleMimeType
            builder.selectionFlags = format.f
            builder.language = format.d
            builder.accessibilityChannel = format.F
            builder.initializationData = format.p
            track.format(androidx.media3.common.b_2(builder))
            (assignedValue as Array<TrackSink?>)[index] = track
            index++
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        loadInfo: LoadInfo,
        loadData: MediaLoadInfo,
        exception: IOException,
        wasCanceled: Boolean
    ) {
        // Load errors use RenderTrackerBase rather than LoadEventTask, so the exception and the
        // wasCanceled flag travel with the event.
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(
                RenderTrackerBase(this, pair, loadInfo, loadData, exception, wasCanceled, 3)
            )
        }
    }

    // Maps a child period to its index and id in the concatenated playlist; null if the period isn't active.
    fun toWindowPair(
        windowIndex: Int,
        mediaPeriodId: PeriodId?
    ): Pair<Int, PeriodId?>? {
        // With a null mediaPeriodId the search is skipped and resolvedId stays null. The event is
        // still forwarded, with only the window index shifted.
        var resolvedId: PeriodId? = null
        if (mediaPeriodId != null) {
            val holder = values as VideoPlayerBridge
            // Linear search for a period in the holder with the same sequence number. The first
            // match wins.
            var index = 0
            while (true) {
                if (index < holder.mediaPeriodIds.size) {
                    if ((holder.mediaPeriodIds.get(index) as PeriodId).sequenceNumber != mediaPeriodId.sequenceNumber) {
                        index++
                        continue
                    }
                    val uid = holder.uid
                    val marker = ConcatenatedTimeline.marker
                    // The matched id's period uid becomes a Pair of the holder's uid and the
                    // original period uid. This makes it distinct from equal uids in other
                    // children of the playlist.
                    resolvedId = mediaPeriodId.copyWithPeriodUid(Pair.create(uid, mediaPeriodId.periodUid))
                } else {
                    resolvedId = null
                }
                if (resolvedId == null) {
                    // No period with that sequence number means the event is dropped: every caller
                    // posts nothing when it gets null.
                    return null
                }
                break
            }
        }
        // Window indices are offset into the concatenated playlist. For example, child window 2
        // with firstWindowIndex 5 becomes window 7.
        return Pair.create(windowIndex + (values as VideoPlayerBridge).firstWindowIndex, resolvedId)
    }

    fun getPreventCornerOverlap(): Boolean {
        return (assignedValue as CardView).preventCornerOverlap
    }

    override fun then(task: Task<Any?>): Any? {
        // The task's own result is ignored. The Callable in values is run each time, and anything
        // it throws propagates out of then.
        return (values as Callable<*>).call()
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        loadInfo: LoadInfo,
        loadData: MediaLoadInfo
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(LoadEventTask(this, pair, loadInfo, loadData, 1))
        }
    }

    override fun onSessionError(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        error: Exception
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(DispatchTask(this, pair, error, 22))
        }
    }

    fun onAdChoicesIconDownloaded(loaded: Boolean) {
        g0_2.e(
            null,
            "MyTargetNativeAdAdapter: AdChoices icon downloading successfully"
        )
        val mediationNativeAdHandler = values as NativeAdHandler
        val adapter = assignedValue as NativeAdapter
        val engine = mediationNativeAdHandler.owner as NativeAdEngine
        // Only the engine's current adapter forwards the result, and only if the native ad has an
        // AdChoices listener. That listener is itself a NativeAdEventRelay, so the call repeats
        // the same checks against that relay's own slots.
        if (engine.currentAdapter === adapter) {
            val iconListener: NativeAdEventRelay? = engine.nativeAd.adChoicesListener
            if (iconListener != null) {
                g0_2.e(
                    null,
                    StringJoin.start(
                        "MediationNativeAdEngine: AdChoices icon from",
                        (mediationNativeAdHandler.data as AdNetworkConfig).name
                    ).append(if (loaded) " ad network loaded successfully" else " hasn't loaded").toString()
                )
                val nativeAd: NativeAdUnit = (mediationNativeAdHandler.owner as NativeAdEngine).nativeAd
                iconListener.onAdChoicesIconDownloaded(loaded)
            }
        }
    }

    override fun onSessionAcquired(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        state: Int
    ) {
        val pair = toWindowPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            val handler: EventHandler = (assignedValue as SourceList).eventHandler as EventHandler
            (handler as LooperEventHandler).post(ValueEventTask(this, pair, state, 9))
        }
    }

    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        (assignedValue as CardView).f.set(left, top, right, bottom)
        val view = assignedValue as CardView
        CardView.a(
            view, left + view.d.left, top + view.d.top, right + view.d.right,
            bottom + view.d.bottom
        )
    }

    constructor(first: Any?, second: Any?) {
        values = first
        assignedValue = second
    }

    /**
     * The third argument only distinguishes this overload from the two-argument one and is not
     * read. Here the first argument goes to assignedValue and the second to values.
     */
    constructor(second: Any?, first: Any?, order: Int) {
        assignedValue = second
        values = first
    }

    constructor(handler: InvocationHandler) {
        // Only assignedValue is set, to the handler cast to the boundary port interface; values
        // stays null.
        assignedValue = BoundaryCasts.cast(
            WebMessagePortBoundaryInterface::class.java,
            handler
        ) as WebMessagePortBoundaryInterface
    }

    constructor(context: Context) {
        // Reads a private SharedPreferences file named "odt_storage" and pairs it with a new
        // SimpleStore.
        values = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE)
        assignedValue = SimpleStore(11)
    }

    constructor(androidComponent: AndroidComponent) {
        values = androidComponent
        // assignedValue holds a lazy wrapper around a ComponentTask bound to this instance, so the
        // task's work is deferred until first use.
        assignedValue = Support.lazy(ComponentTask(this, 1))
    }

    constructor(database: WorkDatabase2) {
        values = database
        // The LegacyRandomImpl receives this instance and the database, so it can reach both
        // through the relay.
        assignedValue = LegacyRandomImpl(this, database, 3)
    }

    // The kind selects which pair of objects is held; 17 leaves both empty.
    constructor(kind: Int, flags: Int) {
        // flags is never read. Kind 29 gives a HashMap in values, kind 24 gives two
        // AtomicIntegers, and kind 25 leaves both slots null like 17. Any other kind creates a
        // ByteArrayOutputStream with a 512-byte initial capacity and wraps it in a
        // DataOutputStream, so bytes written through assignedValue end up in values.
        if (kind != 17) {
            if (kind != 29) {
                if (kind != 24) {
                    if (kind != 25) {
                        values = ByteArrayOutputStream(512)
                        assignedValue = DataOutputStream(values as ByteArrayOutputStream)
                        return
                    }
                    return
                }
                values = AtomicInteger()
                assignedValue = AtomicInteger()
                return
            }
            values = HashMap<Any?, Any?>()
            assignedValue = null
            return
        }
    }

    constructor(tracks: List<*>) {
        values = tracks
        // The array starts all null. createTracks later fills one entry per element of the list.
        assignedValue = arrayOfNulls<TrackSink>(tracks.size)
    }

    constructor(config: ConfigSource) {
        assignedValue = HashUtils.create()
        values = config
    }

    constructor(view: CardView) {
        assignedValue = view
    }

    constructor(parser: TsParser) {
        assignedValue = parser
        // The 4-byte array matches the size of one program entry that consume copies in before
        // parsing.
        values = BitReader(ByteArray(4), 6)
    }

    companion object {
        // Writes each string as a quoted, escaped JSON string and collects the encoded bytes.
        @JvmStatic
        fun quoteJsonStrings(vararg strings: String): NativeAdEventRelay {
            try {
                // One encoded sequence per input string, at the same index as its string.
                val quoted = arrayOfNulls<ByteSequence>(strings.size)
                val buffer = ByteQueue()
                for (index in strings.indices) {
                    val string = strings[index]
                    val replacements = JsonEscaper.REPLACEMENT_CHARS
                    // 34 is the double quote character; the string's encoded form opens and closes
                    // with it.
                    buffer.writeByte(34)
                    val length = string.length
                    var last = 0
                    // last marks the start of the pending run of characters that need no escaping.
                    // Such runs are copied in one writeUtf8Range call just before an escape, or at
                    // the end. For example, with "ab" + escapable char + "c", the code writes
                    // "ab", then the replacement, then "c".
                    for (position in 0 until length) {
                        val ch = string[position]
                        val replacement: String?
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code]
                            if (replacement == null) {
                                continue
                            }
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < position) {
                            buffer.writeUtf8Range(last, position, string)
                        }
                        buffer.writeUtf8(replacement)
                        last = position + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8Range(last, length, string)
                    }
                    buffer.writeByte(34)
                    // Drops one byte from the head of the queue. When the queue held only this
                    // string's bytes, that is the opening quote. The rest is then read out as this
                    // string's encoded form.
                    buffer.readByte()
                    quoted[index] = buffer.readByteString()
                }
                // values gets a copy of the input strings and assignedValue the PrefixSet built
                // from the encoded forms, in the same order.
                return NativeAdEventRelay(strings.clone(), PrefixSet.of(quoted))
            } catch (e: IOException) {
                // An IOException from the in-memory queue is rethrown as an unchecked
                // AssertionError, so callers never handle IOException.
                throw AssertionError(e)
            }
        }
    }
}
