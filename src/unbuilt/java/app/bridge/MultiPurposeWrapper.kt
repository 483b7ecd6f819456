/*
 * Packs many small adapters into one class: each constructor stores a numeric type and a target
 * object, and every method casts target to what it needs, so a method works only on a wrapper
 * built for that purpose and otherwise throws ClassCastException. With an Array<LoadablePart> it
 * acts as a composite loader whose methods merge the parts' positions. With a
 * WebViewProviderFactoryBoundaryInterface it forwards WebView provider calls, and with a
 * ContentInfo it exposes that object's fields. Other targets serve ad callbacks, insets on a
 * CoordinatorLayout, view-tree walking, font style reading and Glide data loading.
 */
package app.bridge

import accessibility.ViewCommand
import adapter.NativeAdHolder
import ads.internal.ChildWalker
import ads.internal.StateJson
import ads.internal.TreeWalker
import ads.internal.ViewNodeProcessor
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.a1_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import app.task.AudioEventTask
import app.task.AudioRendererImpl
import audio.AudioEventRelay
import boundary.BoundaryCasts
import cache.SizedPool
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import coordinator.ChildLayoutParams
import dispatch.LoadablePart
import events.MediaEventListener
import fontinfo.FontEntry
import fonts.FontStyleExtractor
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import listeners.ListenerEntry
import loading.AssetDataLoader
import loading.AssetFetcherSource
import loading.ByteConverter
import loading.DataLoader
import loading.DataLoaderFactory
import loading.LoaderRegistry
import loading.UriDataLoader
import loading.UriFetcherSource
import log.LogUtil
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONObject
import pager.PagerAccessibilityHelper
import playback.LoadProgress
import prefs.PreferenceStore
import provider.ProviderFactory
import scheduling.SchedulerOptions
import screen.FragmentRef
import screen.ScreenCallback
import source.SourceHandle
import viewsupport.ContentInfoSource
import viewsupport.InsetsBuilderApi29
import viewsupport.InsetsBuilderApi30
import viewsupport.InsetsBuilderBase
import viewsupport.InsetsListener
import viewsupport.InsetsSnapshot
import viewsupport.ViewSupport

class MultiPurposeWrapper : a1_2, InsetsListener, FontStyleExtractor, ContentInfoSource, LoadablePart, ViewCommand,
    ProviderFactory, DataLoaderFactory, AssetFetcherSource, ByteConverter, UriFetcherSource, ScreenCallback,
    ViewNodeProcessor, PAGNativeAdInteractionListener {

    /**
     * Set once by a constructor; only build (21) and toString (7, 24) branch on it, and every
     * other method relies on the runtime class of target alone.
     */
    @JvmField
    var type: Int = 0

    /**
     * The object each method casts and works on; its class must match the methods that will be
     * called.
     */
    @JvmField
    var target: Any? = null

    constructor(workDatabase: WorkDatabase) {
        type = 19
        target = workDatabase
    }

    /**
     * Writes the view's on-screen position into target before reading it back, so the wrapper must
     * hold an IntArray of at least two entries, as the type 26 constructor makes; a null view
     * gives all zeros.
     */
    override fun getViewState(view: View?): JSONObject {
        if (view == null) {
            return StateJson.create(0, 0, 0, 0)
        }
        val width = view.width
        val height = view.height
        view.getLocationOnScreen(target as IntArray)
        val location = target as IntArray
        return StateJson.create(location[0], location[1], width, height)
    }

    override fun b(i: Int) {}

    /**
     * getSource, getClip, getFlags and getWrapped all need a wrapper whose target is a
     * ContentInfo, as the type 7 constructor sets.
     */
    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    /**
     * Forwards WebView creation to the wrapped provider factory and passes the result through
     * BoundaryCasts.cast with the boundary interface class; getStatics, getWebkitToCompatConverter
     * and getSupportedFeatures forward to the same factory.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryCasts.cast(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Turns loaded bytes into the InputStream type that getDataClass declares.
     */
    override fun convert(bytes: ByteArray): Any {
        return ByteArrayInputStream(bytes)
    }

    /**
     * Runs passes until one makes no progress. Each pass takes the earliest next load position
     * over all parts and advances the parts at that position, plus any whose position is at or
     * behind playback. Example: parts at 100, 200 and MIN_VALUE with positionUs 150 give an
     * earliest of 100, so only the first part advances. Returns early once every part reports
     * MIN_VALUE, and returns true if any pass made progress.
     */
    override fun advanceLoading(loadProgress: LoadProgress): Boolean {
        var madeProgress = false
        var progressThisPass: Boolean
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress
            }
            val loaders = target as Array<LoadablePart>
            progressThisPass = false
            for (loader in loaders) {
                val loaderNextLoadPositionUs = loader.getNextLoadPositionUs()
                // a loader that is behind the playback position keeps loading as well
                val isBehind = loaderNextLoadPositionUs != Long.MIN_VALUE &&
                    loaderNextLoadPositionUs <= loadProgress.positionUs
                if (loaderNextLoadPositionUs == nextLoadPositionUs || isBehind) {
                    progressThisPass = progressThisPass or loader.advanceLoading(loadProgress)
                }
            }
            madeProgress = madeProgress or progressThisPass
        } while (progressThisPass)
        return madeProgress
    }

    /**
     * Smallest buffered position among the parts that report one; parts returning MIN_VALUE are
     * skipped, and when all do, or the array is empty, MIN_VALUE is returned. Example: 500,
     * MIN_VALUE and 300 give 300.
     */
    override fun getBufferedPositionUs(): Long {
        val loaders = target as Array<LoadablePart>
        var positionUs = Long.MAX_VALUE
        for (loader in loaders) {
            val bufferedPositionUs = loader.getBufferedPositionUs()
            if (bufferedPositionUs != Long.MIN_VALUE) {
                positionUs = Math.min(positionUs, bufferedPositionUs)
            }
        }
        return if (positionUs == Long.MAX_VALUE) Long.MIN_VALUE else positionUs
    }

    /**
     * Same merge over next load positions; advanceLoading stops when this returns MIN_VALUE, which
     * happens when no part has a position to report.
     */
    override fun getNextLoadPositionUs(): Long {
        val loaders = target as Array<LoadablePart>
        var positionUs = Long.MAX_VALUE
        for (loader in loaders) {
            val nextLoadPositionUs = loader.getNextLoadPositionUs()
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                positionUs = Math.min(positionUs, nextLoadPositionUs)
            }
        }
        return if (positionUs == Long.MAX_VALUE) Long.MIN_VALUE else positionUs
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCasts.cast(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryCasts.cast(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * Needs target to be a ContentResolver; the uri and the constant 1 go to a_2 as they are.
     */
    override fun buildFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 1)
    }

    /**
     * True as soon as one part is loading; an empty array gives false.
     */
    override fun isLoading(): Boolean {
        val loaders = target as Array<LoadablePart>
        for (loader in loaders) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * onItemClick returns a FontEntry's italic flag and weightOf its weight; both throw if handed
     * anything other than a FontEntry.
     */
    override fun onItemClick(item: Any): Boolean {
        return (item as FontEntry).italic
    }

    override fun k(i: Int, f: Float) {}

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * The view must be a ViewPager2 and target a PagerAccessibilityHelper. The index before the
     * current one is computed (currentItem 3 gives 2) and passed to c only when t is set; true is
     * returned either way.
     */
    override fun perform(view: View): Boolean {
        val pager = view as ViewPager2
        val helper = target as PagerAccessibilityHelper
        val previousIndex = pager.currentItem - 1
        val viewPager = helper.viewPager
        if (viewPager.t) viewPager.c(previousIndex)
        return true
    }

    /**
     * Type 21 builds an AssetDataLoader over the wrapped AssetManager and every other type builds
     * a UriDataLoader; both receive this wrapper.
     */
    override fun build(registry: LoaderRegistry): DataLoader {
        return when (type) {
            21 -> AssetDataLoader(target as AssetManager, this)
            else -> UriDataLoader(this)
        }
    }

    /**
     * Ad events reach the holder's adCallback only when one is set: a click reports a click, a
     * show reports an impression, and a dismissal does nothing.
     */
    override fun onAdClicked() {
        val holder = target as NativeAdHolder
        holder.adCallback?.reportAdClicked()
    }

    override fun onAdDismissed() {}

    override fun onAdShowed() {
        val holder = target as NativeAdHolder
        holder.adCallback?.reportAdImpression()
    }

    /**
     * Acts only when the insets differ from those stored in p: it stores them, sets q from whether
     * the top inset is positive, and lets the layout skip drawing when there is no top inset and
     * no background. It then requests layout and returns the insets unchanged.
     */
    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val layout = target as CoordinatorLayout
        if (layout.p != insets) {
            layout.p = insets
            val topInset = insets.topInset()
            val hasTopInset = topInset > 0
            layout.q = hasTopInset
            layout.setWillNotDraw(!hasTopInset && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    val viewMap = ViewSupport.viewMap
                    if (child.fitsSystemWindows && (child.layoutParams as ChildLayoutParams).behavior != null &&
                        impl.isConsumed()
                    ) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    override fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Visits the direct children of a ViewGroup with the walker, which must be a TreeWalker; any
     * other view returns at once.
     */
    override fun walkChildren(
        view: View,
        state: JSONObject,
        walker: ChildWalker,
        sortByZ: Boolean,
        forwardFlag: Boolean
    ) {
        if (view !is ViewGroup) {
            return
        }
        // Children are grouped by z and the groups visited in ascending z, with children that
        // share a z kept in index order. Example: children at z 4, 0 and 4 are visited second,
        // first, third.
        if (sortByZ) {
            val childrenByZ = HashMap<Float, ArrayList<View>>()
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                var sameZ = childrenByZ[child.z]
                if (sameZ == null) {
                    sameZ = ArrayList()
                    childrenByZ[child.z] = sameZ
                }
                sameZ.add(child)
            }
            val zValues = ArrayList(childrenByZ.keys)
            Collections.sort(zValues)
            val iterator = zValues.iterator()
            while (iterator.hasNext()) {
                for (child in childrenByZ[iterator.next()]!!) {
                    (walker as TreeWalker).visit(child, this, state, forwardFlag)
                }
            }
        } else {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                (walker as TreeWalker).visit(child, this, state, forwardFlag)
            }
        }
    }

    /**
     * Passes the playback position on to every part.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        val loaders = target as Array<LoadablePart>
        for (loader in loaders) {
            loader.reevaluateBuffer(positionUs)
        }
    }

    override fun weightOf(item: Any): Int {
        return (item as FontEntry).weight
    }

    override fun buildAssetFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.k_2 {
        return com.bumptech.glide.load.data.k_2(manager, path, 0)
    }

    /**
     * Type 7 prints the wrapped ContentInfo and type 24 appends the FragmentRef target to the
     * default string; other types use the default.
     */
    override fun toString(): String {
        return when (type) {
            7 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            24 -> super.toString() + "{fragment=" + (target as FragmentRef) + "}"
            else -> super.toString()
        }
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun v(i: Int) {}

    /**
     * Needs a type 11 wrapper around an AudioRendererImpl. After logging, an AudioEventTask is
     * posted to the relay's handler, so without a handler the error is only logged.
     */
    fun onAudioSinkError(error: Exception) {
        LogUtil.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val relay: AudioEventRelay = (target as AudioRendererImpl).eventDispatcher
        val handler = relay.handler as Handler?
        if (handler != null) {
            handler.post(AudioEventTask(relay, error, 1))
        }
    }

    /**
     * Removes every entry whose listener is the same instance, marking it released first;
     * iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does not
     * throw.
     */
    fun removeListener(listener: MediaEventListener) {
        for (entry in target as CopyOnWriteArrayList<ListenerEntry>) {
            if (entry.listener === listener) {
                entry.released = true
                (target as CopyOnWriteArrayList<ListenerEntry>).remove(entry)
            }
        }
    }

    override fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    /**
     * Pairs any target with any type; the caller must make target match the methods that will be
     * used.
     */
    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Type 20 keeps the PreferenceStore for the given context.
     */
    constructor(context: Context) {
        type = 20
        target = PreferenceStore.from(context)
    }

    /**
     * Type 12 holds a SizedPool created with 5.
     */
    constructor(options: SchedulerOptions) {
        type = 12
        target = SizedPool(5)
    }

    constructor(info: ContentInfo) {
        type = 7
        target = info
    }

    /**
     * Type 11, the target onAudioSinkError expects.
     */
    constructor(renderer: AudioRendererImpl) : this(renderer, 11)

    /**
     * Types 14, 26 and 27 create an empty list, the two-int buffer that getViewState needs, and a
     * map. Any other type gets an insets builder chosen by SDK level: for example 29 gives
     * InsetsBuilderApi29 and 31 gives InsetsBuilderApi30.
     */
    constructor(type: Int, extra: Int) {
        this.type = type
        target = when (type) {
            14 -> CopyOnWriteArrayList<Any>()
            26 -> IntArray(2)
            27 -> ConcurrentHashMap<Any, Any>()
            else -> {
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    InsetsBuilderApi30()
                } else if (sdk >= 29) {
                    InsetsBuilderApi29()
                } else {
                    InsetsBuilderBase()
                }
            }
        }
    }

    constructor(source: SourceHandle) : this(source, 15)
}
