/*
 * Routes calls from web page JavaScript to native code. callNative looks up the callback name in
 * NativeEvent.byName and answers query events at once with JSON built from the video host's ad
 * context. It hands every other known event to uiPost as a task, and most of those tasks capture
 * this object. Queries need videoHost to be set to a WebVideoHost whose unifiedType is present; a
 * null host or a missing unifiedType gives an empty string, and a host of another type fails the
 * cast. The mutable progress and customViewCallback fields stay reachable by the posted tasks that
 * receive this object.
 */
package ads.internal

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class NativeBridgeCommand(
    val uiPost: RenderTrackerBase,
    val urlParser: ImageLoaderOwner,
) {
    var customViewCallback: CustomViewCallback? = null
    var progress: Float = 0.0f
    /**
     * Read by every query branch through a cast to WebVideoHost, so only null or a WebVideoHost is
     * accepted there.
     */
    var videoHost: VideoHost? = null

    companion object {
        /**
         * Logs name followed by the JSON's message and returns that message. A null json yields an
         * empty message, and a json without a message key makes getString throw JSONException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun logMessage(json: JSONObject?, name: String): String {
            var msg = ""
            if (json != null) {
                msg = json.getString("message")
            }
            Log.d("NativeBridgeCommand", name + msg)
            return msg
        }
    }

    /**
     * jsCallback is the event name, and native is passed unchanged to the argument-taking tasks.
     * An unrecognised name is logged and answered with an error text, and nothing is posted.
     */
    fun callNative(native: JSONObject?, jsCallback: String?): String {
        val event = NativeEvent.byName[jsCallback] ?: run {
            Log.w("NativeBridgeCommand", "Native event unknown: $jsCallback")
            return "Function name not recognized."
        }
        val nativeEvent = event.eventName
        when (event) {
            NativeEvent.GET_PARAMETERS -> {
                Log.d(
                    "NativeBridgeCommand",
                    "JavaScript to native ${nativeEvent} callback triggered."
                )
                val unified = (videoHost as WebVideoHost?)?.unifiedType
                if (unified != null) {
                    val adContext = unified.adContext
                    val internalState = adContext.adUnit
                    val defaultState = ResultUtils.jsonObject()

                    // Each asset becomes its key paired with directory/fileName; for example,
                    // directory cache with fileName a.mp4 gives cache/a.mp4.
                    val sizeTransformed =
                        internalState.assets.entries.map { entry ->
                            entry.key to "${entry.value.directory}/${entry.value.fileName}"
                        }
                    // When parameters exist they are copied into a LinkedHashMap and asset paths
                    // are added after them. An asset key that repeats a parameter key therefore
                    // overwrites the parameter's value. With no parameters, the asset map is used
                    // alone.
                    val linkedHashMap =
                        (if (internalState.parameters.isEmpty()) sizeTransformed.toMap() else
                            LinkedHashMap(
                                internalState.parameters
                            )
                                .also {
                                    it.putAll(sizeTransformed)
                                }
                                )

                    linkedHashMap.entries.forEach { entry ->
                        try {
                            defaultState.put(entry.key, entry.value)
                        } catch (ignored: JSONException) {
                            // An entry that cannot be stored is left out.
                        }
                    }
                    return defaultState.toString()
                }
                return ""
            }

            NativeEvent.GET_MAX_SIZE -> {
                Log.d(
                    "NativeBridgeCommand",
                    "JavaScript to native $nativeEvent callback triggered."
                )
                val unified = (videoHost as WebVideoHost?)?.unifiedType
                if (unified != null) {
                    // Pairs the protocol's maximum width and height with the width and height
                    // keys.
                    val protocol = unified.adContext.videoProtocol
                    return ResultUtils.jsonObject(
                        ResultUtils.jsonEntry(protocol.maxWidth, "width"),
                        ResultUtils.jsonEntry(protocol.maxHeight, "height")
                    ).toString()
                }
                return ""
            }

            NativeEvent.GET_SCREEN_SIZE -> {
                Log.d(
                    "NativeBridgeCommand",
                    "JavaScript to native $nativeEvent callback triggered."
                )
                val unified = (videoHost as WebVideoHost?)?.unifiedType
                if (unified != null) {
                    // Same reply shape as the max-size branch, but filled from the screen
                    // dimensions.
                    val protocol = unified.adContext.videoProtocol
                    return ResultUtils.jsonObject(
                        ResultUtils.jsonEntry(protocol.screenWidth, "width"),
                        ResultUtils.jsonEntry(protocol.screenHeight, "height")
                    ).toString()
                }
                return ""
            }

            NativeEvent.GET_CURRENT_POSITION -> {
                Log.d(
                    "NativeBridgeCommand",
                    "JavaScript to native $nativeEvent callback triggered."
                )
                val unified = (videoHost as WebVideoHost?)?.unifiedType
                if (unified != null) {
                    val protocol = unified.adContext.videoProtocol
                    // Positions are refreshed before the current values are read, and the
                    // default-position branch keeps the same order before its reads.
                    protocol.refreshPositions()
                    return VideoProtocol.formatPosition(
                        protocol.currentX,
                        protocol.currentY,
                        protocol.currentWidth,
                        protocol.currentHeight
                    )
                }
                return ""
            }

            NativeEvent.GET_DEFAULT_POSITION -> {
                Log.d(
                    "NativeBridgeCommand",
                    "JavaScript to native $nativeEvent callback triggered."
                )
                val unified = (videoHost as WebVideoHost?)?.unifiedType
                if (unified != null) {
                    val protocol = unified.adContext.videoProtocol
                    protocol.refreshPositions()
                    return VideoProtocol.formatPosition(
                        protocol.defaultX,
                        protocol.defaultY,
                        protocol.defaultWidth,
                        protocol.defaultHeight
                    )
                }
                return ""
            }

            NativeEvent.GET_ORIENTATION_PROPERTIES -> {
                Log.d(
                    "NativeBridgeCommand",
                    "JavaScript to native $nativeEvent callback triggered."
                )
                val unified = (videoHost as WebVideoHost?)?.unifiedType
                if (unified != null) {
                    val protocol = unified.adContext.videoProtocol
                    var clockVal = "none"
                    // A forceOrientation of -1 gives none, 0 gives landscape and 1 gives portrait.
                    // Any other number is reported as error, so 2 yields forceOrientation error.
                    if (protocol.forceOrientation == -1) {
                        clockVal = "none"
                    } else {
                        val i = protocol.forceOrientation
                        clockVal = if (i == 0) "landscape" else if (i == 1) "portrait" else "error"
                    }
                    return ResultUtils.jsonObject(
                        ResultUtils.jsonEntry(protocol.allowOrientationChange, "allowOrientationChange"),
                        ResultUtils.jsonEntry(clockVal, "forceOrientation")
                    ).toString()
                }
                return ""
            }

            // Command events go to uiPost instead of running inline. Argument commands also carry
            // the native JSON, and the number chooses the task's mode. The branches are not in
            // numeric order, so match by event name when adding one.
            NativeEvent.ARGUMENT_COMMAND_8 -> uiPost.post(CloseButtonFragment(this, native, 8))

            NativeEvent.COMMAND_11 -> uiPost.post(VideoCommandTask(this, 11))

            NativeEvent.COMMAND_12 -> uiPost.post(VideoCommandTask(this, 12))

            NativeEvent.COMMAND_13 -> uiPost.post(VideoCommandTask(this, 13))

            NativeEvent.COMMAND_14 -> uiPost.post(VideoCommandTask(this, 14))

            NativeEvent.COMMAND_15 -> uiPost.post(VideoCommandTask(this, 15))

            // This command posts a shared instance that receives neither this object nor the JSON.
            NativeEvent.STATELESS_COMMAND -> uiPost.post(StatelessCommand.INSTANCE)

            NativeEvent.ARGUMENT_COMMAND_0 -> uiPost.post(CloseButtonFragment(this, native, 0))

            NativeEvent.ARGUMENT_COMMAND_1 -> uiPost.post(CloseButtonFragment(this, native, 1))

            NativeEvent.COMMAND_0 -> uiPost.post(VideoCommandTask(this, 0))

            NativeEvent.ARGUMENT_COMMAND_2 -> uiPost.post(CloseButtonFragment(this, native, 2))

            NativeEvent.ARGUMENT_COMMAND_3 -> uiPost.post(CloseButtonFragment(this, native, 3))

            NativeEvent.ARGUMENT_COMMAND_4 -> uiPost.post(CloseButtonFragment(this, native, 4))

            NativeEvent.ARGUMENT_COMMAND_5 -> uiPost.post(CloseButtonFragment(this, native, 5))

            NativeEvent.ARGUMENT_COMMAND_6 -> uiPost.post(CloseButtonFragment(this, native, 6))

            NativeEvent.ARGUMENT_COMMAND_7 -> uiPost.post(CloseButtonFragment(this, native, 7))

            NativeEvent.COMMAND_1 -> uiPost.post(VideoCommandTask(this, 1))

            NativeEvent.COMMAND_2 -> uiPost.post(VideoCommandTask(this, 2))

            NativeEvent.COMMAND_3 -> uiPost.post(VideoCommandTask(this, 3))

            NativeEvent.COMMAND_4 -> uiPost.post(VideoCommandTask(this, 4))

            NativeEvent.COMMAND_5 -> uiPost.post(VideoCommandTask(this, 5))

            NativeEvent.COMMAND_6 -> uiPost.post(VideoCommandTask(this, 6))

            NativeEvent.COMMAND_7 -> uiPost.post(VideoCommandTask(this, 7))

            NativeEvent.ARGUMENT_COMMAND_9 -> uiPost.post(CloseButtonFragment(this, native, 9))

            NativeEvent.ARGUMENT_COMMAND_10 -> uiPost.post(CloseButtonFragment(this, native, 10))

            NativeEvent.COMMAND_8 -> uiPost.post(VideoCommandTask(this, 8))

            NativeEvent.COMMAND_9 -> uiPost.post(VideoCommandTask(this, 9))

            NativeEvent.COMMAND_10 -> uiPost.post(VideoCommandTask(this, 10))

            else -> {}
        }
        // Every command branch and any event without a branch reach this success text, whatever a
        // posted task later does.
        return "Native function successfully called."
    }

    /**
     * Logs the warning message, or a placeholder when json is null. A json without a message key
     * makes getString throw, and the catch keeps the exception from leaving the bridge.
     */
    fun onWarning(json: JSONObject?) {
        Log.d("NativeBridgeCommand", "Javascript warning occurred")
        try {
            val message = json?.getString("message") ?: "Missing message argument"
            Log.d("NativeBridgeCommand", "JS->Native Warning message: $message")
            if (videoHost != null) {
                // Only the logger tag is read here; the warning text is not forwarded.
                Logger.TAG
            }
        } catch (e: Exception) {
            if (videoHost != null) {
                Logger.TAG
            }
        }
    }
}
