package com.veltelix.ads

import app.ads.BlurConfig
import app.ads.BlurTransformation
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.nativead.MediaView
import com.torvetro.shotgun.prank.sounds.R
import app.ads.AdConfigCodec
import app.ads.CloseButtonSizeListener
import app.ads.OnCloseListener
import java.util.Optional
import java.util.Random
import app.ads.AdLayoutListener
import app.ads.NativeCloseClickListener

open class NativeAdView : FrameLayout {

    @JvmField
    var nativeManagementCtr: NetworkConfig? = null
    @JvmField
    var adSource: AdSource? = null

    val remainingIntervals: HashMap<String, Int> = HashMap()
    val pointsByUnit: HashMap<String, Int> = HashMap()
    var secondaryText: TextView? = null
    var bodyText: TextView? = null
    var primaryText: TextView? = null
    @JvmField
    var closeButton: View? = null
    @JvmField
    var adItem: AdUnitFlags? = null
    var iconView: ImageView? = null
    var overlayButton: View? = null
    var mediaView: MediaView? = null
    var ctaText: TextView? = null
    var ratingBar: RatingBar? = null
    var pricingText: TextView? = null
    var templateLayoutId = 0
    @JvmField
    var onClickButtonCloseListener: OnCloseListener? = null
    @JvmField
    var backupAdItem: AdUnitFlags? = null
    var backgroundView: View? = null
    @JvmField
    var onCloseButtonReadyListener: CloseButtonSizeListener? = null
    @JvmField
    var nativePrimaryKeyLoaded: Boolean? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.NativeAdView, 0, 0)
        try {
            // Only the AdMob template id is kept; the MAX and Facebook ids are read but unused.
            templateLayoutId = attributes.getResourceId(
                0,
                R.layout.admob_native_ad_view
            )
            attributes.getResourceId(1, R.layout.max_native_ad_view)
            attributes.getResourceId(2, R.layout.common_facebook_medium_template_view)
        } finally {
            attributes.recycle()
        }
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(templateLayoutId, this)
        bindViews()
    }

    fun hideDefaultViews() {
        val ids = arrayOf(
            17895697,
            35791394
        )

        for (id in ids) {
            val v = findViewById<View?>(id)
            if (v != null) {
                v.visibility = GONE
            }
        }
    }

    open fun setAdPlacement(item: AdPlacementConfig?) {}

    fun bindViews() {
        primaryText = findViewById<TextView?>(R.id.primary)
        secondaryText  = findViewById<TextView?>(R.id.secondary)
        bodyText = findViewById<TextView?>(R.id.body)
        pricingText  = findViewById<TextView?>(R.id.pricingView)
        ratingBar  = findViewById<RatingBar?>(R.id.rating_bar)
        ratingBar?.setEnabled(false)
        ctaText = findViewById<TextView?>(R.id.cta)
        iconView  = findViewById<ImageView?>(R.id.icon)
        closeButton = findViewById(R.id.iv_close)
        mediaView  = findViewById<MediaView?>(R.id.media_view)
        overlayButton = findViewById<View?>(R.id.overlayButton)
        backgroundView = findViewById<View?>(R.id.background)
    }

    open fun setAdItem(adItem: AdUnitFlags?) {
        this.adItem = adItem
    }

    open fun setAdmobTemplateType(templateLayoutId: Int) {
        this.templateLayoutId = templateLayoutId
        removeAllViews()
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(templateLayoutId, this)
        bindViews()
    }

    open fun setOnClickButtonCloseListener(listener: OnCloseListener?) {
        onClickButtonCloseListener = listener
    }

    open fun setBackupAdItem(adItem: AdUnitFlags?) {
        this.backupAdItem = adItem
    }

    open fun setNativeBackupManagementCtr(config: NetworkConfig?) {}

    open fun setNativeManagementCtr(config: NetworkConfig?) {
        this.nativeManagementCtr = config
    }

    open fun setAdSource(item: LoadedNativeAd) {
        adSource = item.source
    }

    open fun getAdSource(): AdSource? {
        return adSource
    }

    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return Math.round(dp.toFloat() * density)
    }

    open fun getNativePrimaryKeyLoaded(): Boolean? {
        return nativePrimaryKeyLoaded
    }

    open fun setNativePrimaryKeyLoaded(nativePrimaryKeyLoaded: Boolean) {
        this.nativePrimaryKeyLoaded = nativePrimaryKeyLoaded
    }

    fun loadAdImageBackground(item: LoadedNativeAd) {
        try {
            val admobNativeAd = item.nativeAd
            if (admobNativeAd == null) return
            val showBackgroundImage = adItem?.config?.showBackgroundImage == true
            if (!showBackgroundImage) return
            val images = admobNativeAd.images
            if (images == null || images.isEmpty()) return
            val img = images[0]
            if (img == null || img.drawable == null) return
            val adView = backgroundView
            if (adView is ViewGroup) {
                val backgroundImageView = ImageView(getContext())
                backgroundImageView.setId(View.generateViewId())
                backgroundImageView.setClickable(false)
                backgroundImageView.setLayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY)
                backgroundImageView.setAlpha(0.5f)
                adView.addView(backgroundImageView, 0)
                Glide.with(getContext())
                    .load(img.drawable)
                    .transform(BlurTransformation(BlurConfig(getContext()).apply {
                        this.radius = 25f
                        this.sampling = 0
                    }))
                    .into(backgroundImageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLayoutIdByName(layoutName: String?): Int {
        if (layoutName == null || layoutName.isEmpty()) return -1
        try {
            return context.resources.getIdentifier(layoutName, "layout", context.packageName)
        } catch (e: Exception) {
            return -1
        }
    }

    fun setUpAdmobNative(item: LoadedNativeAd) {
        val source = item.source
        if (source != AdSource.ADMOB) return

        val bannerLayoutName = adItem!!.config?.layoutName ?: ""
        val layoutId = getLayoutIdByName(bannerLayoutName)
        if (layoutId > 0) {
            setAdmobTemplateType(layoutId)
        }

        val unitFlags = adItem
        val bgHex         = unitFlags?.config?.backgroundColor
        val titleHex      = unitFlags?.config?.titleColor
        if (bgHex != null) {
            try {
                backgroundView!!.setBackgroundColor(Color.parseColor(bgHex))
            } catch (e: Exception) {
                Log.d("TAG::", "showNative: Error color $bgHex")
            }
        }
        if (titleHex != null) {
            try {
                primaryText!!.setTextColor(Color.parseColor(titleHex))
                secondaryText!!.setTextColor(Color.parseColor(titleHex))
                bodyText!!.setTextColor(Color.parseColor(titleHex))
            } catch (e: Exception) {
                Log.d("TAG::", "showNative: Error color $bgHex")
            }
        }

        val adPlacementCfg = adItem?.config
        if (adPlacementCfg == null) {
            closeButton?.visibility = GONE
            overlayButton?.visibility = GONE
        }else{
            val showCloseButton = adPlacementCfg.showCloseButton ?: false
            val overlayAlpha = adPlacementCfg.overlayAlpha ?: false
            val openClickTime = adPlacementCfg.openClickTime
            if (showCloseButton || overlayAlpha) {
                closeButton?.setOnClickListener(NativeCloseClickListener(this, showCloseButton, overlayAlpha))
            } else {
                closeButton?.visibility = GONE
                overlayButton?.visibility = GONE
            }
            if (openClickTime > 0) {
                ctaText?.apply {
                    isEnabled = false
                    postDelayed({
                        isEnabled = true
                    }, openClickTime * 1000L)
                }
            }
        }

        val nativeNetworkCtr = nativeManagementCtr
        if (nativeNetworkCtr != null) {
            Log.d("LOGTAG::", "setUpNativeCtr: admob")
            val ctrNetworkConfig = nativeManagementCtr
            val unitItem = adItem
            try {
                setOnCloseButtonReadyListener(onCloseButtonReadyListener)
                setUpManagementCtr(ctrNetworkConfig, unitItem)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setUpMetaNative(
        admobNativeView: NativeAdView,
        item: LoadedNativeAd?,
    ) {
        try {
            val unitFlags = adItem ?: return
            if (item == null) return

            val placementItem = unitFlags.config
            val source = item.source
            if (source == AdSource.META) {
                //Native template
                if (placementItem != null) {
                    val bannerLayoutName = placementItem.metaLayoutName
                    if (bannerLayoutName != null) {
                        val layoutId = getLayoutIdByName(bannerLayoutName)
                        if (layoutId > 0) {
                            setAdmobTemplateType(layoutId)
                        } else {
                            val smallLayoutName = placementItem.layoutName
                            if (smallLayoutName != null) {
                                val smallLayoutId = getLayoutIdByName(smallLayoutName)
                                if (smallLayoutId > 0) {
                                    setAdmobTemplateType(smallLayoutId)
                                }
                            }
                        }
                    }
                }

                val openClickTime = placementItem?.openClickTime ?: 0
                if (openClickTime > 0) {
                    ctaText?.apply {
                        isEnabled = false
                        postDelayed({
                            isEnabled = true
                        }, openClickTime * 1000L)
                    }
                }

                if (placementItem != null) {
                    val refreshTimes = placementItem.refreshTimes
                    val showCloseButton = placementItem.showCloseButton == true
                    val overlayAlpha = placementItem.overlayAlpha == true
                    val rightClickTime = placementItem.rightClickTime
                    val showOverlay = placementItem.showOverlay == true

                    val overlay = FrameLayout(context)
                    overlay.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )

                    if (rightClickTime > 0 ) {
                        overlay.setOnClickListener { v: View? ->
                            onClickButtonCloseListener?.onClose()
                        }
                        addView(overlay)
                        overlay.postDelayed({
                            overlay.setOnClickListener(null)
                            overlay.isClickable = false
                        }, rightClickTime * 1000L)
                    } else if (showOverlay) {
                        overlay.setOnClickListener { v: View? ->
                            onClickButtonCloseListener?.onClose()
                        }
                        addView(overlay)
                    }

                    overlayButton?.visibility = VISIBLE

                    if (showCloseButton || overlayAlpha) {
                        closeButton?.setOnClickListener { v: View? ->
                                if (overlayAlpha) {
                                    overlay.visibility = GONE
                                } else if (showCloseButton) {
                                    overlay.setOnClickListener(null)
                                    overlay.isClickable = false
                                }
                        }
                    } else {
                        closeButton?.visibility = GONE
                        overlayButton?.visibility = GONE
                    }

                    if (refreshTimes != null && !refreshTimes.isEmpty()) {
                        admobNativeView.viewTreeObserver.addOnGlobalLayoutListener(AdLayoutListener(this, admobNativeView, refreshTimes))
                    }
                }

                val nativeNetworkCtr = nativeManagementCtr
                if (nativeNetworkCtr != null) {
                    val unitItem = adItem
                    try {
                        setOnCloseButtonReadyListener(onCloseButtonReadyListener)
                        setUpManagementCtr(nativeNetworkCtr, unitItem)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Log.d("LOGTAG::", "setUpNativeCtr: meta")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun setOnCloseButtonReadyListener(listener: CloseButtonSizeListener?) {
        this.onCloseButtonReadyListener = listener
    }

    open fun getCloseButton(): View? = closeButton

    open fun getFacebookLayout(): NativeAdLayout? {
        return findViewById(R.id.native_ad_container)
    }

    fun setUpManagementCtr(
        netWorkInfo: NetworkConfig?,
        adUnitFlags: AdUnitFlags?,
    ) {
        val ctrNetworkInfo = netWorkInfo ?: return

        val networkItem = getAdSource()

        val placementFamilyCtr =
            if (networkItem == AdSource.META) ctrNetworkInfo.metaCtr else ctrNetworkInfo.admobCtr
        val ctrConfig = placementFamilyCtr ?: return
        val ctrDistance =
            if (networkItem == AdSource.META) ctrConfig.metaDistance else ctrConfig.admobDistance
        val ctrSmallSize =
            if (networkItem == AdSource.META) ctrConfig.metaValues else ctrConfig.admobValues

        Log.d("LOGTAG::", "config: $ctrSmallSize distance: $ctrDistance")
        if (ctrSmallSize == null) return
        val checkCtrNativeNetworkConfig = NativeNetworkCtrConfig(
            ctrSmallSize.getOrNull(0),
            ctrSmallSize.getOrNull(1),
            ctrSmallSize.getOrNull(2),
            ctrSmallSize.getOrNull(3),
            ctrSmallSize.getOrNull(4)
        )
        Log.d("LOGTAG::", "nativeNetworkCtrConfig: $checkCtrNativeNetworkConfig")
        val nativeLoaded = getNativePrimaryKeyLoaded()!!

        val lp = closeButton!!.layoutParams
        val unitIdList = mutableListOf<String?>()
        var unitId = ""
        var ctr = 0
        var timeToLive = 0
        var target = 0
        var floor = 0
        var baseValue = 0
        var unitIdRegex = ""
        var ctrLocal = 0.0
        var isFirstShow = false
        var remainingInterval = false
        var impression = 0
        var recorded = false

        val logTag = "LOGTAG::"

        // Step 1: read the unit ids and the stored CTR state for them.
        try {
            val config = AdConfigCodec.getInstance(context)
            val remoteConfigs = config.getConfig()
            val adItemMap = remoteConfigs?.adUnitGroups
            if (adItemMap != null) {
                val calledPK = if (nativeLoaded) adUnitFlags?.unitKey else backupAdItem?.unitKey
                Log.d(logTag, "Target unitId for CTR: $calledPK")
                if (calledPK != null) {
                    val listAdItemUnit = adItemMap[calledPK]
                    if (listAdItemUnit != null) {
                        for (item in listAdItemUnit) {
                            if (item.ctrSettings != null) {
                                unitIdList.add(item.unitId)
                            }
                        }
                        unitId = unitIdList.toString()
                        Log.d(logTag, "unitId: $unitId")
                    }
                }
            }
            ctr = Optional.ofNullable(checkCtrNativeNetworkConfig.ctr).orElse(0)
            timeToLive = Optional.ofNullable(checkCtrNativeNetworkConfig.timeToLive).orElse(0)
            target = Optional.ofNullable(checkCtrNativeNetworkConfig.target).orElse(0)
            floor = Optional.ofNullable(checkCtrNativeNetworkConfig.floor).orElse(0)
            baseValue = Optional.ofNullable(checkCtrNativeNetworkConfig.baseValue).orElse(0)
            unitIdRegex =
                unitId.replace("[\\[\\]]".toRegex(), "")

            Log.d(logTag, "unitIdRegex: $unitIdRegex")
            ctrLocal = CtrManager.getInstance().getCtr(unitIdRegex, getAdSource())
            isFirstShow = CtrManager.getInstance().isFirstShow(unitIdRegex, getAdSource())
            remainingInterval =
                CtrManager.getInstance().states[Pair(
                    unitIdRegex,
                    getAdSource()
                )]?.intervalActive == true

            impression = CtrManager.getInstance()
                .states[Pair(unitIdRegex, getAdSource())]?.impressions?.plus(
                1
            ) ?: 1
            recorded = CtrManager.getInstance()
                .isClicked(unitIdRegex, getAdSource(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // A unit that was already clicked keeps its interval
            if (recorded) {
                remainingIntervals[unitIdRegex] = floor
            }
            Log.d(logTag, "impression: $impression")
            Log.d(logTag, "ctrLocal: $ctrLocal")
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {

            if (isFirstShow) {
                Log.d(logTag, "firstTimeShow: ")
                val numberRandom = Random().nextInt(100) + 1
                if (numberRandom in 1..timeToLive) {
                    Log.d(logTag, "number random: $numberRandom")
                    val point = impression * baseValue + numberRandom
                    pointsByUnit[unitIdRegex] = point
                    Log.d(logTag, "point: $point")
                    val dp = resolveSizeDp(point, ctrDistance, ctrNetworkInfo.sizes)
                    Log.d(logTag, "getDp: $dp")
                    lp.height = dpToPx(dp)
                    lp.width = dpToPx(dp)
                } else {
                    Log.d(logTag, "Set default size : DEFAULT_SIZE_DP when out of range random")
                    lp.height = dpToPx(40)
                    lp.width = dpToPx(40)
                }
            } else if (remainingInterval) {
                val countdown =
                    CtrIntervals.remaining
                val countdownTimeInterval =
                    countdown.getOrDefault(unitIdRegex, 0)
                Log.d(logTag, "remainingInterval: $countdownTimeInterval")
                if (countdownTimeInterval > 0) {
                    Log.d(logTag, "Interval active: remaining = $countdownTimeInterval")

                    val currentRemaining =
                        countdown.getOrDefault(unitIdRegex, 0)
                    if (currentRemaining > 0) {
                        val newRemaining = currentRemaining - 1
                        if (newRemaining <= 0) {
                            countdown.remove(unitIdRegex)
                        } else {
                            countdown[unitIdRegex] = newRemaining
                        }
                    }
                    if (countdownTimeInterval <= 0) {
                        remainingIntervals.remove(unitIdRegex)
                        Log.d(
                            logTag,
                            "Interval finished for $unitIdRegex,remainingInterval : $countdownTimeInterval"
                        )
                    } else {
                        remainingIntervals[unitIdRegex] = countdownTimeInterval
                    }
                    lp.height = dpToPx(40)
                    lp.width = dpToPx(40)
                    closeButton?.layoutParams = lp

                    onCloseButtonReadyListener?.let {
                        it.onSizeReady(lp.width, lp.height)
                    }

                    return
                } else {
                    // 1 = clicked before, 2 = CTR below target, 3 = CTR equal to target, 4 = CTR above target
                    val ctrTarget = ctr.toDouble()
                    val caseType =
                        if (recorded) 1 else if (ctrLocal < ctrTarget) 2 else if (ctrLocal == ctrTarget) 3 else 4
                    Log.d(logTag, "case: " + AppLogger.ctrCaseName(caseType))
                    val point = impression * baseValue + target
                    pointsByUnit[unitIdRegex] =
                        point
                    CtrManager.getInstance()
                        .setPoint(unitIdRegex, networkItem, point)
                    when (EnumUtils.ordinal(caseType)) {
                        0 -> {
                            countdown[unitIdRegex] = floor
                            lp.height = dpToPx(40)
                            lp.width = dpToPx(40)
                            Log.d(logTag, "Click " + unitIdRegex + " before: [====] set default size")
                        }

                        1 -> {
                            Log.d(logTag, "CTR_BELOW_TARGET: ")
                            val point2 =
                                CtrManager.getInstance().getPoint(unitIdRegex, networkItem)
                            CtrManager.getInstance()
                                .setPoint(unitIdRegex, networkItem, point2)
                            Log.d(logTag, "Point: $point2")
                            val dp = resolveSizeDp(point2, ctrDistance, ctrNetworkInfo.sizes)
                            Log.d(logTag, "GetDp: $dp")
                            lp.height = dpToPx(dp)
                            lp.width = dpToPx(dp)
                        }

                        2 -> {
                            val point2 =
                                CtrManager.getInstance().getPoint(unitIdRegex, networkItem)
                            CtrManager.getInstance()
                                .setPoint(unitIdRegex, networkItem, point2)
                            val dp = resolveSizeDp(point2, ctrDistance, ctrNetworkInfo.sizes)
                            lp.height = dpToPx(dp)
                            lp.width = dpToPx(dp)
                            Log.d(logTag, "CTR_EQUAL_TARGET: $point2")
                        }

                        3 -> {
                            Log.d(logTag, "CTR_ABOVE_TARGET: ")
                            lp.height = dpToPx(40)
                            lp.width = dpToPx(40)
                        }
                    }
                }
            } else {
                lp.height = dpToPx(40)
                lp.width = dpToPx(40)
            }
            closeButton?.layoutParams = lp
            onCloseButtonReadyListener?.let {
                it.onSizeReady(lp.width, lp.height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    companion object {
        /** Picks a close button size in dp for a point value from five thresholds and six sizes. */
        @JvmStatic
        fun resolveSizeDp(point: Int, distances: List<Int>?, sizes: List<Int>?): Int {
            var sizeDp = 0
            val limit0 = if (distances != null) distances[0] else 0
            val limit1 = if (distances != null) distances[1] else 0
            val limit2 = if (distances != null) distances[2] else 0
            val limit3 = if (distances != null) distances[3] else 0
            val limit4 = if (distances != null) distances[4] else 0
            val size0 = if (sizes != null) sizes[0] else 0
            val size1 = if (sizes != null) sizes[1] else 0
            val size2 = if (sizes != null) sizes[2] else 0
            val size3 = if (sizes != null) sizes[3] else 0
            val size4 = if (sizes != null) sizes[4] else 0
            val size5 = if (sizes != null) sizes[5] else 0
            if (point < limit0) {
                sizeDp = size5
            } else if (point >= limit0 && point < limit1) {
                sizeDp = size4
            } else if (point >= limit1 && point < limit2) {
                sizeDp = size3
            } else if (point >= limit2 && point < limit3) {
                sizeDp = size2
            } else if (point >= limit3 && point < limit4) {
                sizeDp = size1
            } else if (point >= limit4) {
                sizeDp = size0
            }
            return sizeDp
        }
    }

}
