/*
 * Holds one of several unrelated roles, chosen by kind at construction, and reuses the fields
 * data, extra and size for each. Kind 0 is a complex color: inflate parses a gradient or selector
 * resource into a shader or a tint list, and updateState tracks the tint's resolved color in size.
 * Kinds 2 and 8 keep int-keyed entries in a SparseArray in nondecreasing key order, use size as a
 * lookup cursor, and pass every replaced or removed value to the consumer or callback in extra.
 * Kinds 3 and 7 seek by peeking for two successive sync frames and comparing their sample numbers
 * with a target. Other kinds trim stack traces, play a media resource or render a JSON path.
 */
package app.media

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.SparseArray
import android.util.Xml
import app.dispatch2.RemovalCallback
import callbacks.DiscardConsumer
import checks.StateChecks
import crash.StackTraceFilter
import extractor.FrameSeeker
import extractor.PeekableInput
import extractor.SampleHolder
import extractor.StreamInfo
import extractorcompat.PeekableSource
import extractorcompat.StreamDetails
import extractorcompat.StreamSeeker
import gradient.ColorStops
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import jsonpath.PathMarkers
import kotlin.math.max
import kotlin.math.min
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import playback.PlaybackHost
import seeking.SeekResult
import serial.ElementDescriptor
import serial.StructureKinds
import styleable.ColorStyleables
import tags.TagValue
import timing.Debouncer
import trimming.TraceTrimmer
import util.ParsableBytes
import util.ValueConsumer
import utilcompat.ScratchBytes

/**
 * Holder whose fields play different roles depending on [kind]: complex color, keyed span list,
 * frame seeker, stack trace trimming, media player or JSON path.
 */
class TaggedHolder : FrameSeeker, StreamSeeker, StackTraceFilter {
    /**
     * kind selects the role: 0 complex color, 2 and 8 keyed span lists, 3 and 7 frame seekers, 4
     * playback host, 5 tag, 9 stack trace filter, 10 media player, 11 JSON path. Methods cast data
     * and extra to their role's types, so calling one on a holder of another kind throws
     * ClassCastException.
     */
    var kind: Int = 0

    /**
     * Its type depends on kind: a shader, a SparseArray of entries, stream metadata, an array of
     * filters, a Context, path elements, a host or cookie text. It is null for a selector color.
     */
    var data: Any?

    var extra: Any?

    var size: Int = 0

    /**
     * Stores text in extra and leaves every field's meaning to the caller's kind.
     */
    constructor(data: Any?, text: String?, size: Int, kind: Int) {
        this.kind = kind

        this.data = data

        this.size = size

        extra = text
    }

    /**
     * Kind 0 holds either a shader or a tint list. size carries the color currently resolved from
     * the tint list.
     */
    constructor(value: Shader?, tintList: ColorStateList?, defaultColor: Int) {
        // A shader holder passes a null tint list and a tint holder passes a null shader, and
        // hasColorState tells them apart by data being null.
        kind = 0

        data = value

        extra = tintList

        // defaultColor seeds the comparison in updateState, so a first state that resolves to this
        // same color reports no change.
        size = defaultColor
    }

    /**
     * Swaps the arguments only to reach the (Int, StreamInfo) constructor.
     */
    constructor(close: StreamInfo, surface: Int) : this (surface, close)

    /**
     * Swaps the arguments only to reach the (Int, StreamDetails) constructor, which sets kind 7.
     */
    constructor(window: StreamDetails, width: Int) : this (width, window)

    /**
     * size is the 16-bit sync code matched against the first two bytes of each candidate frame.
     * extra is the holder that a successful header check fills with the sample number.
     */
    constructor(syncCode: Int, metadata: StreamInfo) {
        // Kind 3 pairs StreamInfo with PeekableInput in findSeekPosition and searchSync.
        kind = 3

        data = metadata

        size = syncCode

        // Each seeker gets its own SampleHolder, which searchSync reads after a match.
        extra = SampleHolder()
    }

    constructor(syncCode: Int, metadata: StreamDetails) {
        // Kind 7 is the StreamDetails and PeekableSource counterpart, used by seekInStream and
        // searchSyncInput.
        kind = 7

        data = metadata

        size = syncCode

        extra = SampleHolder()
    }

    /**
     * A size of -1 means no cursor yet; the first put moves it to 0.
     */
    constructor(value: RemovalCallback) {
        // Kind 8 holders take the else branches of put, get, trimTo, removeBefore, lastValue and
        // flush, which report values to this RemovalCallback.
        kind = 8

        data = SparseArray<Any?>()

        extra = value

        size = -1
    }

    constructor(content: DiscardConsumer) {
        // Kind 2 methods report replaced and removed values to extra, cast to ValueConsumer.
        kind = 2

        data = SparseArray<Any?>()

        extra = content

        size = -1
    }

    constructor(cookie: String?, tag: TagValue?, key: Int) {
        // data keeps the cookie, extra keeps the tag and size keeps the key.
        kind = 5

        data = cookie

        extra = tag

        size = key
    }

    /**
     * 1024 is the trace length at or below which traces pass through unchanged. TraceTrimmer uses
     * the same limit as a last resort.
     */
    constructor(values: Array<StackTraceFilter>) {
        // A trace longer than size goes through the filters in data first, and through the trimmer
        // in extra last.
        kind = 9

        size = 1024

        data = values

        extra = TraceTrimmer(1024, 2)
    }

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared, so player methods
     * treat extra as nullable.
     */
    constructor(context: Context, resId: Int) {
        // The context and the resource id are kept in data and size next to the player.
        kind = 10

        data = context

        size = resId

        // A player returned by MediaPlayer.create has already been prepared, so startPlayback can
        // start it without calling prepare.
        extra = MediaPlayer.create(context, resId)
    }

    /**
     * data holds path elements and extra holds the index paired with each one, with -1 meaning
     * none. size is the top element's index, so -1 means an empty path.
     */
    constructor() {
        kind = 11

        // Both arrays start with 8 slots, and grow resizes them together.
        data = arrayOfNulls<Any>(8)

        extra = IntArray(8) { -1 }

        size = -1
    }

    constructor(host: PlaybackHost) {
        // Kind 4 leaves size at 0 and uses data for the host.
        kind = 4

        extra = Debouncer.create(150, androidx.appcompat.widget.n_2(this, 20))

        data = host
    }

    companion object {
        /**
         * Reads a `<gradient>` or `<selector>` color resource.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflate(resources: Resources, resId: Int, theme: Resources.Theme?): TaggedHolder {
            // The parser comes from the resource itself, so positionDescription in the error
            // messages points into that XML.
            val xml: XmlResourceParser = resources.getXml(resId)
            // A single AttributeSet view over the parser serves both the root tag and each item,
            // because it reflects the tag the parser is currently on.
            val set: AttributeSet = Xml.asAttributeSet(xml)
            var next: Int

            // Skips the prolog, comments and whitespace up to the root element.
            do {
                next = xml.next()
            } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT)

            // An empty document has no root tag to inflate.
            if (next != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }

            // For example, a root `<selector>` goes to ColorStateListInflater, a root `<gradient>`
            // continues below, and any other tag, such as `<shape>`, throws.
            val name: String = xml.name

            if (name != "gradient") {
                if (name != "selector") {
                    throw XmlPullParserException(
                        xml.positionDescription + ": unsupported complex color tag " + name,
                    )
                }

                // The parser is handed over while still on the selector tag, so the inflater reads
                // its attributes and items from there.
                val list = ColorStateListInflater.inflate(resources, xml, set, theme)

                // The selector's default color becomes the first resolved color in size.
                return TaggedHolder(null, list, list.defaultColor)
            }

            val gradientName: String = xml.name

            if (gradientName != "gradient") {
                throw XmlPullParserException(xml.positionDescription + ": invalid gradient color tag " + gradientName)
            }

            // The number after each attribute name below is that attribute's index in this typed
            // array. The color reads use indexes 0, 7 and 1 from the same array.
            val array: TypedArray = com.bumptech.glide.f_2.l1(resources, theme, set, ColorStyleables.GRADIENT)
            val startX = com.bumptech.glide.f_2.e0(array, xml, "startX", 8, 0.0f)
            val startY = com.bumptech.glide.f_2.e0(array, xml, "startY", 9, 0.0f)
            val endX = com.bumptech.glide.f_2.e0(array, xml, "endX", 10, 0.0f)
            val endY = com.bumptech.glide.f_2.e0(array, xml, "endY", 11, 0.0f)
            val centerX = com.bumptech.glide.f_2.e0(array, xml, "centerX", 3, 0.0f)
            val centerY = com.bumptech.glide.f_2.e0(array, xml, "centerY", 4, 0.0f)
            // The default type of 0 selects a linear gradient below.
            val type = com.bumptech.glide.f_2.f0(array, xml, "type", 2, 0)

            // Absent color attributes become 0 rather than reading the typed array.
            val startColor = if (!com.bumptech.glide.f_2.B0(xml, "startColor")) 0 else array.getColor(0, 0)

            // Chooses the three-stop fallback over the two-stop one when no item children are
            // given.
            val hasCenterColor = com.bumptech.glide.f_2.B0(xml, "centerColor")

            val centerColor = if (!com.bumptech.glide.f_2.B0(xml, "centerColor")) 0 else array.getColor(7, 0)

            val endColor = if (!com.bumptech.glide.f_2.B0(xml, "endColor")) 0 else array.getColor(1, 0)

            // The default tileMode of 0 selects CLAMP.
            val tileMode = com.bumptech.glide.f_2.f0(array, xml, "tileMode", 6, 0)
            // The radius stays 0 when the attribute is absent, and a radial type then rejects it
            // below.
            val gradientRadius = com.bumptech.glide.f_2.e0(array, xml, "gradientRadius", 5, 0.0f)

            // Recycled before the loop because each item obtains its own typed array.
            array.recycle()

            // Item children sit one level below the gradient tag. The gradient's own END_TAG is
            // reported at a smaller depth and ends the loop.
            val innerDepth = xml.depth + 1
            // A capacity of 20 is only the starting size, and both lists grow as more items are
            // read.
            val offsets = ArrayList<Float>(20)
            val colors = ArrayList<Int>(20)

            while (true) {
                // Events are read until the gradient's own END_TAG or the end of the document,
                // whichever comes first.
                val event = xml.next()

                if (event == XmlPullParser.END_DOCUMENT) {
                    break
                }

                val depth = xml.depth

                if (depth < innerDepth && event == XmlPullParser.END_TAG) {
                    break
                }

                // Only direct item children count; deeper tags are skipped.
                if (event == XmlPullParser.START_TAG && depth <= innerDepth && xml.name == "item") {
                    val itemArray: TypedArray =
                        com.bumptech.glide.f_2.l1(resources, theme, set, ColorStyleables.GRADIENT_ITEM)
                    // Index 0 holds the item's color and index 1 its offset in the GRADIENT_ITEM
                    // array.
                    val hasColor = itemArray.hasValue(0)
                    val hasOffset = itemArray.hasValue(1)

                    // A missing attribute on any one item aborts the whole inflate, so no partial
                    // stop list is ever built.
                    if (!hasColor || !hasOffset) {
                        throw XmlPullParserException(
                            xml.positionDescription +
                                ": <item> tag requires a 'color' attribute and a 'offset' attribute!",
                        )
                    }

                    // Both values are read before recycle, because a recycled TypedArray can no
                    // longer be read.
                    val color = itemArray.getColor(0, 0)
                    val offset = itemArray.getFloat(1, 0.0f)

                    itemArray.recycle()

                    // Colors and offsets are added in pairs, which keeps index i aligned in both
                    // lists and preserves document order.
                    colors.add(color)
                    offsets.add(offset)
                }
            }

            // Item stops take precedence, and start, center and end colors are used only when no
            // item was read.
            var stops: ColorStops? = if (colors.size > 0) ColorStops(colors, offsets) else null

            if (stops == null) {
                // With startColor, centerColor and endColor set and no items, three stops are
                // built. Without centerColor, only the start and end stops are built.
                stops = if (hasCenterColor) {
                    ColorStops(startColor, centerColor, endColor)
                } else {
                    ColorStops(startColor, endColor)
                }
            }

            // type 1 is radial, 2 is sweep, and any other value is linear. tileMode 1 repeats, 2
            // mirrors and anything else clamps.
            val shader: Shader = if (type != 1) {
                if (type != 2) {
                    // A linear gradient uses the start and end coordinates, and the center and
                    // radius attributes have no effect on it.
                    LinearGradient(
                        startX,
                        startY,
                        endX,
                        endY,
                        stops.colors as IntArray,
                        stops.offsets as FloatArray?,
                        when (tileMode) {
                            1 -> Shader.TileMode.REPEAT
                            2 -> Shader.TileMode.MIRROR
                            else -> Shader.TileMode.CLAMP
                        },
                    )
                } else {
                    // SweepGradient takes no tile mode, so tileMode has no effect for type 2.
                    SweepGradient(centerX, centerY, stops.colors as IntArray, stops.offsets as FloatArray?)
                }
            } else {
                // A radial gradient needs a positive radius, and the attribute default is 0.
                if (gradientRadius <= 0.0f) {
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                }

                // A radial gradient uses the center and the radius, and startX through endY are
                // ignored.
                RadialGradient(
                    centerX,
                    centerY,
                    gradientRadius,
                    stops.colors as IntArray,
                    stops.offsets as FloatArray?,
                    when (tileMode) {
                        1 -> Shader.TileMode.REPEAT
                        2 -> Shader.TileMode.MIRROR
                        else -> Shader.TileMode.CLAMP
                    },
                )
            }

            // No tint list, so hasColorState stays false for gradients.
            return TaggedHolder(shader, null, 0)
        }
    }

    fun grow() {
        // Call this only when size has reached the end of the arrays. A smaller size gives a
        // shorter copy, and a size of -1 makes Arrays.copyOf throw NegativeArraySizeException.
        val capacity = size * 2

        // Both arrays are resized together so index i still pairs an element with its index. The
        // new length is size * 2, e.g. 8 gives 16.
        data = Arrays.copyOf(data as Array<Any?>, capacity)

        extra = Arrays.copyOf(extra as IntArray, capacity)
    }

    override fun filterStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces already within the limit skip every filter.
        if (stackTrace.size <= size) return stackTrace

        var trimmed = stackTrace

        // Filters run in array order, and the first result that fits ends the loop. For example,
        // with a 3000-frame trace and a first filter that returns 800 frames, the second filter
        // never runs and the trimmer is skipped.
        for (filter in data as Array<StackTraceFilter>) {
            // Stops trying filters once the trace fits.
            if (trimmed.size <= size) break

            trimmed = filter.filterStackTrace(stackTrace)
        }

        if (trimmed.size > size) {
            // The trimmer runs only when no filter brought the trace within the limit.
            trimmed = (extra as TraceTrimmer).filterStackTrace(trimmed)
        }

        // The returned array may be the input itself, a filter's result or the trimmer's result.
        return trimmed
    }

    /**
     * A null player, left by a failed create, turns this into a no-op.
     */
    fun stopPlayer() {
        try {
            val player = extra as MediaPlayer?

            if (player != null) {
                // A stopped player must be prepared again before the next start. prepareAsync
                // returns it to that state.
                player.stop()

                (extra as MediaPlayer?)?.prepareAsync()
            }
        } catch (illegalStateException: IllegalStateException) {
            // Calls in the wrong player state throw IllegalStateException, which is logged instead
            // of propagated.
            illegalStateException.printStackTrace()
        }
    }

    fun startPlayback() {
        val mp = extra as MediaPlayer?

        if (mp != null && mp.isPlaying) {
            // A playing player goes through stopPlayer first. start then runs whether or not that
            // branch ran, and does nothing when the player is null.
            stopPlayer()
        }

        val mediaPl = extra as MediaPlayer?

        mediaPl?.start()
    }

    fun isEmpty(): Boolean {
        return when (kind) {
            // Both kinds keep their entries in the SparseArray in data, so emptiness depends only
            // on its entry count, and the cursor in size is ignored.
            2 -> (data as SparseArray<*>).size() == 0

            else -> (data as SparseArray<*>).size() == 0
        }
    }

    /**
     * Appends an entry keyed by value. Because keys never decrease, entries stay sorted and
     * SparseArray.append can add at the end without a search.
     */
    fun put(value: Int, any: Any?) {
        when (kind) {
            2 -> {

                // The first put after construction or flush starts the cursor at 0, and the list
                // must be empty then.
                if (size == -1) {
                    StateChecks.checkState((data as SparseArray<*>).size() == 0)

                    size = 0
                }

                // Only a non-empty list has a last key to compare against, so the first entry is
                // always accepted.
                if ((data as SparseArray<*>).size() > 0) {
                    val last = (data as SparseArray<*>).keyAt((data as SparseArray<*>).size() - 1)

                    // Keys must arrive in nondecreasing order.
                    StateChecks.checkArgument(value >= last)

                    // SparseArray.append with an equal key replaces that entry's value, so the old
                    // value goes to the consumer first. Keys 0,5 followed by put(5, x) report the
                    // old value and keep keys 0,5.
                    if (last == value) {
                        (extra as ValueConsumer).accept(
                            (data as SparseArray<*>).valueAt((data as SparseArray<*>).size() - 1),
                        )
                    }
                }

                (data as SparseArray<Any?>).append(value, any)
            }

            else -> {

                // Kind 8 takes this branch. It has the same shape as the kind 2 branch, but
                // reports a replaced value to the RemovalCallback.
                if (size == -1) {
                    kotlin.jvm.internal.k_2.p((data as SparseArray<*>).size() == 0)

                    size = 0
                }

                if ((data as SparseArray<*>).size() > 0) {
                    val last = (data as SparseArray<*>).keyAt((data as SparseArray<*>).size() - 1)

                    kotlin.jvm.internal.k_2.m(value >= last)

                    if (last == value) {
                        (extra as RemovalCallback).onRemoved(
                            (data as SparseArray<*>).valueAt((data as SparseArray<*>).size() - 1),
                        )
                    }
                }

                (data as SparseArray<Any?>).append(value, any)
            }
        }
    }

    /**
     * Returns the value whose key is the greatest one not above value. size serves as a cursor
     * that persists between calls, so nearby lookups move only a few steps.
     */
    fun get(value: Int): Any? {
        when (kind) {
            2 -> {
                // For example, with keys 0,10,20, a cursor of 2 and get(5), the cursor walks back
                // to index 0, and the forward walk stops because 10 is above 5.
                if (size == -1) {
                    size = 0
                }

                // size is a cursor kept between calls. It walks back while its key exceeds value,
                // then forward while the next key is at most value. It ends on the greatest key
                // not above value, or on the first entry when value is below every key. With keys
                // 0,10,20 and cursor 0, get(15) moves to index 1. The list must not be empty.
                while (size > 0 && value < (data as SparseArray<*>).keyAt(size)) {
                    size--
                }

                while (size < (data as SparseArray<*>).size() - 1 && value >= (data as SparseArray<*>).keyAt(size + 1)) {
                    size++
                }

                return (data as SparseArray<*>).valueAt(size)
            }

            else -> {
                // Kind 8 runs the same cursor search.
                if (size == -1) {
                    size = 0
                }

                while (size > 0 && value < (data as SparseArray<*>).keyAt(size)) {
                    size--
                }

                while (size < (data as SparseArray<*>).size() - 1 && value >= (data as SparseArray<*>).keyAt(size + 1)) {
                    size++
                }

                return (data as SparseArray<*>).valueAt(size)
            }
        }
    }

    /**
     * Keeps the entries keyed at or below value and drops the rest from the end, newest first.
     */
    fun trimTo(value: Int) {
        when (kind) {
            2 -> {
                var i: Int = (data as SparseArray<*>).size() - 1

                // Removes trailing entries keyed above value and reports each one. With keys
                // 0,10,20, trimTo(10) removes 20.
                while (i >= 0 && value < (data as SparseArray<*>).keyAt(i)) {
                    (extra as ValueConsumer).accept((data as SparseArray<*>).valueAt(i))

                    (data as SparseArray<*>).removeAt(i)

                    i--
                }

                // Clamps the cursor to the last remaining index, or resets it to -1 so the next
                // put restarts.
                size = if ((data as SparseArray<*>).size() > 0)
                    // For example, a cursor of 2 becomes 1 after key 20 is removed from 0,10,20.
                    min(size, (data as SparseArray<*>).size() - 1)
                else
                    -1
            }

            else -> {
                var i: Int = (data as SparseArray<*>).size() - 1

                // Kind 8 removes the same trailing entries and reports each one to the
                // RemovalCallback.
                while (i >= 0 && value < (data as SparseArray<*>).keyAt(i)) {
                    (extra as RemovalCallback).onRemoved((data as SparseArray<*>).valueAt(i))

                    (data as SparseArray<*>).removeAt(i)

                    i--
                }

                size = if ((data as SparseArray<*>).size() > 0)
                    min(size, (data as SparseArray<*>).size() - 1)
                else
                    -1
            }
        }
    }

    /**
     * Drops the entries that value has moved past, but keeps the one that still covers it, so
     * get(value) afterwards returns the same entry as before.
     */
    fun removeBefore(value: Int) {
        when (kind) {
            2 -> {
                // Removing shifts the next entry to index i, so i stays in place.
                val i = 0

                // Removes leading entries whose successor key is at most value, so the entry
                // covering value and the last entry always remain. With keys 0,10,20,
                // removeBefore(15) leaves 10,20.
                while (i < (data as SparseArray<*>).size() - 1) {
                    // For example, with keys 0,10,20 and a value of 10, keyAt(1) is 10, which is
                    // not above 10, so key 0 is removed. Then keyAt(1) is 20, which stops the
                    // loop.
                    if (value < (data as SparseArray<*>).keyAt(i + 1)) {
                        break
                    }

                    (extra as ValueConsumer).accept((data as SparseArray<*>).valueAt(i))

                    (data as SparseArray<*>).removeAt(i)

                    // Keeps the cursor on the same entry after the shift, never below 0.
                    if (size > 0) {
                        size--
                    }
                }
            }

            else -> {
                // Removing shifts the next entry to index i, so i stays in place.
                val i = 0

                // Kind 8 removes the same leading entries and reports each one to the
                // RemovalCallback.
                while (i < (data as SparseArray<*>).size() - 1) {
                    if (value < (data as SparseArray<*>).keyAt(i + 1)) {
                        break
                    }

                    (extra as RemovalCallback).onRemoved((data as SparseArray<*>).valueAt(i))

                    (data as SparseArray<*>).removeAt(i)

                    if (size > 0) {
                        size--
                    }
                }
            }
        }
    }

    /**
     * Returns the value with the greatest key, which put always appends last.
     */
    fun lastValue(): Any? {
        return when (kind) {
            // The list must not be empty.
            2 -> (data as SparseArray<*>).valueAt((data as SparseArray<*>).size() - 1)

            else -> (data as SparseArray<*>).valueAt((data as SparseArray<*>).size() - 1)
        }
    }

    /**
     * Reports every value in key order before clearing, so the consumer sees each remaining value
     * exactly once.
     */
    fun flush() {
        when (kind) {
            2 -> {
                for (i in 0..<(data as SparseArray<*>).size()) {
                    (extra as ValueConsumer).accept((data as SparseArray<*>).valueAt(i))
                }

                // With -1, the next put starts a fresh cursor.
                size = -1

                (data as SparseArray<*>).clear()
            }

            else -> {
                // Kind 8 reports to the RemovalCallback in the same order.
                for (i in 0..<(data as SparseArray<*>).size()) {
                    (extra as RemovalCallback).onRemoved((data as SparseArray<*>).valueAt(i))
                }

                size = -1

                (data as SparseArray<*>).clear()
            }
        }
    }

    /**
     * Walks the stack from the bottom, so the outermost element comes first in the string.
     */
    fun toPath(): String {
        val res = StringBuilder("\$")

        // Covers indexes 0..size inclusive, so an empty path gives just "$". A list element at
        // index 2 followed by a field "id" gives "$[2].id".
        for (index in 0..size) {
            val elem = (data as Array<Any?>)[index]

            if (elem is ElementDescriptor) {
                if (elem.kind == StructureKinds.LIST) {
                    // A list whose index is still -1 adds nothing to the path.
                    if ((extra as IntArray)[index] != -1) {
                        res.append("[")

                        res.append((extra as IntArray)[index])

                        res.append("]")
                    }
                } else {
                    val fieldIndex = (extra as IntArray)[index]

                    // A negative field index adds nothing. Otherwise elementName turns the index
                    // into the field's name, giving for example ".id".
                    if (fieldIndex >= 0) {
                        res.append(".")

                        res.append(elem.elementName(fieldIndex))
                    }
                }
            } else if (elem !== PathMarkers.PLACEHOLDER) {
                // Any other element, such as a map key "name", is written as ['name'], while the
                // placeholder marker writes nothing.
                res.append("['")

                res.append(elem)

                res.append("']")
            }
        }

        return res.toString()
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 11 overrides this, and every other kind keeps Object's default string.
            11 -> toPath()

            else -> super.toString()
        }
    }

    /**
     * For example, with size holding red and a pressed state that resolves to blue, the first call
     * stores blue and returns true, and a second call with the same state returns false.
     */
    fun updateState(stateSet: IntArray): Boolean {
        if (hasColorState()) {
            // Falls back to the list's default color when no state entry matches stateSet.
            val color: Int = (extra as ColorStateList).getColorForState(
                stateSet,
                (extra as ColorStateList).defaultColor,
            )

            // Returns true only when the resolved color changes; size keeps the last color for the
            // next comparison.
            if (color != size) {
                size = color

                return true
            }
        }

        return false
    }

    fun hasColorState(): Boolean {
        // Applies only to selector holders, which have no shader in data.
        return data == null && extra != null && (extra as ColorStateList).isStateful
    }

    /**
     * Brackets targetTime by locating the next two sync frames from the peek position and
     * comparing their sample numbers with the target.
     */
    @Throws(IOException::class)
    override fun findSeekPosition(
        input: PeekableInput,
        targetTime: Long,
    ): SeekResult {
        // Read before any peeking, and returned in the last branch when the target lies before the
        // first frame.
        val initialPosition: Long = input.position

        // Gives the sample number of the first sync frame at or after the peek position.
        // searchPosition is that frame's offset.
        val nextStartCodePosition: Long = searchSync(input)

        val searchPosition: Long = input.peekPosition

        // Skips at least 6 bytes, or one minimum frame, so the second search cannot match the same
        // header.
        input.advancePeekPosition(
            max(6, (data as StreamInfo).minFrameSize),
        )

        val secondNextFrameCodePosition: Long = searchSync(input)

        // This is the peek position at the second frame's start, or at the input's end when
        // searchSync found no second frame.
        val tppAfterCodePos = input.peekPosition

        // For example, with the first frame at sample 1000 and the second at 1200, a target of
        // 1100 returns the first frame's offset, a target of 1300 takes the second branch, and a
        // target of 900 takes the last branch.
        return when {
            // The target lies between the two frames, so the first frame's offset is returned.
            nextStartCodePosition <= targetTime && secondNextFrameCodePosition > targetTime -> SeekResult.targetFound(searchPosition)

            // The target is at or after the second frame; the result carries that frame's sample
            // and the position after it.
            secondNextFrameCodePosition <= targetTime ->
                SeekResult(
                    -2,
                    secondNextFrameCodePosition,
                    tppAfterCodePos,
                )

            else ->
                SeekResult(
                    -1,
                    nextStartCodePosition,
                    initialPosition,
                )
        }
    }

    /**
     * Runs the same bracket search as findSeekPosition over a PeekableSource with StreamDetails,
     * and returns targetFoundAt when the target lies between the two frames.
     */
    override fun seekInStream(
        input: PeekableSource,
        targetTime: Long,
    ): SeekResult {
        val initialPosition: Long = input.position

        val nextStartCodePosition: Long = searchSyncInput(input)

        val searchPosition: Long = input.peekPosition

        input.advancePeekPosition(
            max(6, (data as StreamDetails).minFrameSize),
        )

        val secondNextFrameCodePosition: Long = searchSyncInput(input)

        val tppAfterCodePos = input.peekPosition

        return when {
            nextStartCodePosition <= targetTime && secondNextFrameCodePosition > targetTime -> SeekResult.targetFoundAt(searchPosition)

            secondNextFrameCodePosition <= targetTime ->
                SeekResult(
                    -2,
                    secondNextFrameCodePosition,
                    tppAfterCodePos,
                )

            else ->
                SeekResult(
                    -1,
                    nextStartCodePosition,
                    initialPosition,
                )
        }
    }

    /**
     * Peeks forward to the next frame header carrying the sync code in [size] and returns its
     * sample number, or the total sample count once the end of the input is reached.
     */
    @Throws(IOException::class)
    fun searchSync(input: PeekableInput): Long {
        // Stops 6 bytes before the end of the input.
        while (input.peekPosition < input.length - 6L) {
            val metadata = data as StreamInfo
            val syncCode = size
            val holder = extra as SampleHolder
            val peekPosition = input.peekPosition
            val header = ByteArray(2)
            var found = false

            // Peeking these 2 bytes moves the peek position past them, and the steps below restore
            // it.
            input.peekFully(header, 0, 2)

            // The two bytes are read big-endian, e.g. 0x12, 0x34 gives 0x1234.
            if (((header[0].toInt() and 0xff) shl 8 or (header[1].toInt() and 0xff)) == syncCode) {
                // The 16 bytes hold the 2 header bytes plus up to 14 more for the header check.
                val scratch = ParsableBytes(16)

                System.arraycopy(header, 0, scratch.data, 0, 2)

                val buffer = scratch.data
                var totalRead = 0

                // Peeks up to 14 more bytes after the 2 header bytes. A short read at the end of
                // input stops early.
                while (totalRead < 14) {
                    // Each read fills buffer starting at index 2 + totalRead, directly after the
                    // bytes already copied.
                    val read = input.peekInto(2 + totalRead, 14 - totalRead, buffer)

                    if (read == -1) {
                        break
                    }

                    totalRead += read
                }

                scratch.setLimit(totalRead)
                // Moves the peek back to the candidate start so the next step advances exactly one
                // byte.
                input.resetPeekPosition()
                input.advancePeekPosition((peekPosition - input.position).toInt())

                // The check receives the peeked bytes, the metadata, the sync code and the holder
                // in extra, and a true result ends the scan at this candidate.
                found = com.bumptech.glide.d_2.d(scratch, metadata, syncCode, holder)
            } else {
                // The two header bytes were peeked here as well, so the peek position goes back to
                // the candidate before the one-byte step.
                input.resetPeekPosition()
                input.advancePeekPosition((peekPosition - input.position).toInt())
            }

            // Breaking before the step leaves the peek position on the matching frame's first
            // byte, which callers read as its offset.
            if (found) {
                break
            }

            // The scan moves one byte at a time, so a header at any byte offset is found.
            input.advancePeekPosition(1)
        }

        // When no frame is found before the last 6 bytes, peek moves to the end and the total
        // sample count is returned.
        if (input.peekPosition >= input.length - 6L) {
            // For example, with a length of 1000 and a peek position of 994, the peek moves by 6
            // to reach 1000.
            input.advancePeekPosition((input.length - input.peekPosition).toInt())

            // The total sample count stands in for a frame past the last one, so a target at or
            // beyond totalSamples takes findSeekPosition's second branch.
            return (data as StreamInfo).totalSamples
        }

        // Reached only after a match, and returns the sample number left in the SampleHolder.
        return (extra as SampleHolder).sampleNumber
    }

    /**
     * Same as [searchSync] for a [PeekableSource] described by [StreamDetails].
     */
    fun searchSyncInput(input: PeekableSource): Long {
        // Stops 6 bytes before the end, as searchSync does.
        while (input.peekPosition < input.length - 6L) {
            val metadata = data as StreamDetails
            val syncCode = size
            val holder = extra as SampleHolder
            val peekPosition = input.peekPosition
            val header = ByteArray(2)
            var found = false

            input.peekFully(header, 0, 2)

            if (((header[0].toInt() and 0xff) shl 8 or (header[1].toInt() and 0xff)) == syncCode) {
                // Holds the 2 header bytes plus up to 14 more, as the ParsableBytes buffer does in
                // searchSync.
                val scratch = ScratchBytes(16)

                System.arraycopy(header, 0, scratch.data, 0, 2)

                val buffer = scratch.data
                var totalRead = 0

                while (totalRead < 14) {
                    val read = input.peekInto(2 + totalRead, 14 - totalRead, buffer)

                    if (read == -1) {
                        break
                    }

                    totalRead += read
                }

                scratch.setLimit(totalRead)
                input.resetPeekPosition()
                input.advancePeekPosition((peekPosition - input.position).toInt())

                // A true result from this check ends the scan with the peek position on the
                // candidate frame.
                found = kotlin.jvm.internal.l_2.M(scratch, metadata, syncCode, holder)
            } else {
                input.resetPeekPosition()
                input.advancePeekPosition((peekPosition - input.position).toInt())
            }

            if (found) {
                break
            }

            input.advancePeekPosition(1)
        }

        // When no header matched, the peek position moves to the end and StreamDetails supplies
        // the total sample count.
        if (input.peekPosition >= input.length - 6L) {
            input.advancePeekPosition((input.length - input.peekPosition).toInt())

            return (data as StreamDetails).totalSamples
        }

        return (extra as SampleHolder).sampleNumber
    }
}
