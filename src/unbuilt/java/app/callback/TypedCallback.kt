/*
 * One callback object serves many unrelated interfaces. Each method casts the shared target to the
 * type it needs and acts on it, so a call whose cast does not fit the target throws
 * ClassCastException. In methods with several branches, kind picks the branch, and any unmatched
 * value falls to the final else branch. Both fields are fixed at construction, so all changing
 * state lives on the target or on the argument passed in.
 */
package app.callback

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewParent

import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import app.lifecycle.SessionEvent
import app.lifecycle.SessionEvents

import ad.mediation.ActionCallback
import ad.mediation.AdCallback
import ad.mediation.AdItemClickHandler
import ad.mediation.AdListView
import ad.mediation.BannerController
import ad.mediation.CardImpressionTracker
import ad.mediation.CardStackLayout
import ad.mediation.CardsListenerAdapter
import ad.mediation.ContextCallback
import ad.mediation.DismissibleAd
import ad.mediation.HelperView
import ad.mediation.InterstitialController
import ad.mediation.ItemClickCallback
import ad.mediation.RefreshTask
import ad.mediation.ViewabilityTracker
import ad.mediation.VisibilityCallback
import ad.mediation.VisibilityHandler

import codec.CodecEntry
import codec.CodecLookup
import codec.CodecScorer

import configcore.ConfigComponent

import configfetch.ConfigContainerSource
import configfetch.FetchResult

import crashlytics.NativeComponent
import crashlytics.NativeComponentHolder
import crashlytics.RolloutsSubscriber

import deferred.ComponentProvider
import deferred.DeferredHandler

import download.DownloadJob
import download.DownloadRunner

import encoding.CharsetHolder

import extractor.StreamMetadata
import extractor.TimestampConverter

import java.io.File
import java.lang.ref.Reference
import java.util.concurrent.Executor

import kotlin.jvm.internal.g0_2

import listeners.DeferredListener

import logging.CrashLogger

import mediautil.ListenerEvent
import mediautil.MediaMath

import player.DeviceDetails
import player.MediaInfo
import player.PlayerCallback
import player.PlayerEventListener
import player.TrackFormat

import reports.ReportResult

import selection.SelectionParameters

import subtitle.CueSet

import transport.PayloadTransformer

/**
 * Shared callback whose behaviour is selected by [kind] and applied to [target].
 */
class TypedCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : StoreFunction,
    ListenerEvent,
    TimestampConverter,
    CodecScorer,
    DeferredHandler,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    PayloadTransformer,
    ContextCallback,
    ActionCallback,
    ItemClickCallback,
    VisibilityCallback,
    AdCallback {

    /**
     * Cancels the controller's pending job, if there is one, before resetting it. It then renders
     * the ad content with the context of the controller's container view rather than the argument.
     */
    override fun onContext(context: Context) {
        val controller = target as BannerController
        val job = controller.pendingJob
        if (job != null) {
            job.cancel()
        }
        controller.resetState()
        val viewContext = controller.getContainer().context
        controller.renderer.render(controller.adContent, viewContext)
    }

    /**
     * Kind 1 fills the target map from a cursor and returns null. Every other kind encodes a
     * session event, logs it at debug level and returns it as bytes in CharsetHolder.CHARSET.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            1 -> {
                // Groups the metadata rows of the cursor by their event id.
                @Suppress("UNCHECKED_CAST")
                val map = target as MutableMap<Long, MutableSet<MetadataEntry>>
                // Reads from the cursor's current position to its end, so rows already passed are
                // skipped. For rows (7,a,b), (7,c,d) and (8,e,f), key 7 gains two entries and key
                // 8 gains one.
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    var set = map[id]
                    // A set is created only for an id not yet in the map; ids already present keep
                    // their existing sets and add to them.
                    if (set == null) {
                        set = HashSet()
                        map[id] = set
                    }
                    set.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
                }
                return null
            }
            else -> {
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(o as SessionEvent)
                Log.d("EventGDTLogger", "Session Event: $encoded")
                return encoded.toByteArray(CharsetHolder.CHARSET)
            }
        }
    }

    /**
     * Scores 1 when the codec's MIME type matches the format's or CodecLookup's alternative, and
     * the codec accepts the format with false passed. Because && short-circuits, supportsFormat
     * runs only after a match; a codec of the right type that rejects the format scores 0.
     */
    override fun score(o: Any?): Int {
        val format = target as TrackFormat
        val codec = o as CodecEntry
        val mimeType = format.mimeType
        val codecMimeType = codec.mimeType
        return if ((codecMimeType == mimeType || codecMimeType == CodecLookup.alternativeMimeType(format))
            && codec.supportsFormat(format, false)
        ) 1 else 0
    }

    override fun onAction() {
        (target as RefreshTask).execute()
    }

    /**
     * Kind 16 hands the provided native component to the holder; any other kind registers the
     * target as a rollouts subscriber.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handle(provider: ComponentProvider) {
        when (kind) {
            16 -> {
                val holder = target as NativeComponentHolder
                // Level 3 is Log.DEBUG, so the message is written only when debug logging is
                // enabled for the tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
                }
                val component = provider.get() as NativeComponent
                holder.availableComponent.set(component)
            }
            else -> {
                val subscriber = target as RolloutsSubscriber
                val rolloutsState = (provider.get() as ConfigComponent).getDefaultConfig().rolloutsState
                (rolloutsState.subscribers as MutableSet<Any?>).add(subscriber)
                val task = (rolloutsState.configSource as ConfigContainerSource).load()
                task.addOnSuccessListener(
                    rolloutsState.executor as Executor,
                    DeferredListener(rolloutsState, task, subscriber, 10)
                )
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
                }
            }
        }
    }

    /**
     * Kind 22 reports the visible card numbers to the impression tracker, kind 23 marks the ad
     * dismissed, and any other kind fires the interstitial timeout.
     */
    fun dispatch() {
        when (kind) {
            22 -> {
                val cardLayout = target as CardStackLayout
                val listener = cardLayout.cardsListener
                if (listener != null) {
                    val visibleCardNumbers = cardLayout.visibleCardNumbers
                    val context = cardLayout.context
                    ((listener as CardsListenerAdapter).tracker as CardImpressionTracker)
                        .trackVisibleCards(visibleCardNumbers, context)
                }
            }
            23 -> (target as DismissibleAd).dismissed = true
            else -> (target as InterstitialController).onTimeout()
        }
    }

    fun onProgress(contentLength: Long, bytesDownloaded: Long) {
        val listener = (target as DownloadRunner).progressListener
        if (listener != null) {
            // An unknown (-1) or zero length yields -1 instead of dividing by zero; 250 of 1000
            // bytes gives 25.0.
            val percentDownloaded =
                if (contentLength != -1L && contentLength != 0L) bytesDownloaded * 100.0f / contentLength else -1.0f
            val job = listener as DownloadJob
            job.progress.bytesDownloaded = bytesDownloaded
            job.progress.percentDownloaded = percentDownloaded
            // Byte count and percentage are updated on every call. The length is stored and posted
            // only when it differs from the job's last one, and it is still stored when there is
            // no handler.
            if (contentLength != job.contentLength) {
                job.contentLength = contentLength
                val handler: Handler? = job.handler
                // For 5,000,000,000 bytes, message 10 carries 1 and 705,032,704 as its two int
                // arguments, with the job as its object.
                if (handler != null) {
                    // The new content length is split into its high and low 32 bits.
                    handler.obtainMessage(10, (contentLength shr 32).toInt(), contentLength.toInt(), job)
                        .sendToTarget()
                }
            }
        }
    }

    override fun onItemClick(position: Int, view: View) {
        val listView = target as AdListView
        // Clicks on disabled views, and clicks when no handler is set, are dropped; otherwise only
        // the position is forwarded.
        if (view.isEnabled) {
            val clickHandler = listView.clickHandler
            if (clickHandler != null) {
                (clickHandler as AdItemClickHandler).onItemClicked(position)
            }
        }
    }

    /**
     * Each kind passes one stored value to the listener given as the argument. Kind 2 sends the
     * MediaInfo fixed at construction, while kind 3 reads the player's current media info at call
     * time.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            2 -> {
                val mediaInfo = target as MediaInfo
                (o as PlayerEventListener).onMediaInfoChanged(mediaInfo)
            }
            3 -> {
                val callback = target as PlayerCallback
                (o as PlayerEventListener).onMediaInfoChanged(callback.player.mediaInfo)
            }
            4 -> {
                val metadata = target as Metadata
                (o as PlayerEventListener).onMetadata(metadata)
            }
            5 -> {
                val deviceDetails = target as DeviceDetails
                (o as PlayerEventListener).onDeviceInfo(deviceDetails)
            }
            6 -> {
                val cues = target as CueSet
                (o as PlayerEventListener).onCues(cues)
            }
            else -> {
                val parameters = target as SelectionParameters
                (o as PlayerEventListener).onSelectionParameters(parameters)
            }
        }
    }

    /**
     * The continuation's result is true when the report task succeeded and false otherwise.
     */
    override fun then(task: Task<Any?>): Any? {
        val enqueued: Boolean
        if (task.isSuccessful) {
            val result = task.result as ReportResult
            val logger = CrashLogger.DEFAULT
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
            val reportFile: File = result.file
            // The file is deleted only after a successful enqueue; if deletion fails, only a
            // warning is logged and true is still returned.
            if (reportFile.delete()) {
                logger.debug("Deleted report file: " + reportFile.path)
            } else {
                logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
            }
            enqueued = true
        } else {
            Log.w(
                "FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            enqueued = false
        }
        return enqueued
    }

    /**
     * Kind 21 drives the viewability tracker; any other kind only notifies the visibility handler.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        when (kind) {
            21 -> {
                val tracker = target as ViewabilityTracker
                val helperRef: Reference<*>? = tracker.helperViewRef
                // A missing reference and a cleared one are handled alike: both log and then set
                // helperViewRef to null.
                val helperView = if (helperRef == null) null else helperRef.get() as HelperView?
                if (helperView == null) {
                    g0_2.e("ViewabilityTracker", "help view is null")
                } else {
                    val parent: ViewParent? = helperView.parent
                    val rootRef: Reference<*>? = tracker.rootViewRef
                    val rootView = if (rootRef == null) null else rootRef.get() as View?
                    if (parent != null && parent === rootView) {
                        g0_2.e("ViewabilityTracker", "onViewVisibilityChanged = $visible")
                        val session = tracker.trackingSession
                        val monitor = tracker.visibilityMonitor
                        // Becoming visible starts measuring, and starts the monitor only if the
                        // tracker has started. Becoming hidden stops the monitor and reports false
                        // with 0.0 for the root view.
                        if (visible) {
                            tracker.startMeasuring()
                            if (tracker.started) {
                                monitor.start(session)
                            }
                            return
                        }
                        monitor.stop(session)
                        tracker.reportExposure(false, 0.0f, rootView)
                        return
                    }
                    g0_2.e("ViewabilityTracker", "onStateChanged viewParent is null or not equals to rootView")
                    // A helper view whose parent is missing or is not the root view loses its
                    // listener, and its reference is cleared. The !! holds because helperView was
                    // read through a non-null reference.
                    helperView.setStateChangedListener(null)
                    tracker.helperViewRef!!.clear()
                }
                tracker.helperViewRef = null
            }
            else -> (target as VisibilityHandler).onChanged()
        }
    }

    /**
     * Multiplies before dividing, then clamps to 0 through totalSamples - 1. At 44100 Hz,
     * 2,000,000 us gives 88200, which becomes 49999 if totalSamples is 50000.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        return MediaMath.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    /**
     * Ignores its argument and returns an already completed task whose result is the target
     * FetchResult.
     */
    override fun then(o: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(target as FetchResult)
    }
}
