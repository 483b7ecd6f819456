/*
 * Packs a case number, a target and an argument into one Runnable, so callers can post many kinds
 * of work to an executor or coroutine without a class per task. run casts target and argument to
 * the types the chosen case expects and then acts on them. Several cases build JSON reports,
 * encode them as Base64 and pass them to RequestStrategy. One case probes the device for root and
 * records the answer in a shared map. Cases 3 and 4 chain: case 3 fetches a body and re-posts this
 * class as case 4 through AdLoadCoroutine, while most higher cases forward the pair to a static
 * method.
 */
package ad.mediation

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import bridge.MraidBridge
import callback.ResultCallback
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.store.core.api.Store
import com.vungle.ads.c0_2
import com.vungle.ads.d0_2
import com.vungle.ads.d1_2
import com.vungle.ads.e3_2
import com.vungle.ads.x0_2
import com.vungle.ads.z_2
import com.vungle.ads.internal.k1_2
import com.vungle.ads.internal.x_2
import com.vungle.ads.internal.y_2
import com.vungle.ads.internal.downloader.o_2
import com.vungle.ads.internal.load.e_2
import com.vungle.ads.internal.load.i_2
import com.vungle.ads.internal.network.l_2
import com.vungle.ads.internal.platform.b_2
import com.vungle.ads.internal.ui.n_2
import container.AdContainer
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Locale
import mraid.MraidHandler
import org.json.JSONArray
import org.json.JSONObject
import storage.Persistence
import ui.JsBridge

// Runs one of several deferred callbacks, selected by [type], on [target] with [argument].
class DispatchRunnable(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Fixes the case to 24, which no listed branch matches, so run falls to the else branch with
     * the cleaner as target and the context as argument.
     */
    constructor(context: Context, cleaner: com.vungle.ads.internal.util.i_2) : this(24, cleaner, context)

    /**
     * Each case trusts its casts, so whoever builds this object must pair the type number with a
     * target and argument of the matching classes, or run throws.
     */
    override fun run() {
        when (type) {
            0 -> {
                val errorEvent = target as ErrorEvent
                val ctx = argument as Context?
                val json = JSONObject()
                // All puts share one try, so a failing put keeps the fields added before it and
                // skips the rest, and the partial report is still sent.
                try {
                    json.put("sdk", "myTarget")
                    json.put("sdkver", "5.22.1")
                    json.put("os", "Android")
                    json.put("osver", Build.VERSION.RELEASE)
                    json.put("type", "error")
                    json.put("name", errorEvent.name)
                    errorEvent.message?.let { json.put("message", it) }
                    // A slot of zero or below counts as absent and is left out of the report.
                    if (errorEvent.slot > 0) json.put("slot", errorEvent.slot)
                    errorEvent.url?.let { json.put("url", it) }
                    errorEvent.bannerId?.let { json.put("bannerId", it) }
                    errorEvent.data?.let { json.put("data", it) }
                } catch (ignored: Throwable) {
                }

                val jsonString = json.toString()
                kotlin.jvm.internal.g0_2.e(null, "send message to log:\n $jsonString")
                // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks; the text is
                // first encoded as UTF-8 bytes.
                val base64 = Base64.encodeToString(jsonString.toByteArray(StandardCharsets.UTF_8), 0)
                RequestStrategy(0).sendRequest(ctx, "https://ad.mail.ru/sdk/log/", base64, null)
            }
            1 -> {
                (target as WebViewPreloader).preload(argument as Context?)
            }
            2 -> {
                // Root check: test-keys build, known su binaries, "which su", Magisk mount points.
                val rootDetector = target as RootDetector
                val map = argument as MutableMap<String, String>
                // The flag stays 0 until a check succeeds, and each later check runs only while it
                // is still 0, so the order is tags, then file paths, then spawned processes, then
                // mount points.
                var isRooted = 0
                val buildTags = Build.TAGS
                // Build.TAGS can be null, hence the null check before contains.
                if (buildTags != null && buildTags.contains("test-keys")) isRooted = 1
                if (isRooted == 0) {
                    val suPaths = arrayOf(
                        "/system/app/Superuser.apk",
                        "/sbin/su",
                        "/system/bin/su",
                        "/system/xbin/su",
                        "/data/local/xbin/su",
                        "/data/local/bin/su",
                        "/system/sd/xbin/su",
                        "/system/bin/failsafe/su",
                        "/data/local/su",
                        "/su/bin/su"
                    )
                    // The range 0..9 covers exactly the ten listed paths; a path added to the
                    // array is never checked unless the range grows with it.
                    for (i in 0..9) {
                        if (File(suPaths[i]).exists()) {
                            isRooted = 1
                            break
                        }
                    }
                }
                if (isRooted == 0) {
                    val runtime = Runtime.getRuntime()
                    val whichCommands = arrayOf(
                        "/system/xbin/which su",
                        "/system/bin/which su",
                        "which su"
                    )
                    // Any output at all from a command counts as root, not its content; for
                    // example, printing a path such as /system/bin/su sets the flag and leaves the
                    // loop.
                    for (cmd in whichCommands) {
                        var process: Process? = null
                        try {
                            // A command that cannot be run throws from exec; the exception is
                            // swallowed and the next command is tried.
                            process = runtime.exec(cmd)
                            val reader = BufferedReader(InputStreamReader(process.inputStream))
                            try {
                                val sb = StringBuilder()
                                var line: String?
                                while (reader.readLine().also { line = it } != null) {
                                    sb.append(line)
                                }
                                process.destroy()
                                if (!TextUtils.isEmpty(sb.toString())) {
                                    isRooted = 1
                                    try { reader.close() } catch (ignored: Throwable) { continue }
                                    if (process != null) {
                                        try { process.destroy() } catch (ignored: Throwable) {}
                                    }
                                    // break leaves the command loop, but both finally blocks still
                                    // run and close the reader and destroy the process again.
                                    break
                                }
                            } catch (ignored: Throwable) {
                            } finally {
                                try { reader.close() } catch (ignored: Throwable) {}
                            }
                        } catch (ignored: Throwable) {
                        } finally {
                            try { process?.destroy() } catch (ignored: Throwable) {}
                        }
                    }
                }
                if (isRooted == 0) {
                    // With pid 1234 the path becomes /proc/1234/mounts; Locale.US keeps the digits
                    // ASCII whatever the device locale is.
                    val procPath = String.format(Locale.US, "/proc/%d/mounts", android.os.Process.myPid())
                    var reader: BufferedReader? = null
                    try {
                        reader = BufferedReader(InputStreamReader(FileInputStream(procPath)))
                        val markers = arrayOf("/sbin/.magisk/", "/sbin/.core/mirror", "/sbin/.core/img", "/sbin/.core/db-0/magisk.db")
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            // break leaves only the marker loop, so the remaining lines are still
                            // read, but the flag is never reset once it is 1.
                            for (marker in markers) {
                                if (line!!.contains(marker)) {
                                    isRooted = 1
                                    break
                                }
                            }
                        }
                    } catch (ignored: Throwable) {
                    } finally {
                        try { reader?.close() } catch (ignored: Throwable) {}
                    }
                }
                // The map write holds the detector's monitor, so it is serialized with any other
                // code that locks the same detector; the result is stored as the string 1 or 0.
                synchronized(rootDetector) {
                    map["rooted"] = if (isRooted != 0) "1" else "0"
                }
            }
            // The fetch returns its result directly; the body is then handed on as a new case 4
            // through AdLoadCoroutine instead of being handled on this thread.
            3 -> {
                val adTask = target as AdTask
                val ctx = argument as Context?
                val result = ResponseReader().fetch(ctx, adTask.url, null, null)
                val body = result.body as String?
                val session = adTask.session
                // Case 4 sets the session to null when it finishes, so a task already handled
                // drops its body here.
                if (session != null) {
                    AdLoadCoroutine.launch(DispatchRunnable(4, adTask, body))
                }
            }
            4 -> {
                val adTask = target as AdTask
                val body = argument as String?
                val session = adTask.session
                if (session != null) {
                    val registry = session.adView as AdRegistry
                    val info = session.info as AdInfo
                    val context = session.context as Context
                    // An empty or null body sends nothing, but the cleanup below still runs.
                    if (!TextUtils.isEmpty(body)) {
                        (if (AdTask.isSecure(body!!)) {
                            SecureSender(info, body)
                        } else {
                            PlainSender(info, body)
                        }).send(context)
                    }
                    // Removing the info from the shared registry and clearing the session makes a
                    // second case 4 for this task find no session and do nothing.
                    AdRegistry.registry.remove(info)
                    adTask.session = null
                }
            }
            5 -> {
                val container = target as AdContainer
                val loadingView = argument as ProgressBar
                val placeholder = container.view as AdPlaceholder
                val ads = container.ad as BannerAd
                var urlInfo = UrlUtils.resolve(ads, 1, null, placeholder.context)
                container.urlInfo = urlInfo
                // The placeholder is held through a WeakReference, so the container does not keep
                // the view from being collected.
                container.viewRef = WeakReference(placeholder)
                loadingView.visibility = View.GONE
                placeholder.visibility = View.VISIBLE
                // Any previous state is disposed before the new one replaces it, so the container
                // keeps a single live AdState.
                var oldState = container.state as AdState?
                if (oldState != null) oldState.dispose()
                val config = ads.config
                val stats = ads.stats
                val newState = AdState(config, stats, true)
                container.state = newState
                // The new state is attached to the placeholder only when the container is already
                // marked attached.
                if (container.attached) {
                    newState.attach(placeholder)
                }
            }
            // Params become top-level keys and events become an array of objects; params {a: 1}
            // with events [(show, 2)] give {a: 1, events: [{type: show, value: 2}]}.
            6 -> {
                val metricsPayload = target as MetricsPayload
                val ctx = argument as Context?
                val jsonWrapper = JSONObject()
                try {
                    for ((k, v) in metricsPayload.params) {
                        jsonWrapper.put(k, v)
                    }
                    val eventsArray = JSONArray()
                    // The array is put before it is filled; the wrapper holds that same array
                    // object, so events appended afterwards still appear, and a param named events
                    // is overwritten.
                    jsonWrapper.put("events", eventsArray)
                    for ((first, second) in metricsPayload.events) {
                        val ev = JSONObject()
                        ev.put("type", first)
                        ev.put("value", second)
                        eventsArray.put(ev)
                    }
                } catch (ignored: Throwable) {
                }
                val str = jsonWrapper.toString()
                kotlin.jvm.internal.g0_2.e(null, "MetricMessage: Send metrics message - \n $str")
                val b64 = Base64.encodeToString(str.toByteArray(StandardCharsets.UTF_8), 0)
                RequestStrategy(0).sendRequest(ctx, "https://ad.mail.ru/sdk/ms/", b64, null)
            }
            // An empty or null URL reports an expand error through the bridge and dismisses the
            // dialog; any other URL goes to the bridge unchanged.
            7 -> {
                val mraid = target as MraidHandler
                val url = argument as String?
                if (TextUtils.isEmpty(url)) {
                    (mraid.bridge as MraidBridge).notifyError("expand", "Failed to handling mraid")
                    (mraid.dialog as ExpandDialog).dismiss()
                } else {
                    (mraid.bridge as MraidBridge).handleUrl(url!!)
                }
            }
            // From here each case passes target and argument unchanged to one static method chosen
            // by the case number, so the posted number must match the target's class.
            8 -> {
                val bbm = target as BiddingBaseManager
                BiddingBaseManager.b(bbm, argument as String?)
            }
            9 -> {
                val bbm = target as BiddingBaseManager
                BiddingBaseManager.c(bbm, argument as BiddingSignals?)
            }
            10 -> {
                val sos = target as ShowOperationState
                ShowOperationState.a(sos, argument as UnityAds.UnityAdsShowCompletionState?)
            }
            11 -> {
                val sos = target as ShowOperationState
                ShowOperationState.b(sos, argument as String?)
            }
            12 -> {
                Store.a(target as Int?, argument as String?)
            }
            13 -> {
                z_2.a(target as z_2, argument as e3_2?)
            }
            14 -> {
                c0_2.f(target as d0_2, argument as e3_2?)
            }
            15 -> {
                x0_2.b(target as d1_2, argument as e3_2?)
            }
            16 -> {
                x_2.e(target as y_2, argument as e3_2?)
            }
            17 -> {
                k1_2.a(target as k1_2, argument as e3_2?)
            }
            18 -> {
                e_2.b(target as i_2, argument as o_2?)
            }
            19 -> {
                l_2.b(target as l_2, argument as String?)
            }
            20 -> {
                Persistence.store(target as Persistence, argument as Serializable?)
            }
            21 -> {
                b_2.b(target as b_2, argument as ResultCallback?)
            }
            22 -> {
                JsBridge.handleMessage(target as JsBridge, argument as String?)
            }
            23 -> {
                n_2.b(target as n_2, argument as WebView?)
            }
            else -> {
                // Any other number, including 24 from the secondary constructor, ends here with
                // the argument as the context.
                com.vungle.ads.internal.util.i_2.a(argument as Context?, target as com.vungle.ads.internal.util.i_2)
            }
        }
    }
}
