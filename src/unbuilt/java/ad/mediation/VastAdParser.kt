/*
 * Turns ad server responses into ad results in one of two modes picked by kind. With kind 0, a
 * body that starts as VAST or an XML declaration is walked with a pull parser into VastXmlReader
 * creatives, with wrappers turned into child configs, and the first creative becomes a
 * PromoBanner. Any other kind-0 body is read as JSON into a mediation section, an additionalData
 * child config or an AdBannerParser banner. With any other kind, only JSON is read, and the first
 * entry of the format's banners array must be an html banner. parseResponse stores the response's
 * mraid.js, which parseAd and parseStandardBanner later read, and failures go to
 * handler.setTargetOnce as an AdError.
 */
package ad.mediation

import android.content.Context
import android.text.TextUtils
import android.util.Xml
import adbase.PublicKeyFetcher
import adchoices.AdChoicesParser
import additional.AdditionalDataParser
import events.AdEventSink
import app.hls.playlist.ImageHolder
import logging.AppLogger
import org.json.JSONArray
import org.json.JSONObject
import parsers.MediationParser
import parsers.OmDataParser
import shoppable.ShoppableAdsParser
import java.io.StringReader

/**
 * kind chooses the behaviour of every method here: 0 gives the VAST/JSON path returning AdResult,
 * and any other value gives the standard banner path returning BannerResult.
 */
class VastAdParser(val kind: Int) : PublicKeyFetcher(), ResponseParser {
  // mraid.js from the last parsed JSON response
  var mraidJs: String? = null

  /**
   * Parses one banner object that the caller has already taken out of a response. It uses the
   * mraid.js left by the last parseResponse call, so an instance used before any response was
   * parsed has none.
   */
  override fun parseAd(json: JSONObject, config: AdConfig2, request: AdRequest2, handler: AdHandler, context: Context): AdResponse? {
    // Kind 0 returns null with NO_VALID_BANNER when AdBannerParser rejects the object, and
    // otherwise an AdResult holding only that banner.
    if (kind == 0) {
      var result: AdResult? = null
      val banner = AdBannerParser(1, context, request, config).parseBanner(json, mraidJs, handler)
      if (banner == null) {
        handler.setTargetOnce(AdError.NO_VALID_BANNER)
      } else {
        result = AdResult()
        result.banner = banner
      }
      return result
    }
    // Only checks that the object can be wrapped as {format: {"banners": [json]}}
    try {
      val banners = JSONArray()
      banners.put(json)
      val jsonEx = JSONObject()
      jsonEx.put("banners", banners)
      JSONObject().put(request.format, jsonEx)
    } catch (th: Throwable) {
      handler.setTargetOnce(AdError.JSON_WRAP_FAILED)
      return null
    }
    // The result is created before parsing, but it is returned only if parseStandardBanner accepts
    // the object.
    val result = BannerResult()
    val banner = parseStandardBanner(json, config, request, handler, context)
    if (banner == null) {
      handler.setTargetOnce(AdError.NO_VALID_BANNER)
      return null
    }
    result.banner = banner
    return result
  }

  /**
   * response, when not null, is reused and filled in rather than replaced. It must be an AdResult
   * for kind 0 and a BannerResult otherwise, because it is cast to one of them without a check.
   */
  override fun parseResponse(
    body: String,
    config: AdConfig2,
    response: AdResponse?,
    request: AdRequest2,
    sink: AdEventSink,
    options: ParseOptions,
    list: ArrayList<Any>?,
    handler: AdHandler,
    context: Context
  ): AdResponse? {
    if (kind == 0) {
      // Leading whitespace and control characters are trimmed only to pick the format. The
      // untrimmed body is what both the JSON and XML readers receive.
      var result = response as AdResult?
      val trimmed = body.trim { it <= ' ' }
      // A body such as "<VAST version=...>" or "<?xml ...>" takes the XML branch. Anything else,
      // including an empty body, is handed to parseJson.
      if (!trimmed.startsWith("<VAST") && !trimmed.startsWith("<?xml")) {
        val json = parseJson(body, sink, options, list, handler)
        if (json == null) {
          handler.setTargetOnce(AdError.INVALID_RESPONSE)
        } else {
          if (result == null) {
            result = AdResult()
          }
          // Overwritten on every JSON response, so a later parseAd or parseStandardBanner call
          // sees the most recent response's value. A response without the key leaves it empty, and
          // no mraid source is resolved then.
          mraidJs = json.optString("mraid.js")
          // With kind 0, the "fullscreen" and "rewarded" formats share one lookup, as
          // findFormatObject shows.
          val banners = findFormatObject(json, request.format)
          if (banners == null) {
            // Without a section for the format, mediation is tried only when the request enables
            // it. Even when mediation sections are stored, NO_AD_SECTION is still passed to the
            // handler, and the result is returned with the mediation attached.
            if (request.mediationEnabled) {
              val mediation = json.optJSONObject("mediation")
              if (mediation != null) {
                val parser = MediationParser(this, config, request, context)
                val mSections = parser.parse(mediation, handler)
                if (mSections != null) {
                  result.mediation = mSections
                }
              }
            }
            handler.setTargetOnce(AdError.NO_AD_SECTION)
          } else {
            val banner = banners.optJSONArray("banners")
            if (banner == null || banner.length() <= 0) {
              handler.setTargetOnce(AdError.NO_VALID_BANNER)
            } else {
              // Only the first banner entry is read. A non-object first entry returns the result
              // as it stands, without setting an error.
              val format0 = banner.optJSONObject(0)
              if (format0 == null) {
                return result
              }
              // An additionalData entry does not carry an ad. It describes a further URL to load,
              // and a child AdConfig2 for it is appended to config.children at the end of this
              // block.
              if ("additionalData" == format0.optString("type", "")) {
                val parser2 = AdditionalDataParser(config, request, context)
                val parentConfig = parser2.config as AdConfig2
                var redirects = parentConfig.redirects
                val fromAddData: AdConfig2?
                if (redirects >= 5) {
                  handler.setTargetOnce(AdError.REDIRECT_LIMIT_EXCEEDED)
                  kotlin.jvm.internal.g0_2.e(null, "AdditionalDataParser: Got additional data, but max redirects limit exceeded")
                  fromAddData = null
                } else {
                  // The child keeps the parent's id when the object has no "id".
                  val id = format0.optInt("id", parentConfig.id)
                  val url = format0.optString("url")
                  if (!TextUtils.isEmpty(url)) {
                    fromAddData = AdConfig2(url, null)
                    // The child's count is the parent's plus one, so each hop through
                    // additionalData moves one step toward the limit.
                    redirects++
                    fromAddData.redirects = redirects
                    fromAddData.id = id
                    fromAddData.doAfter = format0.optBoolean("doAfter", fromAddData.doAfter)
                    fromAddData.doOnEmptyResponseFromId = format0.optInt("doOnEmptyResponseFromId", fromAddData.doOnEmptyResponseFromId)
                    fromAddData.isMidrollPoint = format0.optBoolean("isMidrollPoint", fromAddData.isMidrollPoint)
                    val closeDelay = parentConfig.allowCloseDelay
                    // A negative parent delay counts as unset. With a parent value of -1, the
                    // object's "allowCloseDelay" is used, or the new config's default if the key
                    // is missing; a parent value of 2.0 is kept whatever the object says.
                    fromAddData.allowCloseDelay = if (closeDelay < 0f) {
                      format0.optDouble("allowCloseDelay", fromAddData.allowCloseDelay.toDouble()).toFloat()
                    } else {
                      closeDelay
                    }
                    // Values of the parent config win over the ones in the object
                    var allowClose = parentConfig.allowClose
                    if (allowClose == null) {
                      // has() is checked first so that a missing key stays null instead of
                      // becoming false. The same pattern repeats for each nullable flag below.
                      allowClose = if (format0.has("allowClose")) format0.optBoolean("allowClose") else null
                    }
                    fromAddData.allowClose = allowClose
                    var hasPause = parentConfig.hasPause
                    if (hasPause == null) {
                      hasPause = if (format0.has("hasPause")) format0.optBoolean("hasPause") else null
                    }
                    fromAddData.hasPause = hasPause
                    var allowSeek = parentConfig.allowSeek
                    if (allowSeek == null) {
                      allowSeek = if (format0.has("allowSeek")) format0.optBoolean("allowSeek") else null
                    }
                    fromAddData.allowSeek = allowSeek
                    var allowSkip = parentConfig.allowSkip
                    if (allowSkip == null) {
                      allowSkip = if (format0.has("allowSkip")) format0.optBoolean("allowSkip") else null
                    }
                    fromAddData.allowSkip = allowSkip
                    var allowTrackChange = parentConfig.allowTrackChange
                    if (allowTrackChange == null) {
                      allowTrackChange = if (format0.has("allowTrackChange")) format0.optBoolean("allowTrackChange") else null
                    }
                    fromAddData.allowTrackChange = allowTrackChange
                    var openInBrowser = parentConfig.openInBrowser
                    if (openInBrowser == null) {
                      openInBrowser = if (format0.has("openInBrowser")) format0.optBoolean("openInBrowser") else null
                    }
                    fromAddData.openInBrowser = openInBrowser
                    var directLink = parentConfig.directLink
                    if (directLink == null) {
                      directLink = if (format0.has("directLink")) format0.optBoolean("directLink") else null
                    }
                    fromAddData.directLink = directLink
                    var allowReplay = parentConfig.allowReplay
                    if (allowReplay == null) {
                      allowReplay = if (format0.has("allowReplay")) format0.optBoolean("allowReplay") else null
                    }
                    fromAddData.allowReplay = allowReplay
                    var allowBackButton = parentConfig.allowBackButton
                    if (allowBackButton == null) {
                      allowBackButton = if (format0.has("allowBackButton")) format0.optBoolean("allowBackButton") else null
                    }
                    fromAddData.allowBackButton = allowBackButton
                    var automute = parentConfig.automute
                    if (automute == null) {
                      automute = if (format0.has("automute")) format0.optBoolean("automute") else null
                    }
                    fromAddData.automute = automute
                    var autoplay = parentConfig.autoplay
                    if (autoplay == null) {
                      autoplay = if (format0.has("autoplay")) format0.optBoolean("autoplay") else null
                    }
                    fromAddData.autoplay = autoplay
                    val style = parentConfig.style
                    // For style and clickArea, a negative parent value means unset. The object's
                    // value, or the new config's default, is taken only in that case.
                    fromAddData.style = if (style < 0) format0.optInt("style", fromAddData.style) else style
                    val clickArea = parentConfig.clickArea
                    fromAddData.clickArea = if (clickArea < 0) format0.optInt("clickArea", fromAddData.clickArea) else clickArea
                    var logErrors = parentConfig.logErrors
                    if (logErrors == null) {
                      logErrors = if (format0.has("logErrors")) format0.optBoolean("logErrors") else null
                    }
                    fromAddData.logErrors = logErrors
                    var point = parentConfig.point
                    // The object's point is read only when the parent has none (negative). A
                    // negative value from the object is reported and stored as -1.
                    if (point < 0f && format0.has("point")) {
                      point = format0.optDouble("point").toFloat()
                      if (point < 0f) {
                        parser2.reportError("Bad value", "Wrong value -1.0 for point in additionalData object")
                        point = -1f
                      }
                    }
                    fromAddData.point = point
                    var pointP = parentConfig.pointP
                    if (pointP < 0f && format0.has("pointP")) {
                      pointP = format0.optDouble("pointP").toFloat()
                      // pointP is treated as a percentage. A value of 150 or -3 is reported and
                      // replaced with -1, while 0 and 100 are accepted.
                      if (pointP < 0f || pointP > 100f) {
                        parser2.reportError("Bad value", "Wrong value $pointP for pointP in additionalData object")
                        pointP = -1f
                      }
                    }
                    fromAddData.pointP = pointP
                    // The parent's extensions are copied into a new list, so adding the child's
                    // own extensions never changes the parent's list.
                    val inherited = parentConfig.extensions?.let { ArrayList(it) }
                    val ownExtensions = fromAddData.extensions
                    if (ownExtensions == null) {
                      fromAddData.extensions = inherited
                    } else if (inherited != null) {
                      ownExtensions.addAll(inherited)
                    }
                    // Starts from the parent's OM data. When the object has an "omdata" object,
                    // the value returned by OmDataParser for the parent's data and that object
                    // replaces it.
                    var omData = parentConfig.omData
                    val omJson = format0.optJSONObject("omdata")
                    if (omJson != null) {
                      val omRequest = parser2.request as AdRequest2
                      val omUrl = parentConfig.url
                      val omContext = parser2.context as Context
                      omData = OmDataParser(omRequest, omUrl, true, omContext).parse(omData, omJson)
                    }
                    fromAddData.omData = omData
                    // Entries that are not objects, and entries for which parseStat returns null,
                    // are skipped without an error.
                    val statsArray = format0.optJSONArray("serviceStatistics")
                    if (statsArray != null) {
                      for (i in 0 until statsArray.length()) {
                        val statJson = statsArray.optJSONObject(i)
                        if (statJson != null) {
                          val stat = (parser2.statsParser as ShoppableAdsParser).parseStat(statJson, -1f)
                          if (stat != null) {
                            fromAddData.serviceStatistics.add(stat)
                          }
                        }
                      }
                    }
                    val statsParser = parser2.statsParser as ShoppableAdsParser
                    val idText = fromAddData.id.toString()
                    // The child's id, after the fallback above, is passed as text when the
                    // object's stats are parsed into the child's stats.
                    statsParser.parseStats(fromAddData.stats, format0, idText, -1f)
                    // The parent's adChoices win. Otherwise the object's "adChoices" is parsed,
                    // and errors are logged unless logErrors was resolved to false; when it is
                    // null, logging defaults to true.
                    var adChoices = parentConfig.adChoices
                    if (adChoices == null) {
                      val adChoicesJson = format0.optJSONObject("adChoices")
                      if (adChoicesJson != null) {
                        adChoices = AdChoicesParser.parse(
                          adChoicesJson, null, fromAddData.origin, (parser2.request as AdRequest2).params,
                          logErrors ?: true,
                          parser2.context as Context
                        )
                      }
                    }
                    fromAddData.adChoices = adChoices
                    val label = parentConfig.advertisingLabel
                    // The object's label is used only when the parent has none and the key exists.
                    // An explicit key therefore overrides a missing parent label, but never an
                    // existing one.
                    fromAddData.advertisingLabel = if (label == null && format0.has("advertisingLabel")) {
                      format0.optString("advertisingLabel")
                    } else {
                      label
                    }
                  } else {
                    // A missing or empty url means the entry cannot be followed, so no child is
                    // added.
                    handler.setTargetOnce(AdError.NO_ADDITIONAL_DATA_URL)
                    parser2.reportError("Required field", "No url in additionalData Id = $id")
                    fromAddData = null
                  }
                }
                if (fromAddData != null) {
                  config.children.add(fromAddData)
                }
              } else {
                // Any other first entry is parsed as a plain banner. When it is rejected, the
                // result has no banner, and this branch sets no error of its own.
                val bannerAd = AdBannerParser(1, context, request, config).parseBanner(format0, mraidJs, handler)
                if (bannerAd != null) {
                  result.banner = bannerAd
                }
              }
            }
          }
        }
      } else {
        // parser3 collects the parsed parts (creatives, impressions, tracking, verifications)
        // while the loop below walks the document. The creatives list read here is the one checked
        // after the loop.
        val parser3 = VastXmlReader(request, config)
        val creatives = parser3.creatives
        // Read vast file
        val parser = Xml.newPullParser()
        // On a failure while setting up the parser, return@parse leaves the block with no
        // creatives read, so the empty-creatives check below reports NO_VAST_CREATIVES.
        run parse@{
          try {
            // Use content without namespace
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false)
            parser.setInput(StringReader(body))
          } catch (th: Throwable) {
            AppLogger.logError(th, StringBuilder("VastParser: Unable to parse VAST - "), null)
            return@parse
          }
          val config2 = parser3.config
          // Extensions inherited from the reader's config are copied and appended to the
          // impressions. They then travel with the impressions into wrapper children or onto the
          // first inline creative.
          val extensions = config2.extensions?.let { ArrayList(it) }
          val impressions = parser3.impressions
          if (extensions != null) {
            impressions.addAll(extensions)
          }
          val parentVerifications = config2.verifications
          val omVerifs = parser3.verifications
          if (parentVerifications != null) {
            omVerifs.addAll(parentVerifications)
          }
          // The values are compared with the XmlPullParser event codes: 1 ends the document and 2
          // is a start tag. Int.MIN_VALUE also ends the walk.
          var eventType: Int = VastXmlReader.nextEvent(parser)
          while (eventType != 1) {
            if (eventType == Int.MIN_VALUE) {
              break
            }
            // Only a VAST root is processed. Each child Ad element is scanned for a Wrapper or
            // InLine element, and any other sibling is skipped.
            if (eventType == 2 && "VAST".equals(parser.name, true)) {
              while (VastXmlReader.nextSibling(parser) == 2) {
                if (VastXmlReader.nextEvent(parser) != 2 || "Ad" != parser.name) {
                  continue
                }
                while (VastXmlReader.nextSibling(parser) == 2) {
                  if (VastXmlReader.nextEvent(parser) == 2) {
                    val tag = parser.name
                    if ("Wrapper" == tag) {
                      parser3.isWrapper = true
                      kotlin.jvm.internal.g0_2.e(null, "VastParser: VAST file contains wrapped ad information")
                      // A wrapper is followed only while the reader's config has fewer than 5
                      // redirects. At 5 or more, the whole Wrapper element is skipped and nothing
                      // is added.
                      var wrapped = config2.redirects
                      if (wrapped < 5) {
                        var adUrl: String? = null
                        while (VastXmlReader.nextSibling(parser) == 2) {
                          if (VastXmlReader.nextEvent(parser) == 2) {
                            val attributeName = parser.name
                            if ("Impression" == attributeName) {
                              parser3.readImpression(parser)
                            } else if ("Creatives" == attributeName) {
                              parser3.readCreatives(parser)
                            } else if ("Extensions" == attributeName) {
                              parser3.readExtensions(parser)
                            } else if ("VASTAdTagURI" == attributeName) {
                              adUrl = VastXmlReader.readText(parser)
                            } else if ("AdVerifications" == attributeName) {
                              parser3.readVerifications(parser)
                            } else {
                              VastXmlReader.skipElement(parser)
                            }
                          }
                        }
                        // Without a VASTAdTagURI, the impressions, creatives and extensions read
                        // from the wrapper stay in the reader, but no child config is created.
                        if (adUrl != null) {
                          parser3.current = AdConfig2(adUrl, null)
                          wrapped++
                          parser3.current.redirects = wrapped
                          parser3.current.extensions = impressions
                          parser3.current.omData = parser3.extras
                          // An empty title in the reader's config falls back to the reader's
                          // fallback title.
                          var title = config2.title
                          if (TextUtils.isEmpty(title)) {
                            title = parser3.fallbackTitle
                          }
                          parser3.current.title = title
                          parser3.current.verifications = omVerifs
                          parser3.current.allowClose = config2.allowClose
                          parser3.current.hasPause = config2.hasPause
                          parser3.current.allowSeek = config2.allowSeek
                          parser3.current.allowSkip = config2.allowSkip
                          parser3.current.allowTrackChange = config2.allowTrackChange
                          parser3.current.directLink = config2.directLink
                          parser3.current.openInBrowser = config2.openInBrowser
                          parser3.current.allowCloseDelay = config2.allowCloseDelay
                          parser3.current.allowReplay = config2.allowReplay
                          parser3.current.adChoices = config2.adChoices
                          parser3.current.advertisingLabel = config2.advertisingLabel
                          // The child carries the statistics and tracking events gathered so far,
                          // followed by the parent's stats merged with weight -1, so they fire
                          // when the wrapped ad loads.
                          parser3.current.stats.addAll(parser3.statistics)
                          (parser3.current.stats.tracked as MutableSet<Any?>).addAll(parser3.trackingEvents)
                          parser3.current.stats.merge(config2.stats, -1f)
                          config2.children.add(parser3.current)
                        } else {
                          kotlin.jvm.internal.g0_2.e(null, "VastParser: Got VAST wrapper, but no vastAdTagUri")
                        }
                        // The inner loop has already consumed the wrapper's children, so
                        // skipElement is not called on this path.
                        continue
                      }
                      kotlin.jvm.internal.g0_2.e(null, "VastParser: Got VAST wrapper, but max redirects limit exceeded")
                      VastXmlReader.skipElement(parser)
                    } else if ("InLine" == tag) {
                      parser3.isWrapper = false
                      kotlin.jvm.internal.g0_2.e(null, "VastParser: VAST file contains inline ad information.")
                      while (VastXmlReader.nextSibling(parser) == 2) {
                        if (VastXmlReader.nextEvent(parser) != 2) {
                          continue
                        }
                        val attributeName = parser.name
                        if ("Impression" == attributeName) {
                          parser3.readImpression(parser)
                        } else if ("Creatives" == attributeName) {
                          parser3.readCreatives(parser)
                        } else if ("Extensions" == attributeName) {
                          parser3.readExtensions(parser)
                        } else if ("AdVerifications" == attributeName) {
                          parser3.readVerifications(parser)
                        } else {
                          VastXmlReader.skipElement(parser)
                        }
                      }
                      // Every inline creative gets the config's stats, weighted by its own weight,
                      // a title, a copy of each tracking event, the statistics, each verification
                      // as a companion, and the shared extras.
                      var c = 0
                      while (c < creatives.size) {
                        val creative = creatives[c] as VastCreative
                        creative.stats.merge(config2.stats, creative.weight)
                        var creativeTitle = config2.title
                        if (TextUtils.isEmpty(creativeTitle)) {
                          creativeTitle = parser3.fallbackTitle
                        }
                        creative.title = creativeTitle
                        // Clone tracking
                        for (ev in parser3.trackingEvents as ArrayList<TrackingEvent>) {
                          parser3.addTracking(ev.event, ev.url, creative)
                        }
                        creative.stats.addAll(parser3.statistics)
                        for (t in omVerifs as ArrayList<CompanionTemplate>) {
                          creative.companions.add(t)
                        }
                        // Impressions go only to the first creative. With three creatives, only
                        // creatives[0] gets them, so they are counted once per ad.
                        if (c == 0) {
                          creative.stats.addAll(impressions)
                        }
                        creative.extras = parser3.extras
                        c++
                      }
                    } else {
                      VastXmlReader.skipElement(parser)
                    }
                  } else {
                    continue
                  }
                }
              }
            }
            eventType = VastXmlReader.nextToken(parser)
          }
        }
        // Creatives from the last Ad read, including ones gathered before a wrapper, end up here.
        // Only the first creative becomes the returned promo.
        if (creatives.isEmpty()) {
          handler.setTargetOnce(AdError.NO_VAST_CREATIVES)
        } else {
          if (result == null) {
            result = AdResult()
          }
          val creative2 = creatives[0] as VastCreative
          val promo = PromoBanner()
          promo.title = creative2.resolveTitle()
          promo.creative = creative2
          promo.priority = 1
          promo.width = creative2.width
          promo.height = creative2.height
          promo.adChoices = config.adChoices
          // Config values override the creative's values only when they are set: non-null flags,
          // and a close delay of 0 or more.
          config.allowClose?.let { creative2.allowClose = it }
          config.hasPause?.let { creative2.hasPause = it }
          config.allowReplay?.let { creative2.allowReplay = it }
          config.directLink?.let { promo.directLink = it }
          config.openInBrowser?.let { promo.openInBrowser = it }
          config.allowCloseDelay.let { if (it >= 0f) creative2.allowCloseDelay = it }
          // The promo's own stats hold only the creative's "click" and "ctaClick" entries.
          val clicks = creative2.stats.get("click")
          promo.stats.addAll(clicks)
          promo.stats.addAll(creative2.stats.get("ctaClick"))
          result.banner = promo
          // Extras already on the promo are kept; the creative's extras are used only when the
          // promo has none.
          if (promo.extras == null) {
            promo.extras = creative2.extras
          }
          // The first companion that yields a banner is used
          for (item in ArrayList(creative2.companions)) {
            val template = item as CompanionTemplate
            var banner: AdBanner? = null
            val html = template.htmlResource
            val tpl = template.stats
            if (html != null) {
              val bannerT = HtmlBanner()
              bannerT.layout = template.layout
              bannerT.htmlResource = template.htmlResource
              // Template stats are merged with weight 0. For HTML and image companions alike, the
              // layout, stats and clickability come from the template.
              bannerT.stats.merge(tpl, 0f)
              bannerT.clickable = template.clickable
              banner = bannerT
            } else if (template.imageUrl != null) {
              val bannerT = FullscreenBanner()
              bannerT.layout = template.layout
              val url = template.imageUrl
              if (url != null) {
                val imageHolder = ImageHolder(url, template.width, template.height)
                bannerT.images.add(imageHolder)
                bannerT.stats.merge(tpl, 0f)
                bannerT.clickable = template.clickable
              }
              banner = bannerT
            }
            if (banner != null) {
              promo.banner = banner
              break
            }
          }
        }
      }
      return result
    }
    // The non-zero kind returns null on every failure instead of a partly filled result.
    var result = response as BannerResult?
    val json = parseJson(body, sink, options, list, handler)
    if (json == null) {
      handler.setTargetOnce(AdError.INVALID_RESPONSE)
      return null
    }
    if (result == null) {
      result = BannerResult()
    }
    mraidJs = json.optString("mraid.js")
    var banners: JSONObject? = findFormatObject(json, request.format)
    if (banners == null) {
      // With this kind, stored mediation sections end parsing early and return the result with no
      // error. When the mediation object is missing or yields nothing, NO_AD_SECTION is set and
      // null is returned.
      if (request.mediationEnabled) {
        banners = json.optJSONObject("mediation")
        if (banners != null) {
          val parser = MediationParser(this, config, request, context)
          val mSections = parser.parse(banners, handler)
          if (mSections != null) {
            result.mediation = mSections
            return result
          }
        }
      }
      handler.setTargetOnce(AdError.NO_AD_SECTION)
      return null
    }
    val banner = banners.optJSONArray("banners")
    if (banner == null || banner.length() <= 0) {
      handler.setTargetOnce(AdError.NO_VALID_BANNER)
      return null
    }
    // A "settings" object can change hasAdditionalAds. A missing key keeps the result's current
    // value.
    val settings = banners.optJSONObject("settings")
    if (settings != null) {
      result.hasAdditionalAds = settings.optBoolean("hasAdditionalAds", result.hasAdditionalAds)
    }
    if (banner.length() <= 0) {
      handler.setTargetOnce(AdError.NO_VALID_BANNER)
      return null
    }
    val bannerJson = banner.optJSONObject(0)
    if (bannerJson == null) {
      handler.setTargetOnce(AdError.NO_VALID_BANNER)
      return null
    }
    val bannerAd = parseStandardBanner(bannerJson, config, request, handler, context)
    if (bannerAd == null) {
      handler.setTargetOnce(AdError.NO_VALID_BANNER)
      return null
    }
    result.banner = bannerAd
    return result
  }

  /**
   * Returns the response object for the requested format, or null when none is found. Kind 0 reads
   * "fullscreen" first and then "rewarded" for either of those two formats, and the format name
   * itself for anything else.
   */
  fun findFormatObject(json: JSONObject, format: String?): JSONObject? {
    if (kind == 0) {
      val banner: JSONObject?
      if ("fullscreen" != format && "rewarded" != format) {
        banner = json.optJSONObject(format)
      } else {
        val fullscreen = json.optJSONObject("fullscreen")
        banner = fullscreen ?: json.optJSONObject("rewarded")
      }
      return banner
    }
    val result: JSONObject?
    when (format) {
      "standard_728x90" -> {
        result = json.optJSONObject("standard") ?: json.optJSONObject("standard_728x90")
      }
      "standard_320x50" -> {
        result = json.optJSONObject("standard") ?: json.optJSONObject("standard_320x50")
      }
      "standard" -> {
        result = json.optJSONObject("standard") ?: json.optJSONObject("standard_320x50") ?: json.optJSONObject("standard_728x90")
      }
      else -> {
        result = json.optJSONObject(format)
      }
    }
    return result
  }

  /**
   * Returns null unless the object is an html banner with a source. A non-html type is rejected
   * without an error from the handler; a missing source sets NO_BANNER_SOURCE and reports a
   * required field.
   */
  fun parseStandardBanner(obj: JSONObject, config: AdConfig2, request: AdRequest2, handler: AdHandler, context: Context): BannerAd? {
    val parser = AdBannerParser(2, context, request, config)
    // Read once into a local, so the whole parse uses one value of the field.
    val mraidJs = mraidJs
    val banner = BannerAd()
    var ok = true
    parser.commonParser.parseFields(obj, banner)
    // Error reporting follows the banner's own reportErrors value, which is only known after the
    // common fields are parsed.
    parser.reportErrors = banner.reportErrors
    if (!"html".equals(banner.type)) {
      kotlin.jvm.internal.g0_2.e(null, "StandardAdBannerParser: Standard banner with unsupported type ${banner.type}")
      ok = false
    } else {
      if (obj.has("timeout")) {
        val timeout = obj.optInt("timeout")
        // Timeouts below 5 are reported and ignored, but they do not reject the banner. For
        // example, 3 keeps the default timeout, while 5 or more is stored.
        if (timeout >= 5) {
          banner.timeout = timeout
        } else {
          parser.reportError("Required field", "Wrong banner timeout: $timeout", banner.slot)
        }
      }
      var src = CommonParser.extractSource(obj, handler)
      if (!TextUtils.isEmpty(src)) {
        // With mraid.js present, a resolved source turns the banner into an mraid banner
        if (!TextUtils.isEmpty(mraidJs)) {
          banner.mraidJs = mraidJs
          // When resolveMraid returns null, the banner keeps its original source and html type,
          // but its mraidJs is still set.
          val resolved = CommonParser.resolveMraid(mraidJs, src)
          if (resolved != null) {
            src = resolved
            banner.source = src
            banner.type = "mraid"
          }
        }
        src?.let {
          banner.source = it
          // Wrap if need
          if (banner.wrapper != null) {
            banner.source = UrlUtils.wrapSource(it)
          }
        }
      } else {
        handler.setTargetOnce(AdError.NO_BANNER_SOURCE)
        parser.reportError("Required field", "Banner has no source field", banner.slot)
        ok = false
      }
    }
    return if (ok) banner else null
  }
}
