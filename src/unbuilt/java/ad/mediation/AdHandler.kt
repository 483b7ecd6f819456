/*
 * Mediates a full-screen ad flow and keeps a small preferences cache, with one class serving many
 * roles chosen by the mode integer and by whatever object is stored in target. The
 * SharedPreferences singleton handles key-value reads and writes. Instances holding an
 * AdController receive view, click, close and failure callbacks. They swap in any following
 * banner, send stat events and close the controller. The loadAd method builds request parameters,
 * compresses them into a POST body, tries each host in turn until one returns VAST, XML or JSON,
 * then parses, optionally chains and processes the response before handing a result or an AdError
 * to the router.
 */
package ad.mediation

import ad.click.Sender
import ad.log.ErrorLogger
import ad.metrics.StatsCollection
import ad.omid.ViewObstruction
import ad.privacy.PrivacyState
import ad.sdk.AdSettings
import ad.sdk.SdkVersion
import ad.stat.StatSender
import ad.util.PathJoiner
import ads.interstitial.RewardEvent
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64OutputStream
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import android.widget.FrameLayout
import com.iab.omid.library.corpmailru.adsession.CreativeType
import com.ironsource.sdk.controller.a0_2
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.DeflaterOutputStream
import kotlin.jvm.internal.g0_2

/**
 * The type that target must hold depends on which methods are called: SharedPreferences for the
 * put/get methods, AdController for the view and click callbacks, AdWrapper for some onAction,
 * onCode and closeAd branches, AdContainer for the other closeAd branch, and AdError when used as
 * the error sink in loadAd. A mismatch makes the cast throw, and only the preference methods catch
 * that.
 */
open class AdHandler(@JvmField val mode: Int) : ViewListener, AdEventListener, AdFailListener, AdCloseListener, AdLoadListener, AdBannerListener {
    companion object {
        /**
         * Volatile so a thread that skips the lock in getInstance still sees a fully built
         * instance published by another thread.
         */
        @Volatile
        @JvmField
        var instance: AdHandler? = null

        @JvmStatic
        fun getInstance(context: Context): AdHandler {
            // Double-checked locking: the unlocked read is the fast path, and the second read
            // inside the lock stops two threads from each creating an instance.
            var localInstance = instance
            if (localInstance == null) {
                synchronized(AdHandler::class.java) {
                    localInstance = instance
                    if (localInstance == null) {
                        // The singleton runs in mode 0 over private preferences, so onCode on it
                        // stores codes in those preferences rather than forwarding clicks.
                        localInstance = AdHandler(context.getSharedPreferences("mytarget_prefs", Context.MODE_PRIVATE), 0).also { instance = it }
                    }
                }
            }
            return localInstance!!
        }
    }
    @JvmField
    var target: Any? = null
    /**
     * Lets a callback be built around a controller or wrapper with a given mode, as onAction does
     * when it wires up a following banner.
     */
    constructor(target: Any?, mode: Int) : this(mode) { this.target = target }

    /**
     * Writes are committed synchronously. Any failure, including a target that is not
     * SharedPreferences, is only logged.
     */
    fun putString(key: String, value: String?) {
        try {
            val editor = (target as SharedPreferences).edit()
            editor.putString(key, value)
            editor.commit()
        } catch (t: Throwable) {
            g0_2.g("PrefsCache exception - $t")
        }
    }

    /**
     * A missing key and a failed read both yield an empty string, so callers cannot tell them
     * apart.
     */
    fun getString(key: String): String {
        return try {
            (target as SharedPreferences).getString(key, null) ?: ""
        } catch (t: Throwable) {
            g0_2.g("PrefsCache exception - $t")
            ""
        }

    }

    fun putInt(key: String, value: Int) {
        try {
            val editor = (target as SharedPreferences).edit()
            editor.putInt(key, value)
            editor.commit()
        } catch (t: Throwable) {
            g0_2.g("PrefsCache exception - $t")
        }
    }

    /**
     * A missing key returns -1 but a failed read returns 0, so the two cases give different
     * defaults.
     */
    fun getInt(key: String): Int {
        return try {
            (target as SharedPreferences).getInt(key, -1)
        } catch (t: Throwable) {
            g0_2.g("PrefsCache exception - $t")
            0
        }
    }

    /**
     * Keeps only the first value stored in an empty target, so later errors cannot replace it;
     * loadAd reads this target from its error handler after processing.
     */
    fun setTargetOnce(target: AdError?) {
        if (this.target != null) {
            return
        }
        this.target = target
    }

    /**
     * Viewability measurement is wired only for HTML display creatives. The close button is added
     * as an obstruction before start, and nothing starts while there is no current view.
     */
    override fun onWebViewLoaded(webView: WebView) {
        val controller = target as AdController
        val adMeasurer = controller.measurer
        if (adMeasurer != null && adMeasurer.creativeType == CreativeType.HTML_DISPLAY) {
            adMeasurer.registerView(webView)
            val currentView = controller.currentView()
            if (currentView != null) {
                val closeButton = currentView.closeButton
                if (closeButton != null) {
                    controller.measurer.addObstruction(ViewObstruction(closeButton, 0))
                }
                controller.measurer.start()
            }
        }
    }

    /**
     * Any earlier AdState is stopped before being replaced, so only one timer tracks the shown
     * banner. The new one starts right away only if the controller has already started.
     */
    override fun onBannerShown(banner: AdItem, bannerImage: View) {
        val controller = target as AdController
        if (controller.adState != null) {
            controller.adState.stop()
        }
        controller.adState = AdState(banner.banner, banner.statHolder, true)
        controller.adState.listener = AdTimerCallback(2, controller, bannerImage)
        if (controller.isStarted) {
            controller.adState.start(bannerImage)
        }
        g0_2.e(null, "InterstitialAdPromoEngine: Ad shown, banner Id = " + banner.id)
    }

    /**
     * In mode 2, onComplete fires on every call, but the reward stat and listener fire once per
     * controller through the rewarded flag. The current view is then replaced by the following
     * banner when one exists and the view has a ViewGroup parent. In any other mode, the wrapper's
     * timer stops and the close is passed to its handler.
     */
    override fun onAction(context: Context) {
        when (mode) {
            2 -> {
                val controller = target as AdController
                controller.callback.onComplete()
                if (!controller.rewarded) {
                    controller.rewarded = true
                    StatSender.send(context, controller.promoBanner.statHolder.getStats("reward"))
                    if (controller.rewardListener != null) {
                        controller.rewardListener.onReward(RewardEvent())
                    }
                }
                val nextBanner = controller.promoBanner.followingBanner
                val currentView = controller.currentView()
                val parent: ViewParent? = if (currentView != null) currentView.getView().parent else null
                // With no following banner or no ViewGroup parent, the current view stays in place
                // and is not destroyed.
                if (nextBanner != null && parent is ViewGroup) {
                    controller.currentView()?.destroy()
                    if (nextBanner is FullscreenBanner2) {
                        parent.removeAllViews()
                        // The old measurer is finished before the new one is created, so two
                        // sessions never track the same parent at once.
                        if (controller.measurer != null) {
                            controller.measurer.finish()
                        }
                        controller.measurer = AdWrapperFactory.create(nextBanner, 2, null, parent.context)
                        val adRenderer: AdRenderer = if ("mraid" == nextBanner.type) {
                            MraidRenderer(parent.context)
                        } else {
                            HtmlRenderer(parent.context)
                        }
                        controller.viewRef = WeakReference(adRenderer)
                        // The new renderer reports back to a mode-2 handler on the same
                        // controller, so finishing it can in turn chain to its own following
                        // banner.
                        adRenderer.setListener(AdHandler(controller, 2))
                        adRenderer.setBanner(nextBanner)
                        val layoutParams = FrameLayout.LayoutParams(-1, -1)
                        parent.addView(adRenderer.getView(), layoutParams)
                    } else if (nextBanner is ViewListener2) {
                        parent.removeAllViews()
                        if (controller.measurer != null) {
                            controller.measurer.finish()
                        }
                        controller.measurer = AdWrapperFactory.create(nextBanner, 2, null, parent.context)
                        val adView = AdView(parent.context)
                        val lifecycle = AdRenderer2(adView, AdHandler(controller, 2))
                        controller.viewRef = WeakReference(lifecycle)
                        lifecycle.setBanner(nextBanner)
                        parent.addView(adView, FrameLayout.LayoutParams(-1, -1))
                    } else if (nextBanner is PromoBanner) {
                        parent.removeAllViews()
                        controller.showPromo(nextBanner, parent)
                    }
                }
            }
            else -> {
                (target as AdWrapper).timer?.stop()
                val adWrapper = target as AdWrapper
                adWrapper.handler.onClose(adWrapper.banner, context)
            }
        }
    }

    /**
     * The error stat and the reason's own handling both need a context and are skipped without
     * one, but the controller is closed in every case.
     */
    override fun onFailed(reason: ErrorEvent) {
        val controller = target as AdController
        val adConfig = controller.promoBanner
        val context = controller.context
        if (context != null) {
            StatSender.send(context, adConfig.statHolder.getStats("error"))
            reason.handle(context)
        }
        (target as AdController).close()
    }

    override fun onClose(banner: AdItem, context: Context) {
        val controller = target as AdController
        StatSender.send(context, banner.statHolder.getStats("closedByUser"))
        controller.close()
    }

    /**
     * Mode 0 stores the code under the "asis" key; every other mode treats the code as a click
     * action on the wrapper's banner, with no URL.
     */
    fun onCode(code: Int) {
        when (mode) {
            0 -> putInt("asis", code)
            else -> {
                val adWrapper = target as AdWrapper
                val handler = adWrapper.handler
                val context = adWrapper.getView().context
                handler.onAdClick(adWrapper.banner, null, code, context)
            }
        }
    }

    override fun onDismiss(banner: AdItem, context: Context) {
        val controller = target as AdController
        StatSender.send(context, banner.statHolder.getStats("closedByUser"))
        controller.close()
    }

    /**
     * Clicks are ignored for a null banner or when the controller has no current view. An empty
     * URL uses the banner's own click handling, and any other URL is opened explicitly.
     */
    override fun onAdClick(banner: AdItem?, url: String?, action: Int, context: Context) {
        if (banner == null) {
            return
        }
        val controller = target as AdController
        if (controller.currentView() != null) {
            val adClickHandler = AdClickHandler()
            if (TextUtils.isEmpty(url)) {
                adClickHandler.click(banner, action, context)
            } else {
                adClickHandler.clickUrl(banner, url, action, context)
            }
            val isAllowBackButton = banner is PromoCard
            // Only PromoCard clicks send a stat. It is "ctaClick" when action is 2 and the promo
            // banner has a CTA button, otherwise "click".
            if (isAllowBackButton) {
                StatSender.send(context, controller.promoBanner.statHolder.getStats(if (action == 2 && controller.promoBanner.ctaButton != null) "ctaClick" else "click"))
            }
            controller.callback.onClick()
            if (isAllowBackButton || banner is PromoBanner) {
                val promoBanner = controller.promoBanner
                // The controller closes on click only when the promo banner has no overlay and
                // asks to close on click.
                if (promoBanner.overlay == null && promoBanner.closeOnClick) {
                    controller.close()
                }
            }
        }
    }

    override fun sendStat(banner: AdItem, context: Context, connection: String) {
        StatSender.send(context, banner.statHolder.getStats(connection))
    }

    /**
     * Sends each progress stat whose point falls inside the visible range, then removes it so it
     * is sent only once. Example: rect 1000 and viewScroll 200 give viewHeight 800. A stat at 50%
     * resolves to 500 and is sent, while one at 90% resolves to 900 and waits. A stat with both
     * point and pointPercent negative is never sent.
     */
    override fun showVisibleItems(viewScroll: Float, rect: Float, context: Context) {
        val stats = (target as AdController).progressStats
        if (stats.isEmpty()) {
            return
        }
        val viewHeight = rect - viewScroll
        val list: MutableList<Any?> = ArrayList<Any?>()
        val iterator = stats.iterator()
        while (iterator.hasNext()) {
            val stat = iterator.next() as ProgressStat
            var point = stat.point
            if (point < 0.0f && stat.pointPercent >= 0.0f) {
                point = rect / 100.0f * stat.pointPercent
            }
            if (point >= 0.0f && point <= viewHeight) {
                list.add(stat)
                iterator.remove()
            }
        }
        // The send happens even when nothing qualified, so an empty list can be passed.
        StatSender.send(context, list)
    }

    override fun onEvent(event: String) {}

    /**
     * Open so subclasses can supply other flags; a negative value keeps sdk_flags out of the
     * request.
     */
    open fun getFlags(context: Context): Int {
        return AdVersionFlags.flags
    }

    override fun onPrepare(context: Context) {}

    /**
     * Order matters because later puts overwrite earlier keys: collected device data overrides
     * custom params, and lang is then reapplied from custom params so a caller-set language wins.
     * Full custom params are sent only with user consent; otherwise only the safe subset is sent.
     */
    open fun buildParams(adConfig: AdRequestHelper, loggerConfig: StatCollector, context: Context): HashMap<String, String?> {
        val map = HashMap<String, String?>()
        map["formats"] = adConfig.formats
        map["adman_ver"] = "5.22.1"
        map["sdk_ver_int"] = SdkVersion.value
        val privacyState = PrivacyState()
        val ccpaUserConsent = privacyState.ccpaUserConsent
        if (ccpaUserConsent != null) {
            map["ccpa_user_consent"] = if (ccpaUserConsent) "1" else "0"
        }
        if (privacyState.userAgeRestricted) {
            map["user_age_restricted"] = "1"
        }
        val cachePolicy = adConfig.cachePolicy
        // Only cache policies 0 and 2 request video preloading; any other value leaves the key
        // out.
        if (cachePolicy == 0 || cachePolicy == 2) {
            map["preloadvideo"] = "1"
        }
        val bidId = adConfig.bidId
        if (bidId != null) {
            map["bid_id"] = bidId
        }
        val customParams = adConfig.customParams
        if (privacyState.hasUserConsent()) {
            synchronized(customParams) {
                map.putAll(customParams.params)
            }
        } else {
            map.putAll(customParams.safeParams)
        }
        val settings = AdSettings.config
        try {
            map.putAll(DataCollector.instance.collect(settings, privacyState, loggerConfig, context))
        } catch (t: Throwable) {
            g0_2.e(null, "AdServiceBuilder: Error collecting data - $t")
        }
        val lang = synchronized(customParams) {
            customParams.params["lang"] as String?
        }
        if (lang != null) {
            map["lang"] = lang
        }
        val flags = getFlags(context)
        if (flags >= 0) {
            map["sdk_flags"] = flags.toString()
        }
        val testDevices = settings.testDevices
        // With no instance_id from the data collector, the map is returned early, so test mode is
        // never set and nothing is logged.
        val instanceId = map["instance_id"] ?: return map
        val message: String
        if (testDevices != null) {
            var isTestDevice = false
            for (device in testDevices) {
                if (instanceId == device) {
                    isTestDevice = true
                    break
                }
            }
            // Test mode is enabled only when the collected instance id exactly matches one of the
            // configured test devices.
            if (isTestDevice) {
                map["test_mode"] = "1"
                message = "DefaultAdServiceBuilder: Test mode is enabled on current device"
            } else {
                message = a0_2.k("AdServiceBuilder: Device instanceId is ", instanceId,
                        ". Use this value in adInstance.withTestDevices() to enable test mode on this device.")
            }
        } else {
            message = a0_2.k("AdServiceBuilder: Device instanceId is ", instanceId,
                    ". Use this value in adInstance.withTestDevices() to enable test mode on this device.")
        }
        g0_2.e(null, message)
        return map
    }

    /**
     * Clears this handler's target, merges the built params into shared (overwriting equal keys),
     * and posts them to each host until one returns usable data. The result or an error always
     * reaches log.listener.onResult, exactly once per call.
     */
    fun loadAd(s: String, adConfig: AdRequestHelper, shared: MutableMap<String, String?>, loggerConfig: StatCollector, context: Context, log: AdCallback) {
        target = null
        shared.putAll(buildParams(adConfig, loggerConfig, context))
        val str: String = PathJoiner.join(StringBuilder().append(s), adConfig.path, "/")
        // Request parameters are joined as a query string, deflated and Base64-encoded
        var encryptedData = ""
        try {
            ByteArrayOutputStream().use { stream ->
                DeflaterOutputStream(Base64OutputStream(stream, 2)).use { deflaterStream ->
                    var first = true
                    // Entries with null values are skipped entirely. An encoding failure still
                    // writes the key, with an empty value.
                    for ((key, value) in shared) {
                        if (value != null) {
                            val encodedValue = try {
                                URLEncoder.encode(value, "UTF-8")
                            } catch (t: Throwable) {
                                g0_2.e(null, "UrlResolver: Unable to encode url - " + t.message)
                                ""
                            }
                            if (!first) {
                                deflaterStream.write(38)
                            } else {
                                first = false
                            }
                            deflaterStream.write(key.toByteArray())
                            deflaterStream.write(61)
                            deflaterStream.write(encodedValue.toByteArray())
                        }
                    }
                    // Closing the deflater flushes the compressed and Base64 output into the byte
                    // stream before it is read as a string. If any step throws, the body stays
                    // empty and the request is still sent.
                    deflaterStream.close()
                    encryptedData = stream.toString()
                }
            }
        } catch (t: Throwable) {
            ErrorLogger.log(t, StringBuilder("EncryptionUtils: Cannot encode message - "), null)
        }
        val postData = PostData(str, encryptedData)
        val requestContext = log.context
        val adBuilder = log.adBuilder
        val netClient = NetClient()
        val statCollector = log.stats
        statCollector.start()
        // Taken before the host loop, so the duration recorded under 1 covers every host attempt,
        // not only the successful one.
        val startTime = System.currentTimeMillis()
        val failedHostsHeader = StringBuilder()
        val headers = HashMap<String?, String?>()
        val hosts = log.hosts
        val lastServerIndex = hosts.size - 1
        var responseData: String?
        var response: HttpResponse?
        var lastResponse: HttpResponse? = null
        // Hosts are tried in list order. With no hosts, lastServerIndex is -1 and the loop exits
        // at once with no response, which ends as NETWORK_ERROR.
        var i = 0
        while (true) {
            if (i <= lastServerIndex) {
                val host = hosts[i] as String
                val baseUrl = a0_2.k("https://", host, "/mobile/")
                val requestUrl = PathJoiner.join(StringBuilder().append(baseUrl), adBuilder.requestHelper.path, "/")
                ArrayList<Any?>()
                ArrayList<Any?>()
                StatsCollection.ensure()
                val httpResponse = netClient.request(requestContext, requestUrl, postData.data, headers)
                val result = if (httpResponse.isSuccess) {
                    NativeAdHandler(httpResponse, httpResponse.body as String, 10)
                } else {
                    NativeAdHandler(httpResponse, null, 10)
                }
                // Falls back to the previous attempt's response when this attempt produced none,
                // so the final error reflects the last host that answered.
                response = result.response as HttpResponse? ?: lastResponse
                responseData = result.data as String?
                var isValid = false
                if (responseData == null) {
                    g0_2.e(null, "AdResponseParser: Null data")
                } else {
                    // Data counts as valid only when, after trimming whitespace and control
                    // characters, it starts with "<VAST" or "<?xml", or starts with "{" and ends
                    // with "}".
                    val trimmedResponse = responseData.trim { it <= ' ' }
                    if (trimmedResponse.isNotEmpty()) {
                        if (trimmedResponse.trim { it <= ' ' }.startsWith("<VAST") || trimmedResponse.startsWith("<?xml")) {
                            g0_2.e(null, "AdResponseParser: Vast is received")
                            isValid = true
                        } else if (trimmedResponse.startsWith("{") && trimmedResponse.endsWith("}")) {
                            g0_2.e(null, "AdResponseParser: JSON is received")
                            isValid = true
                        } else {
                            g0_2.e(null, "AdResponseParser: Unsupported data is received")
                        }
                    } else {
                        g0_2.e(null, "AdResponseParser: Empty data")
                    }
                }
                if (isValid) {
                    break
                }
                // Each failed host except the last is added to X-Failed-Hosts for the requests
                // that follow. Example: with hosts a, b and c, the request to b carries "a" and
                // the request to c carries "a,b".
                if (i != lastServerIndex) {
                    if (failedHostsHeader.isNotEmpty()) {
                        failedHostsHeader.append(",")
                    }
                    failedHostsHeader.append(host)
                    headers["X-Failed-Hosts"] = failedHostsHeader.toString()
                    i++
                    lastResponse = response
                    continue
                }
                lastResponse = response
            }
            // No host returned usable data
            responseData = null
            response = lastResponse
            break
        }
        val router = log.listener
        if (responseData != null) {
            val duration = System.currentTimeMillis() - startTime
            statCollector.record(1, duration)
            var endTime = System.currentTimeMillis()
            val adResponseBuilder = ArrayList<String>()
            val factory = adBuilder.factory
            val responseParser = factory.createParser()
            // Mode-4 handler passed to the parser and processors as the error sink; whatever
            // AdError ends up in its target goes to the router together with the processed result.
            val errorHandler = AdHandler(4)
            val parsedResponse = responseParser.parse(responseData, postData, null, adBuilder.requestHelper, adBuilder.params, statCollector, adResponseBuilder, errorHandler, requestContext)
            val parseDuration = System.currentTimeMillis() - endTime
            statCollector.record(2, parseDuration)
            // Strings the parser collected are stored comma-joined under "hosts", or as null when
            // it collected none.
            val failedHosts = if (adResponseBuilder.isEmpty()) null else TextUtils.join(",", adResponseBuilder)
            log.prefs.putString("hosts", failedHosts)
            // The chained-resolve step runs only when the factory supports chaining; otherwise the
            // parsed response goes straight to processing.
            val resolvedResponse = if (factory.supportsChaining()) adBuilder.resolve(postData.path, parsedResponse, responseParser, netClient, statCollector, errorHandler, requestContext) else parsedResponse
            endTime = System.currentTimeMillis()
            val processedResponse = adBuilder.process(resolvedResponse, errorHandler, requestContext)
            val processDuration = System.currentTimeMillis() - endTime
            statCollector.record(3, processDuration)
            router.onResult(processedResponse, errorHandler.target as AdError?)
            return
        }
        // No response at all maps to NETWORK_ERROR. Known codes map to fixed errors, and 200 means
        // a host answered but sent no usable data. Any other code becomes an error text such as
        // "502 – Bad Gateway".
        val error: AdError = if (response == null) AdError.NETWORK_ERROR else {
            val code = response.code
            val message = code.toString() + " \u2013 " + response.message
            when (code) {
                403 -> AdError.FORBIDDEN
                404 -> AdError.NOT_FOUND
                408 -> AdError.TIMEOUT
                500 -> AdError.SERVER_ERROR
                504 -> AdError.TIMEOUT
                200 -> AdError.INVALID_RESPONSE
                else -> AdError(message)
            }
        }
        router.onResult(null, error)
    }

    /**
     * Mode 5 opens the banner's link: directly through Sender when there is no click handler, or
     * through the handler only if it is not already opened; a banner without a link does nothing.
     * All other modes dismiss the container's dialog when one exists.
     */
    override fun closeAd() {
        when (mode) {
            5 -> {
                val context = (target as AdWrapper).getView().context
                val adWrapper = target as AdWrapper
                val link = adWrapper.banner.link
                if (link != null) {
                    val clickHandler = adWrapper.clickHandler
                    if (clickHandler == null || !clickHandler.isOpened()) {
                        if (clickHandler == null) {
                            Sender.open(context, link.url as String, null, null, null)
                        } else {
                            clickHandler.handle(context)
                        }
                    }
                }
            }
            else -> (target as AdContainer).dialog?.dismiss()
        }
    }
}
