/*
 * Gathers many callback interfaces in one class, and each instance answers only through the branch
 * its kind selects. Most branches rebuild media objects from Bundle entries, reading every key
 * with a default or sentinel so a missing key does not fail. Others forward events to listeners,
 * rank codecs by name prefix, look up extractor constructors by reflection, or pass arguments
 * straight to helpers. Methods that never read kind act the same for every instance. A caller must
 * therefore build each instance with the kind that matches the interface it is used through,
 * because an unlisted kind falls into that method's else branch.
 */
package app.media2

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import app.dispatch2.DispatchPayload
import app.dispatch2.DispatchTarget
import app.dispatch2.TargetAction
import assertions.Checks
import callbacks.AsyncHook
import codec.CodecInfo
import codec.CodecScorer
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.s0_2
import com.google.common.collect.y1_2
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import components.RegistrarProcessor
import deferred.DeferredHandler
import deferred.DeferredProvider
import dispatch.GroupList
import dispatch.SourceHolder
import drm.ListenerConsumer
import drm.P1ArtistActivity
import encoding.EventEncoding
import errors.StateFault
import extractor.ConstructorSource
import extractor.ContainerReader
import insets.InsetsListener
import insets.WindowInsetsHolder
import legacy.LegacyBundleValue
import legacy.LegacyCreator
import media.AdNetworkListener
import media.BundleCodable
import media.BundleCreator
import media.EventFlags
import media.LiveSettings
import media.MediaEntry
import media.PlayerListener
import media.TimelineWindow
import media.TrackGroupInfo
import media.VideoProtocolImpl
import player.PlaybackFailure
import primitives.IntArrayList
import resources.Releasable
import selection.TrackChoice
import shared.AdRequest2
import shared.Defaults
import tasks.TaskHook
import text.Caption
import transform.PayloadTransformer
import util.DeviceInfo
import util.IterationDoneEvent
import util.ListenerEvent
import util.ValueConsumer
import video.ColorDetails
import video.FrameSize
import java.io.InputStream
import java.io.ObjectInputStream
import java.lang.reflect.Constructor
import java.nio.charset.Charset
import java.util.Collections

// One shared callback implementation; [kind] selects the behaviour of each instance.
class MultiDispatcher(val kind: Int) : ImageError, LegacyCreator, PayloadTransformer, RegistrarProcessor, AsyncHook, DeferredHandler, TaskHook, SuccessContinuation<Any?, Any?>, InsetsListener, PurchasesUpdatedListener, INativeTokenGeneratorListener, IInvocationCallbackInvoker, com.vungle.ads.internal.util.n_2, BundleCreator, ListenerEvent, IterationDoneEvent, ValueConsumer, ListenerConsumer, CodecScorer, ConstructorSource, Releasable, TargetAction {
    /**
     * The argument must be an AdRequest2, or the cast throws ClassCastException; the encoded text
     * is returned as UTF-8 bytes.
     */
    override fun apply(o: Any?): Any? {
        val request = o as AdRequest2
        return EventEncoding.ENCODER.encode(request).toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * Kinds 13 to 15 each send one notification to a P1ArtistActivity. Any other kind treats the
     * argument as a SourceHolder and releases its source.
     */
    override fun accept(o: Any?) {
        when (kind) {
            13 -> {
                val cast = o as P1ArtistActivity
                cast.notifyLoaded()
                return
            }

            14 -> {
                val cast = o as P1ArtistActivity
                cast.notifyRestored()
                return
            }

            15 -> {
                val cast = o as P1ArtistActivity
                cast.notifyRemoved()
                return
            }

            else -> {
                val cast = o as SourceHolder
                cast.source.release()
                return
            }
        }
    }

    /**
     * Ignores both the listener and the flags.
     */
    override fun attach(listener: Any?, flags: EventFlags) {
    }

    override fun onPurchasesUpdated(
        result: BillingResult, purchases: MutableList<Purchase>?
    ) {
        // Passes the billing result and the purchase list, which may be null, on unchanged.
        com.my.tracker.obfuscated.t_2.e(result, purchases)
    }

    /**
     * Ignores the result and returns a task already completed with null.
     */
    override fun then(result: Any?): Task<Any?> {
        return Tasks.forResult(null)
    }

    /**
     * Picks the type to rebuild from kind. Any kind not listed here falls to the else branch and
     * is read as a TrackChoice.
     */
    override fun fromBundle(bundle: Bundle): BundleCodable {
        when (kind) {
            0 -> {
                // A missing media item bundle gives MediaEntry.EMPTY rather than null.
                val mediaEntryBundle = bundle.getBundle(TimelineWindow.KEY_MEDIA_ITEM)
                val fromBundle: MediaEntry = if (mediaEntryBundle != null) {
                    MediaEntry.BUNDLE_CREATOR.fromBundle(
                        mediaEntryBundle
                    ) as MediaEntry
                } else {
                    MediaEntry.EMPTY
                }
                val window = TimelineWindow()
                // A missing time or duration key takes the same large negative default. The
                // default position and the period fields fall back to 0, and live settings stay
                // null when absent.
                window.set(
                    TimelineWindow.SINGLE_UID,
                    fromBundle,
                    null,
                    bundle.getLong(
                        TimelineWindow.KEY_PRESENTATION_START_TIME, -9223372036854775807L
                    ),
                    bundle.getLong(
                        TimelineWindow.KEY_WINDOW_START_TIME, -9223372036854775807L
                    ),
                    bundle.getLong(
                        TimelineWindow.KEY_ELAPSED_REALTIME_OFFSET, -9223372036854775807L
                    ),
                    bundle.getBoolean(TimelineWindow.KEY_IS_SEEKABLE, false),
                    bundle.getBoolean(TimelineWindow.KEY_IS_DYNAMIC, false),
                    bundle.getBundle(TimelineWindow.KEY_LIVE_SETTINGS)
                        ?.let { LiveSettings.BUNDLE_CREATOR.fromBundle(it) as LiveSettings },
                    bundle.getLong(TimelineWindow.KEY_DEFAULT_POSITION, 0L),
                    bundle.getLong(
                        TimelineWindow.KEY_DURATION, -9223372036854775807L
                    ),
                    bundle.getInt(TimelineWindow.KEY_FIRST_PERIOD_INDEX, 0),
                    bundle.getInt(TimelineWindow.KEY_LAST_PERIOD_INDEX, 0),
                    bundle.getLong(TimelineWindow.KEY_FIRST_PERIOD_POSITION, 0L)
                )
                // set takes no placeholder flag, so it is applied afterwards and defaults to
                // false.
                window.isPlaceholder = bundle.getBoolean(TimelineWindow.KEY_IS_PLACEHOLDER, false)
                return window
            }

            1 -> {
                val formatBundles = bundle.getParcelableArrayList<Bundle>(
                    TrackGroupInfo.KEY_FORMATS
                )
                // A missing format list falls back to y1_2.g instead of failing.
                val formats = if (formatBundles == null) {
                    s0_2.c
                    y1_2.g
                } else {
                    com.bumptech.glide.c_2.i(
                        androidx.media3.common.b_2.s0, formatBundles
                    )
                }
                // A missing id becomes an empty string.
                return TrackGroupInfo(
                    bundle.getString(TrackGroupInfo.KEY_ID, ""),
                    *formats.toArray(arrayOfNulls<androidx.media3.common.b_2>(0))
                )
            }

            2 -> {
                // The track group bundle and the index array must both be present, because !!
                // throws NullPointerException when either is missing.
                val trackGroup = TrackGroupInfo.BUNDLE_CREATOR.fromBundle(
                    bundle.getBundle(VideoProtocolImpl.KEY_TRACK_GROUP)!!
                ) as TrackGroupInfo
                val intArray = bundle.getIntArray(VideoProtocolImpl.KEY_TRACK_INDICES)!!
                // An empty index array gives an empty list rather than an IntArrayList wrapper.
                return if (intArray.size == 0) VideoProtocolImpl(
                    trackGroup, Collections.emptyList()
                ) else VideoProtocolImpl(
                    trackGroup, IntArrayList(
                        intArray, 0, intArray.size
                    )
                )
            }

            5 -> {
                val trackGroup = TrackGroupInfo.BUNDLE_CREATOR.fromBundle(
                    bundle.getBundle(
                        AdNetworkListener.KEY_TRACK_GROUP
                    )!!
                ) as TrackGroupInfo
                // Missing support and selection arrays become zero-filled arrays sized to the
                // group. For a 3-track group that is three 0 support values and three false
                // selections, and neither track is marked adaptive.
                val trackSupport = Defaults.firstNonNull(
                    bundle.getIntArray(AdNetworkListener.KEY_TRACK_SUPPORT), IntArray(trackGroup.length)
                ) as IntArray
                val trackSelected = Defaults.firstNonNull(
                    bundle.getBooleanArray(AdNetworkListener.KEY_TRACK_SELECTED), BooleanArray(trackGroup.length)
                ) as BooleanArray
                return AdNetworkListener(
                    trackGroup, bundle.getBoolean(AdNetworkListener.KEY_ADAPTIVE_SUPPORTED, false), trackSupport, trackSelected
                )
            }

            7 -> {
                val charSequence: CharSequence? = bundle.getCharSequence(Caption.KEY_TEXT)
                val alignment: Layout.Alignment? = bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT) as Layout.Alignment?
                val multiRowAlignment: Layout.Alignment? = bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
                val bitmap: Bitmap? = bundle.getParcelable(Caption.KEY_BITMAP)
                val lineKey = Caption.KEY_LINE
                // line and lineType are read only when both keys exist. If either is missing, both
                // keep their sentinels, -Float.MAX_VALUE and Int.MIN_VALUE.
                var line = -3.4028235E38f
                var lineType = Int.MIN_VALUE
                if (bundle.containsKey(lineKey)) {
                    val lineTypeKey = Caption.KEY_LINE_TYPE
                    if (bundle.containsKey(lineTypeKey)) {
                        line = bundle.getFloat(lineKey)
                        lineType = bundle.getInt(lineTypeKey)
                    }
                }
                val lineAnchorKey = Caption.KEY_LINE_ANCHOR
                val lineAnchor: Int =
                    if (bundle.containsKey(lineAnchorKey)) bundle.getInt(lineAnchorKey) else Int.MIN_VALUE
                val positionKey = Caption.KEY_POSITION
                val position: Float =
                    if (bundle.containsKey(positionKey)) bundle.getFloat(positionKey) else -3.4028235E38f
                val positionAnchorKey = Caption.KEY_POSITION_ANCHOR
                val positionAnchor: Int =
                    if (bundle.containsKey(positionAnchorKey)) bundle.getInt(positionAnchorKey) else Int.MIN_VALUE
                val textSizeKey = Caption.KEY_TEXT_SIZE
                // Text size follows the same pairing as line: both values are read, or both keep
                // their sentinels.
                var textSize = -3.4028235E38f
                var textSizeType = Int.MIN_VALUE
                if (bundle.containsKey(textSizeKey)) {
                    val textSizeTypeKey = Caption.KEY_TEXT_SIZE_TYPE
                    if (bundle.containsKey(textSizeTypeKey)) {
                        textSize = bundle.getFloat(textSizeKey)
                        textSizeType = bundle.getInt(textSizeTypeKey)
                    }
                }
                val sizeKey = Caption.KEY_SIZE
                val size: Float =
                    if (bundle.containsKey(sizeKey)) bundle.getFloat(sizeKey) else -3.4028235E38f
                val bitmapHeightKey = Caption.KEY_BITMAP_HEIGHT
                val bitmapHeight: Float =
                    if (bundle.containsKey(bitmapHeightKey)) bundle.getFloat(bitmapHeightKey) else -3.4028235E38f
                val windowColorKey = Caption.KEY_WINDOW_COLOR
                val containsKey =
                    bundle.containsKey(windowColorKey)
                // A missing window color key falls back to the fixed constant.
                val windowColor = if (containsKey) bundle.getInt(windowColorKey) else -16777216
                // The color counts as set only when the flag is true and the color key exists. A
                // true flag with no color key gives false.
                val windowColorSet =
                    if (!bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false)) false else containsKey
                val verticalTypeKey = Caption.KEY_VERTICAL_TYPE
                val verticalType: Int =
                    if (bundle.containsKey(verticalTypeKey)) bundle.getInt(verticalTypeKey) else Int.MIN_VALUE
                val shearKey = Caption.KEY_SHEAR_DEGREES
                // textSizeType is passed before textSize, which is the reverse of the order they
                // were read in. A missing shear value becomes 0.
                return Caption(
                    charSequence,
                    alignment,
                    multiRowAlignment,
                    bitmap,
                    line,
                    lineType,
                    lineAnchor,
                    position,
                    positionAnchor,
                    textSizeType,
                    textSize,
                    size,
                    bitmapHeight,
                    windowColorSet,
                    windowColor,
                    verticalType,
                    if (bundle.containsKey(shearKey)) bundle.getFloat(shearKey) else 0.0f
                )
            }

            21 -> {
                val groupBundles = bundle.getParcelableArrayList<Bundle>(
                    GroupList.KEY_GROUPS
                )
                // A missing group list gives an empty GroupList.
                return if (groupBundles == null) GroupList() else GroupList(*com.bumptech.glide.c_2.i(
                    TrackGroupInfo.BUNDLE_CREATOR, groupBundles
                ).toArray(arrayOfNulls<TrackGroupInfo>(0)))
            }

            else -> {
                // Missing group index or type default to -1, so checkArgument rejects the bundle.
                // A missing tracks array throws NullPointerException only after that check passes.
                val groupIndex = bundle.getInt(TrackChoice.KEY_GROUP_INDEX, -1)
                val tracks = bundle.getIntArray(TrackChoice.KEY_TRACKS)
                val type = bundle.getInt(TrackChoice.KEY_TYPE, -1)
                Checks.checkArgument(groupIndex >= 0 && type >= 0)
                return TrackChoice(groupIndex, tracks!!, type)
            }
        }
    }

    /**
     * Kind 1 rebuilds color details, where missing ints become -1 and HDR info may be null. Any
     * other kind rebuilds a frame size.
     */
    override fun restore(bundle: Bundle): LegacyBundleValue {
        when (kind) {
            1 -> return ColorDetails(
                bundle.getInt(ColorDetails.KEY_COLOR_SPACE, -1),
                bundle.getInt(ColorDetails.KEY_COLOR_RANGE, -1),
                bundle.getInt(ColorDetails.KEY_COLOR_TRANSFER, -1),
                bundle.getByteArray(ColorDetails.KEY_HDR_INFO)
            )

            else -> {
                // A missing dimension or rotation becomes 0, and a missing pixel ratio becomes
                // 1.0.
                val width = bundle.getInt(FrameSize.KEY_WIDTH, 0)
                val height = bundle.getInt(FrameSize.KEY_HEIGHT, 0)
                val rotation = bundle.getInt(FrameSize.KEY_ROTATION, 0)
                val pixelRatio = bundle.getFloat(FrameSize.KEY_PIXEL_RATIO, 1.0f)
                return FrameSize(width, height, rotation, pixelRatio)
            }
        }
    }

    override fun provideObjectInputStream(stream: InputStream): ObjectInputStream {
        // Hands the stream on unchanged and returns the helper's result.
        return com.vungle.ads.internal.util.o_2.a(stream)
    }

    override fun dispatch(
        target: DispatchTarget, payload: DispatchPayload
    ) {
        // Kind 28 attaches the payload to the target; every other kind detaches it.
        when (kind) {
            28 -> {
                target.attach(payload)
                return
            }

            else -> {
                target.detach(payload)
                return
            }
        }
    }

    /**
     * Higher ranks come first. Under kind 18, names starting with OMX.google or c2.android rank 1.
     * The OMX.MTK.AUDIO.DECODER.RAW decoder ranks -1 below SDK 26, and every other name ranks 0.
     */
    override fun rank(o: Any?): Int {
        when (kind) {
            18 -> {
                val name = (o as CodecInfo).name
                return if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
                    if (DeviceInfo.SDK_INT < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
                } else {
                    1
                }
            }

            else -> return if ((o as CodecInfo).name.startsWith(
                    "OMX.google"
                )
            ) {
                1
            } else {
                0
            }
        }
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    override fun release() {}

    override fun getComponents(registrar: ComponentRegistrar): List<Component<*>> {
        // Returns the registrar's components as they are.
        return registrar.getComponents()
    }

    override fun onReady(token: String?) {
        // Stores the token as given, which may be null.
        InMemoryTokenStorage.a(token)
    }

    override fun createExtractor(): Constructor<out ContainerReader>? {
        when (kind) {
            // Kind 24 returns the FLAC extractor's Int constructor only when isAvailable returns
            // true. Comparing with true turns a null or non-Boolean result into null. A missing
            // class throws ClassNotFoundException, which is not caught here.
            24 -> return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable")
                    .invoke(null)
            ) Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerReader::class.java)
                .getConstructor(Int::class.javaPrimitiveType) else null

            else -> return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerReader::class.java)
                .getConstructor()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        try {
            // Sets the view's top margin to the inset's top value. Any exception, such as a
            // ClassCastException when the layout params are not MarginLayoutParams, is printed and
            // the margin is left as it was.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.impl.getInsetsIgnoringVisibility(7).top
            view.layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The insets are returned unchanged, so they still reach later listeners.
        return insets
    }

    override fun invokeCallback(invocation: Invocation) {
        // Passes the invocation on unchanged.
        SharedInstances.a(invocation)
    }

    /**
     * Ignores the provider.
     */
    override fun consume(provider: DeferredProvider?) {

    }

    override fun invoke(listener: Any?) {
        // Kind 10 reports a fixed playback failure to the listener. Any other kind reports that
        // the first frame was rendered.
        when (kind) {
            10 -> {
                val cast = listener as PlayerListener
                val cause = StateFault(1, 0)
                cast.onPlayerError(PlaybackFailure(2, cause, 1003))
                return
            }

            else -> {
                (listener as PlayerListener).onRenderedFirstFrame()
                return
            }
        }
    }
}
