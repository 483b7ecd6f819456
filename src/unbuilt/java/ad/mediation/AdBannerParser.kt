/*
 * Turns one JSON banner object into an AdBanner subclass, or null when required data is missing.
 * parseBanner maps the "type" string to a code, runs parseCommonFields for the shared fields, and
 * then reads the keys that kind of banner needs: image lists for fullscreen banners, a source for
 * HTML banners, and styles, cards, video and an end card for promo banners. Promo video is parsed
 * by a separate AdBannerParser through parseVideo, and the end card goes back through parseBanner
 * recursively. Failures go two ways: handler.setTargetOnce receives an AdErrorCodes value, and
 * reportError sends an ErrorEvent while reportErrors is true. Values present in settings take
 * precedence over the JSON for back button, autoplay, automute, close, pause, replay and
 * close-delay options.
 */
package ad.mediation

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import androidx.recyclerview.widget.RecyclerView
import image.InterstitialImageParser
import app.hls.playlist.HlsVariant
import app.hls.playlist.ImageHolder
import parsing.ShoppableAdsParser
import logging.AppLogger
import stats.StatsCollection
import color.ColorParser
import shoppable.ShoppableAdItem
import kotlin.jvm.internal.g0_2
import org.json.JSONObject

/**
 * The constructor type is checked in init to configure the shared shoppable parser. A parser built
 * with type 0, like the one used for promo videos, falls into that branch.
 */
class AdBannerParser(val type: Int, val context: Context, val slot: AdRequest, val settings: AdConfig) {
    /**
     * Built once in init from settings, slot and context. It is shared by every parse method for
     * the fields that banners, cards, videos, shoppable configs and companions have in common.
     */
    val commonParser: CommonParser
    /**
     * Gates reportError. It starts true and is overwritten from the reportErrors flag of each
     * object that passes through parseCommonFields or parseVideo, so it always follows the most
     * recently parsed object.
     */
    var reportErrors = true

    init {
        commonParser = CommonParser.create(settings, slot, context)
        // Any type other than 1 or 2 sets the shoppable parser's type to 2. The cast throws if
        // commonParser.shoppableParser is not a ShoppableAdsParser.
        if (type != 1 && type != 2)
            (commonParser.shoppableParser as ShoppableAdsParser).type = 2
    }


    /**
     * Returns the banner only when isValidBanner ends up true, and null otherwise, even if a
     * partly filled banner was built. baseUrl is used only by HTML banners for MRAID resolution.
     * Promo banners are always valid once this branch is reached, whatever their cards or video
     * yield.
     */
    fun parseBanner(bannerData: JSONObject, baseUrl: String?, handler: AdHandler): AdBanner? {
        var type = bannerData.optString("type", "")
        // A missing key gives "" and thus -1, as does any unknown or differently cased value such
        // as "Banner". All of these end in the UNSUPPORTED_TYPE branch.
        var bannerType = when (type) {
            "banner" -> 0
            "html" -> 1
            "promo" -> 2
            "fullscreen" -> 3
            else -> -1
        }

        val result: AdBanner?
        var isValidBanner = false

        when (bannerType) {
            // "banner" and "fullscreen" share one path. Both become a FullscreenBanner built from
            // portrait and landscape image lists.
            3, 0 -> {
                val banner = FullscreenBanner()
                parseCommonFields(bannerData,banner)
                var imageParser = InterstitialImageParser(settings, slot, context)
                // Copied after parseCommonFields so the image parser follows the banner's own
                // reporting flag.
                imageParser.reportErrors = banner.reportErrors

                val portraitImages = bannerData.optJSONArray("portrait")
                val landscapeImages = bannerData.optJSONArray("landscape")

                // Parsing is tried only when at least one array is non-empty. An object with
                // missing or empty arrays takes the else branch, which both sets NO_IMAGES and
                // reports an error.
                if ((portraitImages != null && portraitImages.length() > 0) || (landscapeImages != null && landscapeImages.length() > 0)) {

                    if (portraitImages != null) {
                        var imgCount = portraitImages.length()
                        for (i in 0 until imgCount) {
                            val imgData = portraitImages.optJSONObject(i)
                            // Non-object entries and images that parseImage rejects are skipped
                            // here without a report from this method. For example, [null, {...}]
                            // can still yield one image.
                            if (imgData != null) {
                                var image = imageParser.parseImage(banner.id, imgData)
                                if (image != null)
                                    banner.portraitImages.add(image)
                            }
                        }
                    }

                    if (landscapeImages!=null) {
                        var imgCount = landscapeImages.length()
                        for (i in 0 until imgCount) {
                            val imgData = landscapeImages.optJSONObject(i)
                            if (imgData != null) {
                                var image = imageParser.parseImage(banner.id, imgData)
                                if (image != null)
                                    banner.landscapeImages.add(image)
                            }
                        }
                    }

                    // Arrays can be present yet yield nothing when every entry fails. That case
                    // sets NO_IMAGES, and this method sends no report of its own.
                    isValidBanner = banner.portraitImages.isNotEmpty() ||
                                    banner.landscapeImages.isNotEmpty()
                    if (!isValidBanner)
                        handler.setTargetOnce(AdErrorCodes.NO_IMAGES)
                } else {
                    handler.setTargetOnce(AdErrorCodes.NO_IMAGES)
                    imageParser.reportError("No images in InterstitialAdImageBanner", banner.id)
                }
                result = banner
            }
            1 -> {
                val banner = HtmlBanner()
                parseCommonFields(bannerData,banner)

                // An empty or null source makes the HTML banner invalid, so parseBanner returns
                // null after the NO_SOURCE code and the report.
                var source : String? = CommonParser.parseSource(bannerData, handler)
                if (TextUtils.isEmpty(source)) {
                    handler.setTargetOnce(AdErrorCodes.NO_SOURCE)
                    reportError("Required field",
                            "Banner with type 'html' has no source field",
                            banner.id)
                } else {
                    // MRAID resolution is tried only with a non-empty base URL. When resolveMraid
                    // returns non-null, its text replaces the source and the format becomes
                    // "mraid".
                    if (!TextUtils.isEmpty(baseUrl)) {
                        val resolved = CommonParser.resolveMraid(baseUrl, source)
                        if (resolved != null) {
                            banner.format = "mraid"
                            source = resolved
                        }
                    }
                    // Decoding runs after MRAID resolution, so a resolved source is decoded too.
                    // Any non-null encoding triggers UrlUtils.decode, whatever its value.
                    if (banner.encoding != null) {
                        source = UrlUtils.decode(source)
                    }

                    banner.forceWebMediaPlayback = bannerData.optBoolean("forceWebMediaPlayback")
                    banner.source = source
                    // optDouble falls back to the current timeToReward, so a missing key keeps the
                    // default value. The double is then narrowed to Float.
                    banner.timeToReward = bannerData.optDouble("timeToReward", banner.timeToReward.toDouble()).toFloat()
                    isValidBanner = true
                }
                result = banner
            }
            2 -> {
                val banner = PromoBanner()
                parseCommonFields(bannerData, banner)


                val stylesData = bannerData.optJSONObject("styleSettings")
                if (stylesData!=null) {
                    val styles = banner.styleSettings
                    // Each color call receives the existing style value as its third argument. The
                    // title color below is the one exception.
                    styles.ctaButtonColor = ColorParser.parseColor(stylesData, "ctaButtonColor", styles.ctaButtonColor)
                    styles.ctaButtonTouchColor = ColorParser.parseColor(stylesData, "ctaButtonTouchColor", styles.ctaButtonTouchColor)
                    styles.ctaButtonTextColor = ColorParser.parseColor(stylesData, "ctaButtonTextColor", styles.ctaButtonTextColor)
                    styles.backgroundColor = ColorParser.parseColor(stylesData, "backgroundColor", styles.backgroundColor)
                    styles.textColor = ColorParser.parseColor(stylesData, "textColor", styles.textColor)
                    // the title color falls back to the text color
                    styles.titleTextColor = ColorParser.parseColor(stylesData, "titleTextColor", styles.textColor)
                    styles.domainTextColor = ColorParser.parseColor(stylesData, "domainTextColor", styles.domainTextColor)
                    styles.progressBarColor = ColorParser.parseColor(stylesData, "progressBarColor", styles.progressBarColor)
                    styles.barColor = ColorParser.parseColor(stylesData, "barColor", styles.barColor)
                    // Values outside 0..1, for example 1.5 or -0.2, are ignored and the existing
                    // alpha stays. Both bounds are inclusive, so 0 and 1 are accepted.
                    val barOverlayAlpha = stylesData.optDouble("barOverlayAlpha", styles.barOverlayAlpha.toDouble()).toFloat()
                    if (0 <= barOverlayAlpha && barOverlayAlpha <= 1)
                        styles.barOverlayAlpha = barOverlayAlpha


                    val storeIconRef = stylesData.optString("storeIcon")
                    // A store icon is created only for a non-empty reference. Otherwise the style
                    // keeps whatever icon it already had.
                    if (!TextUtils.isEmpty(storeIconRef)) {
                        styles.storeIcon = ImageHolder(storeIconRef)
                    }
                }

                var styleOverride = settings.styleOverride
                // A positive styleOverride from settings wins over the JSON. Zero or a negative
                // value falls through to the JSON "style", with the banner's current style as
                // fallback.
                if (styleOverride > 0)
                    banner.style = styleOverride
                else // try to get from parsed banner otherwise leave the default value
                    banner.style = bannerData.optInt("style", banner.style)

                // The fallback depends on banner.video at this point, which is before the video
                // block below runs in this call. When a video is already set, a missing key gives
                // false.
                banner.closeOnClick = bannerData.optBoolean("closeOnClick", if (banner.video!=null) false else banner.closeOnClick)
                banner.videoRequired = bannerData.optBoolean("videoRequired", banner.videoRequired)

                val cardsJson = bannerData.optJSONArray("cards")
                val outCards = banner.cards
                if (cardsJson!=null) {
                    var isReadyForCarousel = false
                    try {
                        // Class.forName checks at runtime that RecyclerView is present. If loading
                        // fails, every card is skipped and outCards stays empty, which lets the
                        // video path below run instead.
                        val className = RecyclerView::class.java.name
                        Class.forName(className)
                        isReadyForCarousel = true
                    } catch (e: Throwable) {
                        g0_2.e(null,
                            "UiUtils: RecyclerView doesn't exist, add RecyclerView dependency to show cards")
                    }
                    if (isReadyForCarousel) {
                        var cardsCount = cardsJson.length()
                        for (i in 0 until cardsCount) {
                            val cardData: JSONObject? = cardsJson.optJSONObject(i)
                            if (cardData!=null) {
                                // Each card starts with the banner's text, price, rating, brand
                                // and link fields. parseFields then overwrites whatever the card
                                // JSON supplies.
                                var card: PromoCard? = PromoCard()
                                card.id = banner.id
                                card.title = banner.title
                                card.description = banner.description
                                card.ctaText = banner.ctaText
                                card.domain = banner.domain
                                card.price = banner.price
                                card.oldPrice = banner.oldPrice
                                card.deeplink = banner.deeplink
                                card.deeplinkFallback = banner.deeplinkFallback
                                card.rating = banner.rating
                                card.ratingCount = banner.ratingCount
                                card.brand = banner.brand
                                card.ageRating = banner.ageRating
                                card.category = banner.category
                                card.deeplinkFallback = banner.deeplinkFallback

                                commonParser.parseFields(cardData, card)
                                // A card without its own "title" key hides its title, even though
                                // it inherited the banner's title above.
                                if (!cardData.has("title"))
                                    card.hideTitle = true

                                // A card needs a tracking link and an image, checked in that
                                // order. A card lacking both is reported only for the tracking
                                // link, and a rejected card is not added.
                                if (TextUtils.isEmpty(card.trackingLink)) {
                                    card = null
                                    reportError("Required field", "no tracking link in interstitialAdCard", banner.id)
                                } else if (card.image == null) {
                                    card = null
                                    reportError("Required field", "no image in interstitialAdCard", banner.id)
                                } else {
                                    // Only accepted cards read "cardID", falling back to the
                                    // banner id copied earlier.
                                    card.id = cardData.optString("cardID", card.id)
                                }
                                if (card!=null)
                                    outCards.add(card)
                            }

                        }
                    }
                }

                // Video is considered only when no card was kept. A promo banner with at least one
                // valid card never gets a video or an end card.
                if (outCards.isEmpty())
                {
                    val videoJson : JSONObject? = bannerData.optJSONObject("video")
                    if (videoJson!=null) {
                        val video = VideoAdFields()
                        video.id = banner.id
                        video.reportErrors = banner.reportErrors
                        // A separate parser of type 0 handles the video, so the reportErrors value
                        // that parseVideo writes lands on that parser, not on this one. It shares
                        // context, slot and settings.
                        val parser = AdBannerParser(0, context, slot, settings)
                        if (parser.parseVideo(videoJson,video))  {
                            var statistics = video.statistics
                            // A video without statistics of its own takes the banner's statistics,
                            // with the video duration passed along.
                            if (!statistics.hasStatistics())
                                statistics.addStat(banner.statistics, video.duration)

                            banner.video = video
                            // Only an autoplaying video hands its allowClose and allowCloseDelay
                            // to the banner, replacing what parseCommonFields set.
                            if (video.autoplay) {
                                banner.allowClose = video.allowClose
                                banner.allowCloseDelay = video.allowCloseDelay
                            }
                        }

                        // The end card is parsed whenever video JSON exists, even if the video
                        // itself failed. It goes through parseBanner recursively, so it may be any
                        // supported type, and a null result leaves endCard null.
                        val endcard = bannerData.optJSONObject("endcard")
                        if (endcard!=null) {
                            val endcardBanner = parseBanner(endcard, baseUrl, handler)
                            // An end card with an empty id takes the promo banner's id.
                            if (endcardBanner!=null && endcardBanner.id.length==0)
                                endcardBanner.id = banner.id
                            banner.endCard = endcardBanner
                        }
                    }
                }

                var adIconLink = bannerData.optString("adIconLink")
                // The click link is read only when a non-empty icon link is present.
                if (!TextUtils.isEmpty(adIconLink)) {
                    banner.icon = ImageHolder(adIconLink)
                    banner.iconClickLink = bannerData.optString("adIconClickLink")
                }

                result = banner
                isValidBanner = true
            }
            else -> {
                // Unknown types produce no banner, only the UNSUPPORTED_TYPE code and no report.
                handler.setTargetOnce(AdErrorCodes.UNSUPPORTED_TYPE)
                isValidBanner = false
                result = null
            }
        }

        if (isValidBanner)
            return result
        else
            return null
    }

    /**
     * Builds an ErrorEvent from the given type and description, the slot's zoneId and the ad id,
     * then sends it with the context. The placement id is settings.placementId when non-null,
     * otherwise settings.fallbackPlacementId. Nothing is sent while reportErrors is false, and
     * every branch of the when on this.type does the same thing.
     */
    fun reportError(type: String, description: String, adId: String?) {
        when (this.type) {
            0 -> {
                if (reportErrors) {
                    var placementId = settings.placementId
                    var error = ErrorEvent(type)
                    error.description = description
                    error.zoneId = slot.zoneId
                    error.adId = adId
                    error.placementId = if (placementId == null)
                        settings.fallbackPlacementId
                    else
                        placementId

                    error.send(context)
                }
            }
            1 -> {
                if (reportErrors) {
                    var placementId = settings.placementId
                    var error = ErrorEvent(type)
                    error.description = description
                    error.zoneId = slot.zoneId
                    error.adId = adId
                    error.placementId = if (placementId == null)
                        settings.fallbackPlacementId
                    else
                        placementId

                    error.send(context)
                }
            }
            else -> {
                if (reportErrors) {
                    var placementId = settings.placementId
                    var error = ErrorEvent(type)
                    error.description = description
                    error.zoneId = slot.zoneId
                    error.adId = adId
                    error.placementId = if (placementId == null)
                        settings.fallbackPlacementId
                    else
                        placementId

                    error.send(context)
                }
            }
        }
    }

    /**
     * Must run before any kind-specific keys are read. Later fallbacks read values set here, and
     * reportErrors is updated from the banner at this point.
     */
    fun parseCommonFields(bannerData: JSONObject, banner: AdBanner) {
        commonParser.parseFields(bannerData,banner)
        reportErrors = banner.reportErrors

        var allowBackButton = settings.allowBackButton
        // A non-null settings value overrides the JSON allowBackButton. Otherwise the JSON is read
        // with the banner's current value as fallback.
        if (allowBackButton!=null)
            banner.allowBackButton = allowBackButton
        else
            banner.allowBackButton = bannerData.optBoolean("allowBackButton", banner.allowBackButton)

        // A missing key keeps the current delay. For promo banners, an autoplaying video may
        // overwrite this value later.
        banner.allowCloseDelay = bannerData.optDouble("allowCloseDelay", banner.allowCloseDelay.toDouble()).toFloat()
        val closeIconLink = bannerData.optString("close_icon_hd")
        if (!TextUtils.isEmpty(closeIconLink))
            banner.closeIcon = ImageHolder(closeIconLink)

    }

    /**
     * Fills video and returns true only when it is usable. A "statistics"-format entry is accepted
     * right after the point checks. Any other video needs a positive duration and at least one
     * media file that passes the checks and is chosen by HlsVariant.pickVariant against
     * slot.maxBitrate. Shoppable, companion and preview data are read along the way but do not
     * decide the result.
     */
    fun parseVideo(videoBannerData: JSONObject,video: VideoAdFields): Boolean  {
        commonParser.parseFields(videoBannerData, video)
        reportErrors = video.reportErrors
        // Statistics-only entries skip the duration, option and media checks, so they need no
        // mediafiles array.
        if ("statistics" == video.format) {
            validatePoints(videoBannerData, video)
            return true
        }

        val duration = video.duration
        // A duration of 0 or less is reported and fails the whole video before any other option is
        // read.
        if (duration <= 0) {
            reportError("Bad value", "wrong videoBanner duration $duration", video.id)
            return false
        }

        // closeActionText falls back to the literal "Close", while the two texts after it fall
        // back to their current field values.
        video.closeActionText = videoBannerData.optString("closeActionText", "Close")
        video.replayActionText = videoBannerData.optString("replayActionText", video.replayActionText)
        video.closeDelayActionText = videoBannerData.optString("closeDelayActionText", video.closeDelayActionText)

        val automute: Boolean? = settings.automute
        video.automute = if (automute != null) automute else videoBannerData.optBoolean("automute", video.automute)

        video.showPlayerControls = videoBannerData.optBoolean("showPlayerControls", video.showPlayerControls)
        var autoplay: Boolean? = settings.autoplay
        video.autoplay = if (autoplay != null) autoplay else videoBannerData.optBoolean("autoplay", video.autoplay)
        video.hasCtaButton = videoBannerData.optBoolean("hasCtaButton", video.hasCtaButton)

        validatePoints(videoBannerData, video)

        val allowClose = settings.allowClose
        video.allowClose = allowClose ?: videoBannerData.optBoolean("allowClose", video.allowClose)

        val hasPause = settings.hasPause
        video.hasPause = hasPause ?: videoBannerData.optBoolean("hasPause", video.hasPause)

        val allowReplay = settings.allowReplay
        video.allowReplay = allowReplay ?: videoBannerData.optBoolean("allowReplay", video.allowReplay)

        var allowCloseDelay = settings.allowCloseDelay
        // A negative settings delay is treated as unset. A value of 0 or more is used directly;
        // for example, a settings value of 0 becomes the delay even when the JSON says 5.
        video.allowCloseDelay = if (allowCloseDelay >= 0) allowCloseDelay else videoBannerData.optDouble("allowCloseDelay", video.allowCloseDelay.toDouble()).toFloat()

        val shoppableJson = videoBannerData.optJSONObject("shoppable")
        if (shoppableJson!=null) {
            var vastData = shoppableJson.optString("src")
            // The shoppable src must be non-empty and must decode as Base64. A decode exception is
            // logged and reported, and isSourceDecoded stays false.
            if (TextUtils.isEmpty(vastData)) {
                g0_2.e(null, "CommonVideoParser: encoded shoppable source is empty or null")
            } else {
                var isSourceDecoded = true
                try {
                    String(Base64.decode(vastData, android.util.Base64.DEFAULT))
                } catch (e: Throwable) {
                    g0_2.e(null, "CommonVideoParser: shoppable source parsing is ended with exception - $e")
                    reportError("Bad value", "Shoppable banner has invalid or empty source", video.id)
                    isSourceDecoded = false
                }

                // an undecodable source skips the rest of the shoppable data
                if (isSourceDecoded) {
                    // A missing interactionTimeout is reported and replaced by 2, and so is a
                    // negative one, so -5 also becomes 2.
                    var interactionTimeout = if (shoppableJson.has("interactionTimeout"))
                        shoppableJson.optInt("interactionTimeout")
                    else {
                        reportError("Bad value", "Shoppable banner hasn't interactionTimeout", video.id)
                        2
                    }

                    if (interactionTimeout < 0) {
                        reportError("Bad value", "Shoppable banner has invalid interactionTimeout", video.id)
                        interactionTimeout = 2
                    }

                    Math.min(interactionTimeout.toFloat(), video.duration)

                    val shoppable = ShoppableConfig()
                    commonParser.parseFields(shoppableJson, shoppable)
                }
            }
        }

        var shoppableAdsData = videoBannerData.optJSONObject("shoppableAdsData")
        if (shoppableAdsData!=null) {
            // Items are validated in order using a ShoppableAdsParser built from the same
            // settings, slot and context. The video id serves as the banner id for their
            // statistics.
            var bannerId = video.id
            var statistics = StatsCollection.create()

            var parser = ShoppableAdsParser(settings, slot, context)
            // Top-level statistics are parsed only when the key exists. The same flag gates the
            // show-stat check at the end.
            var isStatisticParsed = shoppableAdsData.has("statistics")
            if (isStatisticParsed) {
                parser.parseStatistics(statistics, shoppableAdsData, bannerId, -1f)
            }

            var shoppableAdItems = shoppableAdsData.optJSONArray("items")
            if (shoppableAdItems == null) {
                g0_2.e(null, "ShoppableAdsDataParser: can't parse – ShoppableAdItems'")
            } else {
                var length = shoppableAdItems.length()
                if (length == 0) {
                    g0_2.e(null, "ShoppableAdsDataParser: can't parse – shoppableAdItems size is 0")
                } else {
                    var isShoppableAdItem = true
                    var shoppableAdsItems = ArrayList<ShoppableAdItem>()
                    for (i in 0 until length) {
                        var shoppableItemJson = shoppableAdItems.optJSONObject(i)
                        if (shoppableItemJson == null) {
                            g0_2.e(null, "ShoppableAdsDataParser: can't parse – hasn't shoppableItemJson")
                            continue
                        }

                        var shoppableAdItem: ShoppableAdItem? = null;
                        try {
                            // getString throws for a missing key, which the catch below turns into
                            // a logged error and a null item. Keys that are present but empty each
                            // get their own log message instead.
                            var url = shoppableItemJson.getString("url")
                            if (TextUtils.isEmpty(url)) {
                                g0_2.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't url")
                            } else {
                                var id = shoppableItemJson.getString("id")
                                if (TextUtils.isEmpty(id)) {
                                    g0_2.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't id")
                                } else {
                                    var picture = shoppableItemJson.getString("picture")
                                    if (TextUtils.isEmpty(picture)) {
                                        g0_2.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't picture")
                                    } else {
                                        var text = shoppableItemJson.getString("text")
                                        if (TextUtils.isEmpty(text)) {
                                            g0_2.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't text")
                                        } else {

                                            var oldPrice: String? = null
                                            // The four optional fields are read only when their
                                            // keys exist, so absent ones stay null.
                                            if (shoppableItemJson.has("oldPrice"))
                                                oldPrice = shoppableItemJson.getString("oldPrice")

                                            var price: String? = null
                                            if (shoppableItemJson.has("price"))
                                                price = shoppableItemJson.getString("price")

                                            var deeplink: String? = null
                                            if (shoppableItemJson.has("deeplink"))
                                                deeplink = shoppableItemJson.getString("deeplink")

                                            var deeplinkFallback: String? = null
                                            if (shoppableItemJson.has("deeplink_fallback_url"))
                                                deeplinkFallback = shoppableItemJson.getString("deeplink_fallback_url")

                                            var itemStatistics = StatsCollection.create()
                                            parser.parseStatistics(itemStatistics, shoppableItemJson, bannerId, -1f)
                                            shoppableAdItem = ShoppableAdItem(
                                                url, //String url,
                                                id, // String id,
                                                picture, // String picture,
                                                text, // String text,
                                                price, // String price,
                                                oldPrice, // String oldPrice,
                                                deeplink, // String deeplink,
                                                deeplinkFallback, // String deeplinkFallback,
                                                itemStatistics // StatsCollection statistics,
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e1: Throwable) {
                            AppLogger.logError(e1, StringBuilder("ShoppableAdsDataParser: can't parse ShoppableAdsItem – "), null)
                        }

                        // The first item that fails to parse ends the loop and clears
                        // isShoppableAdItem, so later items are not examined. Non-object entries
                        // are skipped with continue instead.
                        if (shoppableAdItem == null) {
                            g0_2.e(null, "ShoppableAdsDataParser: can't parse shoppableAdsItem")
                            isShoppableAdItem = false
                            break
                        }
                        shoppableAdsItems.add(shoppableAdItem)
                    }

                    if (isShoppableAdItem) {
                        if (shoppableAdsItems.size == 0) {
                            g0_2.e(null, "ShoppableAdsDataParser: can't parse – no one valid shoppableAdItem")
                        } else {
                            // When top-level statistics were given, at least one
                            // "shoppableAdsItemShow" or "show" stat is expected. Having neither is
                            // only logged.
                            if (isStatisticParsed
                                && statistics.getStats("shoppableAdsItemShow").size == 0
                                && statistics.getStats("show").size == 0) {
                                g0_2.e(null, "ShoppableAdsDataParser: hasn't show stat'")
                            }
                        }
                    }
                }
            }
        }

        var companionList = videoBannerData.optJSONArray("companionAds")


        if (companionList!=null) {
            var count = companionList.length()
            for (i in 0 until count) {
                val companionData : JSONObject? = companionList.optJSONObject(i)
                if (companionData!=null) {
                    var companion: CompanionBanner? = CompanionBanner()
                    commonParser.parseFields(companionData, companion)
                    // A companion with zero width or height is reported and dropped. Any other
                    // companion gets its static and HTML resources and is added.
                    if (companion.width == 0 || companion.height == 0) {
                        reportError("Required field", "Unable to add companion banner with width ${companion.width} and height ${companion.height}", video.id)
                        companion = null
                    } else {
                        companionData.optInt("assetWidth")
                        companionData.optInt("assetHeight")
                        companionData.optInt("expandedWidth")
                        companionData.optInt("expandedHeight")
                        companion.staticResource = companionData.optString("staticResource")
                        companionData.optString("iframeResource")
                        companion.htmlResource = companionData.optString("htmlResource")
                        companionData.optString("apiFramework")
                        companionData.optString("adSlotID")
                        // "required" may be empty or one of all, any or none. Any other value is
                        // reported, but the companion is still added.
                        val required = companionData.optString("required")
                        if (!TextUtils.isEmpty(required)
                            && "all" != required
                            && "any" != required
                            && "none" != required) {
                            reportError(
                                    "Bad value",
                                    "Wrong companion required attribute:$required",
                                    video.id
                            )
                        }
                    }

                    if (companion!=null)
                        video.companionBanners.add(companion)
                }
            }
        }

        val previewImage = videoBannerData.optString("previewLink")
        // The preview image is set only for a non-empty link. Missing width or height keys become
        // 0.
        if (!TextUtils.isEmpty(previewImage)) {
            val width = videoBannerData.optInt("previewWidth")
            val height = videoBannerData.optInt("previewHeight")
            video.previewImage = ImageHolder(previewImage, width, height)
        }

        val videos = videoBannerData.optJSONArray("mediafiles")
        // A missing or empty array is logged, reported and fails the video. Every field above has
        // already been written to video by then.
        if (videos==null || videos.length()==0) {
            g0_2.e(null, "CommonVideoParser: Mediafiles array is empty")
            reportError("Required field", "unable to find mediaFiles in MediaBanner", video.id)
            return false
        }

        var variants = ArrayList<HlsVariant>()

        val count = videos.length()
        for (i in 0 until count) {
            val videoObj = videos.optJSONObject(i)
            if (videoObj!=null) {
                val mediaFileId = video.id
                val mediaFilePathFromJson = videoObj.optString("src")
                val width = videoObj.optInt("width")
                val height = videoObj.optInt("height")
                var mediaFile: HlsVariant? = null
                // A media file needs a non-empty src and a positive width and height. Otherwise it
                // is reported with its values, for example src empty, width 640, height 0.
                if (!TextUtils.isEmpty(mediaFilePathFromJson) && width > 0 && height > 0) {
                    mediaFile = HlsVariant(mediaFilePathFromJson, width, height)
                    videoObj.optInt("bitrate")
                    // .m3u8 sources are dropped when MediaSupport.hlsSupported is false. This is
                    // logged but not reported.
                    if (mediaFilePathFromJson.endsWith(".m3u8") && !MediaSupport.hlsSupported) {
                        g0_2.e(null, "CommonVideoParser: HLS Video does not supported, add 'androidx.media3:media3-exoplayer-hls' dependency to play HLS video ")
                        mediaFile = null
                    }
                } else {
                    val error =
                        "bad mediafile object, src = " + mediaFilePathFromJson + ", width = " + width + ", height = " + height
                    reportError("Bad value", error, mediaFileId)
                }
                if (mediaFile != null) variants.add(mediaFile)
            }
        }

        // pickVariant chooses among the surviving variants using slot.maxBitrate. If it returns
        // null, the video fails even though variants exist.
        if (variants.size > 0) {
            var pickedVideo = HlsVariant.pickVariant(slot.maxBitrate, variants)
            if (pickedVideo!=null) {
                video.mediaFile = pickedVideo
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Each value is checked only when the matching settings value is negative. A negative value in
     * the JSON is reported, but the video is not changed and no failure is returned.
     */
    fun validatePoints(jsonData: JSONObject, video: BannerBase) {

        if (settings.point < 0f) {
            if (jsonData.has("point")) {
                // optDouble yields NaN for a non-numeric value, and NaN fails point < 0, so such a
                // value is not reported.
                val point = jsonData.optDouble("point").toFloat()
                if (point < 0) {
                    reportError("Bad value", "Wrong value $point for point", video.id)
                }
            }
        }
        if (settings.pointP < 0) {
            if (jsonData.has("pointP")) {
                val pointP = jsonData.optDouble("pointP").toFloat()
                if (pointP < 0) {
                    reportError("Bad value", "Wrong value $pointP for pointP", video.id)
                }
            }
        }
    }
}
