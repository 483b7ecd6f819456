/*
 * Post-processes a parsed ad response according to the constructor's type. It starts image
 * preloads through ImageLoaderOwner and progressive video preloads through VariantLoader, and it
 * reports an AdError2 through handler.setTargetOnce when nothing usable remains. processResult
 * dispatches on type and sends single-banner responses of type 0 through processAd. processAd
 * handles promo, fullscreen and HTML banners, and uses pickLargestFit to choose the fullscreen
 * portrait and landscape images for the current screen. A null return means the handler has been
 * given an error; a non-null return is the same response object passed on.
 */
package ad.mediation

import android.content.Context
import android.graphics.Point
import app.hls.playlist.HlsVariant
import app.hls.playlist.ImageHolder

/**
 * type selects the branch of processResult and must match the concrete response class passed in: 0
 * expects AdResult, 1 expects AdBundle, and any other value expects BannerResult.
 */
class AdResultProcessor(val type: Int) : com.bumptech.glide.e_2() {

    /**
     * The cast in each branch throws ClassCastException if response is not the class its type
     * expects. Each null return is preceded by exactly one setTargetOnce call, so callers only
     * need to check for null.
     */
    fun processResult(response: AdResponse, request: AdRequest2, handler: AdHandler, context: Context): AdResponse? {
        when (type) {
            0 -> {
                val result = response as AdResult

                val errorCode: AdError2
                // A response with no banner still counts as usable when its adContext carries
                // banners. Only when both are empty is NO_BANNERS reported.
                if (result.banner == null) {
                    if (result.adContext != null && result.adContext.banners.isNotEmpty()) {
                        return result
                    }
                    errorCode = AdError2.NO_BANNERS
                } else {
                    // processAd both queues the preloads and judges the banner. A false result
                    // turns into PROCESSING_FAILED instead of NO_BANNERS.
                    val success = processAd(context, request, result.banner)
                    if (success) {
                        return result
                    }
                    errorCode = AdError2.PROCESSING_FAILED
                }
                handler.setTargetOnce(errorCode)
                return null
            }
            1 -> {
                val bundle = response as AdBundle

                // The snapshot is copied into a new list before iterating, so the loop walks a
                // fixed list.
                val snapshotItems = ArrayList(bundle.snapshotItems)
                if (snapshotItems.isEmpty()) {
                    if (bundle.adContext != null && bundle.adContext.banners.isNotEmpty()) {
                        return bundle
                    }
                    handler.setTargetOnce(AdError2.NO_BANNERS)
                    return null
                } else {
                    val imageHolders2 = ArrayList<ImageHolder>()
                    val onlyProgressiveVariants = ArrayList<HlsVariant>()

                    var isNetworkMediated: Boolean
                    val format = request.format
                    // Formats 0 and 1 queue images for loading, while any other format only
                    // prefetches them. For example, format 2 prefetches every image but queues
                    // none except endImage, yet it still collects progressive variants.
                    if (format != 0) {
                        if (format != 1) {
                            isNetworkMediated = false
                        } else {
                            isNetworkMediated = true
                        }
                    } else {
                        isNetworkMediated = true
                    }

                    for (banner in snapshotItems) {
                        if (banner.vastCreative != null) {
                            val variant = banner.vastCreative.variant
                            if (variant != null) {
                                var isVideoFormat: Boolean

                                // Formats 0 and 2 count as video here. Format 1, for example,
                                // never preloads variants even if they are progressive.
                                if (format != 0 && format != 2) {
                                    isVideoFormat = false
                                } else {
                                    isVideoFormat = true
                                }

                                if (isVideoFormat && variant.isProgressive) {
                                    onlyProgressiveVariants.add(variant)
                                }
                            }
                        }

                        if (banner.image1 != null) {
                            banner.image1.prefetch()
                            if (isNetworkMediated) {
                                imageHolders2.add(banner.image1)
                            }
                        }
                        if (banner.image2 != null) {
                            banner.image2.prefetch()
                            if (isNetworkMediated) {
                                imageHolders2.add(banner.image2)
                            }
                        }

                        val renderers = banner.renderers()
                        for (renderer in renderers) {
                            if (renderer.image != null) {
                                renderer.image.prefetch()
                                if (isNetworkMediated) {
                                    imageHolders2.add(renderer.image)
                                }
                            }
                        }

                        if (banner.imageWrapper != null) {
                            // The `!!` makes a non-null image a precondition whenever imageWrapper
                            // is present. A wrapper without an image throws here.
                            banner.imageWrapper.image!!.prefetch()
                            if (isNetworkMediated) {
                                imageHolders2.add(banner.imageWrapper.image)
                            }
                        }

                        if (banner.endImage != null) {
                            imageHolders2.add(banner.endImage)
                        }
                    }

                    // Each loader is created only when its list is non-empty, and the bundle is
                    // returned whether or not any load was started.
                    if (imageHolders2.size > 0) {
                        val imageLoaderOwner2 = ImageLoaderOwner(imageHolders2)
                        imageLoaderOwner2.requestId = request.requestId
                        val placementId = null
                        imageLoaderOwner2.tag = placementId
                        imageLoaderOwner2.load(context)
                    }
                    if (onlyProgressiveVariants.size > 0) {
                        val variantLoader = VariantLoader(onlyProgressiveVariants)
                        variantLoader.load(context)
                    }
                }
                return bundle
            }
            else -> {
                val result = response as BannerResult

                if (result.banner == null) {
                    if (result.adContext != null && result.adContext.banners.isNotEmpty()) {
                        return result
                    }
                    handler.setTargetOnce(AdError2.NO_BANNERS)
                    return null
                }
                // Only the wrapper image is preloaded for this response kind, tagged with the
                // banner's placementId.
                if (result.banner.imageWrapper != null) {
                    val holder = result.banner.imageWrapper.image
                    ImageLoaderOwner.cache
                    val imageHolders = ArrayList<ImageHolder>()
                    imageHolders.add(holder)
                    val imageLoaderOwner = ImageLoaderOwner(imageHolders)
                    val requestId = request.requestId
                    imageLoaderOwner.requestId = requestId
                    val placementId = result.banner.placementId
                    imageLoaderOwner.tag = placementId
                    imageLoaderOwner.load(context)
                }
                return result
            }
        }
    }

    companion object {

        @JvmStatic
        fun processAd(context: Context, request: AdRequest2, ad: AdBanner): Boolean {
            // Three banner classes are recognised. Any other AdBanner returns false at once
            // without starting any load.
            if (ad is PromoBanner) {
                val imageHolders = ArrayList<ImageHolder>()
                // The variant loader is started before the URL check. A progressive variant with a
                // null URL is therefore still handed to VariantLoader, and the banner fails only
                // if it also has hasVideo set.
                if (ad.vastCreative != null) {
                    if (ad.vastCreative.companionImage != null) {
                        imageHolders.add(ad.vastCreative.companionImage)
                    }
                    if (ad.vastCreative.variant != null) {
                        if (ad.vastCreative.variant.isProgressive) {
                            val onlyProgressiveVariants = ArrayList<HlsVariant>()
                            onlyProgressiveVariants.add(ad.vastCreative.variant)
                            val variantLoader = VariantLoader(onlyProgressiveVariants)
                            variantLoader.load(context)
                            val url = ad.vastCreative.variant.url
                            if (url == null) {
                                if (ad.hasVideo) {
                                    return false
                                }
                            }
                        }
                    }
                }
                if (ad.image1 != null) {
                    imageHolders.add(ad.image1)
                }
                if (ad.image2 != null) {
                    imageHolders.add(ad.image2)
                }
                if (ad.image3 != null) {
                    imageHolders.add(ad.image3)
                }
                if (ad.image4 != null) {
                    imageHolders.add(ad.image4)
                }
                if (ad.imageWrapper != null) {
                    imageHolders.add(ad.imageWrapper.image)
                }
                if (ad.promoData.mainImage != null) {
                    imageHolders.add(ad.promoData.mainImage)
                }
                if (ad.cards.isNotEmpty()) {
                    for (card in ad.cards) {
                        if (card.image != null) {
                            imageHolders.add(card.image)
                        }
                    }
                }
                // A nested banner is processed recursively with the same request. If it fails,
                // only the nested reference is cleared, and the outer banner can still succeed.
                if (ad.nested != null) {
                    if (!processAd(context, request, ad.nested)) {
                        ad.nested = null
                    }
                }
                if (imageHolders.size > 0) {
                    val imageLoaderOwner = ImageLoaderOwner(imageHolders)
                    imageLoaderOwner.requestId = request.requestId
                    imageLoaderOwner.tag = ad.placementId
                    imageLoaderOwner.load(context)
                }
            } else if (ad is FullscreenBanner) {
                val imageHolders2 = ArrayList<ImageHolder>()

                // The shorter screen side is passed as width for portrait and as height for
                // landscape, so both picks work regardless of the device's current orientation.
                val screenSize: Point = AdStateListener.getScreenSize(context)
                // Images are copied into fresh lists before picking, so the banner's own lists are
                // not touched.
                val portraitImages = ArrayList<ImageHolder>(ad.portraitImages)
                val portraitImage =
                    pickLargestFit(Math.min(screenSize.x, screenSize.y), Math.max(screenSize.x, screenSize.y), portraitImages)
                if (portraitImage != null) {
                    imageHolders2.add(portraitImage)
                    ad.portrait = portraitImage
                }
                val landscapeImages = ArrayList<ImageHolder>(ad.landscapeImages)
                val landscapeImage =
                    pickLargestFit(Math.max(screenSize.x, screenSize.y), Math.min(screenSize.x, screenSize.y), landscapeImages)
                if (landscapeImage != null) {
                    imageHolders2.add(landscapeImage)
                    ad.landscape = landscapeImage
                }

                // The close image is only loaded when at least one fullscreen image was chosen.
                if (portraitImage != null || landscapeImage != null) {
                    val closeImage = ad.closeImage
                    if (closeImage != null) {
                        imageHolders2.add(closeImage)
                    }
                }

                if (ad.imageWrapper != null) {
                    imageHolders2.add(ad.imageWrapper.image)
                }

                if (imageHolders2.size > 0) {
                    val imageLoaderOwner2 = ImageLoaderOwner(imageHolders2)
                    imageLoaderOwner2.requestId = request.requestId
                    imageLoaderOwner2.tag = ad.placementId
                    imageLoaderOwner2.load(context)

                    // Success needs a bitmap on a chosen image once load has returned. If neither
                    // chosen image has one, the banner is rejected even though the loads were
                    // started.
                    return portraitImage?.bitmap != null || landscapeImage?.bitmap != null
                }
                // Reached when no image at all was chosen or wrapped, for example when every
                // candidate had a zero or negative size.
                return false
            } else if (ad is HtmlBanner) {
                val list9 = ArrayList<ImageHolder>()
                if (ad.imageWrapper != null) {
                    list9.add(ad.imageWrapper.image)
                }
                if (ad.closeImage != null) {
                    list9.add(ad.closeImage)
                }
                // Unlike the other branches, this loader is built even when the list is empty, and
                // the HTML path always ends in true.
                val imageLoaderOwner3 = ImageLoaderOwner(list9)
                imageLoaderOwner3.requestId = request.requestId
                imageLoaderOwner3.tag = ad.placementId
                imageLoaderOwner3.load(context)
            } else {
                return false
            }

            return true
        }

        // Picks the image covering the largest area when fitted into the display;
        // stops at the first image that is not larger than the best so far.
        @JvmStatic
        fun pickLargestFit(width: Int, height: Int, images: ArrayList<ImageHolder>): ImageHolder? {
            // An empty candidate list or a zero display dimension both yield null, which processAd
            // treats as "no image for this orientation".
            if (images.size == 0)
                return null
            if (height == 0 || width == 0) {
                kotlin.jvm.internal.g0_2.e(null, "InterstitialAdResultProcessor: Display size is zero")
                return null
            }
            val displayRatio = width / height.toFloat()
            var largestResult: ImageHolder? = null
            var largestArea = 0f
            for (holder in images) {
                // Candidates with unknown or invalid sizes are skipped without ending the scan.
                if (holder.width <= 0 || holder.height <= 0)
                    continue

                val ratio = holder.width / holder.height.toFloat()
                var w: Float
                var h: Float
                // When the image is relatively wider than the display, it is bounded by width;
                // otherwise it is bounded by height, and it is never scaled above its own size. On
                // a 1080x1920 display (ratio 0.5625), a 720x1280 image gives 720x1280, area
                // 921600. A following 1440x2560 image is capped at 1080x1920, area 2073600, so it
                // replaces the first.
                if (displayRatio < ratio) {
                    w = Math.min(holder.width, width).toFloat()
                    h = w / ratio
                } else {
                    h = Math.min(holder.height, height).toFloat()
                    w = h * ratio
                }

                val area = h * w
                if (area > largestArea) {
                    largestArea = area
                    largestResult = holder
                } else {
                    // Because of this early stop, list order decides the outcome. A larger image
                    // placed after a smaller or equal one is never examined.
                    break
                }
            }

            return largestResult
        }
    }
}
