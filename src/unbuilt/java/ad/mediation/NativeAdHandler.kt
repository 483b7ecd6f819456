/*
 * Acts as one multi-role callback object whose behaviour depends on kind and on what owner and
 * data hold. In the browser role, handleAction's default branch stores this instance in
 * MyTargetActivity.d and starts that activity. buildView then creates a BrowserLayout, keeps it in
 * owner, and loads data as its URL. onBackPressed and onDestroyView work on that same owner
 * afterwards. The other methods cast owner and data to engines, mediation networks or ad
 * instances, so an instance must be built with the types its callers' methods cast to.
 */
package ad.mediation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.my.target.common.MyTargetActivity

import adapters.InterstitialAdapter
import adapters.NativeAdapter
import adapters.RewardedAdapter
import adapters.StandardAdapter
import banners.NativeBannerData
import callbacks.AdListener
import errors.LoadError
import handlers.CloseHandler
import icons.AdChoicesIconListener
import kotlin.jvm.internal.g0_2
import layouts.LayoutParamsFactory
import nativead.NativeAdInstance
import tasks.TaskRunnable
import webclient.BrowserWebViewClient

/**
 * owner is var because buildView replaces it with the created BrowserLayout and onDestroyView sets
 * it back to null; kind and data stay fixed for the instance's life.
 */
class NativeAdHandler(val kind: Int, var owner: Any?, val data: Any?) : ActivityCallbacks, LifecycleCallbacks, AdListener {

    /**
     * Takes the same three fields in another argument order and forwards them unchanged to the
     * primary constructor.
     */
    constructor(data: Any?, owner: Any?, kind: Int): this(kind, owner, data)

    /**
     * Browser form: data is the URL that buildView later casts to String, and kind 11 matches none
     * of handleAction's numbered branches, so that call starts MyTargetActivity.
     */
    constructor(data: String): this(11, null, data)

    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onBackPressed(): Boolean {
        // With no browser, because it was never built or onDestroyView already cleared it, this
        // returns true straight away.
        val browser = owner as BrowserLayout? ?: return true
        val wrapper = browser.webViewWrapper
        // WebView errors are passed to WebViewWrapper.handleError instead of propagating, and a
        // failed check counts as having no history.
        val canGoBack: Boolean = try {
            val webView = wrapper.webView
            webView != null && webView.canGoBack()
        } catch (e: Throwable) {
            WebViewWrapper.handleError(e)
            false
        }
        // Returns false only when there was history and goBack was attempted; on the first loaded
        // page, canGoBack is false and the method returns true.
        if (canGoBack) {
            val webView = (owner as BrowserLayout).webViewWrapper.webView
            if (webView != null) {
                try {
                    webView.goBack()
                } catch (e: Throwable) {
                    WebViewWrapper.handleError(e)
                }
            }
            return false
        }
        return true
    }

    override fun onCreate(activity: MyTargetActivity) {
    }

    override fun buildView(activity: MyTargetActivity, intent: Intent?, layout: FrameLayout) {
        activity.setTheme(android.R.style.Theme_Light_NoTitleBar)
        val window: Window = activity.getWindow()
        window.addFlags(Int.MIN_VALUE)
        window.statusBarColor = -12232092

        // If constructing BrowserLayout throws, the activity is finished and the method returns
        // before anything is added, so owner keeps its previous value.
        owner = try {
            BrowserLayout(activity)
        } catch (e: Throwable) {
            g0_2.h(
                null,
                "ClickHandler: Error - " + e.message
            )
            activity.finish()
            return
        }
        // The layout is attached to the activity's frame first; its children are configured below
        // and added to it near the end of this method.
        layout.addView(owner as BrowserLayout)
        (owner as BrowserLayout).webViewWrapper.settings?.let { webSettings: WebSettings ->
            // Enable javascript
            webSettings.javaScriptEnabled = true
            // Zoom out if the content width is greater than the width of the viewport
            webSettings.loadWithOverviewMode = true
            webSettings.useWideViewPort = true

            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false

            // Pages loaded from file URLs get no access to other file or universal origins, while
            // DOM storage stays enabled.
            webSettings.allowFileAccessFromFileURLs = false
            webSettings.allowUniversalAccessFromFileURLs = false
            webSettings.domStorageEnabled = true
        }
        (owner as BrowserLayout).webViewWrapper.setWebViewClient(BrowserWebViewClient(owner as BrowserLayout, 2))
        (owner as BrowserLayout).webViewWrapper.setWebChromeClient(ChromeClient(owner as BrowserLayout, 0))

        // Main content
        val orientation: Int = LinearLayout.VERTICAL
        (owner as BrowserLayout).orientation = orientation
        val gravity: Int = Gravity.CENTER_VERTICAL
        (owner as BrowserLayout).gravity = gravity

        // One listener serves both header buttons; ViewClickListener kind 0 tells them apart by
        // comparing the clicked view with closeButton and openButton.
        val clickListener = ViewClickListener(owner as BrowserLayout, 0)

        val layoutPropsWvf = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        (owner as BrowserLayout).webViewWrapper.layoutParams = layoutPropsWvf

        val typedValue: TypedValue = TypedValue()
        // Header height starts at 50dp and is replaced by the theme's actionBarSize whenever that
        // attribute resolves, so the header and both square button containers share that height.
        var headerSizeInt: Int = (owner as BrowserLayout).uiUtils.dpToPx(50)

        if ((owner as BrowserLayout).context.theme
                .resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        ) {
            headerSizeInt = TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                (owner as BrowserLayout).resources.displayMetrics
            )
        }

        val layoutPropsHeader = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            headerSizeInt
        )
        (owner as BrowserLayout).headerLayout.layoutParams =
            layoutPropsHeader

        // The close container is a square whose side equals the header height.
        val layoutPropsIvc = LinearLayout.LayoutParams(
            headerSizeInt,
            headerSizeInt
        )
        (owner as BrowserLayout).closeButtonContainer.layoutParams = layoutPropsIvc
        (owner as BrowserLayout).closeButtonContainer.id = BrowserLayout.closeContainerId

        val layoutPropsIv = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutPropsIv.gravity = Gravity.CENTER
        (owner as BrowserLayout).closeButton.layoutParams = layoutPropsIv

        // The icon side is a quarter of the header height, using integer division: a 112px header
        // gives 28px, and a 50px header gives 12px. The cross is drawn as two diagonals from
        // corner to corner with a 2dp stroke.
        val iconSizePx =
            headerSizeInt / 4
        val paintWidth: Int = (owner as BrowserLayout).uiUtils.dpFloatToPx(2f)

        val closeIcon =
            Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(closeIcon)
        val paint = Paint()
        paint.strokeWidth = paintWidth.toFloat()
        paint.isAntiAlias = true
        paint.color = Color.GRAY
        paint.strokeCap = Paint.Cap.BUTT
        paint.style = Paint.Style.STROKE
        // draw cross
        canvas.drawLine(0F, 0F, iconSizePx.toFloat(), iconSizePx.toFloat(), paint)
        canvas.drawLine(0F, iconSizePx.toFloat(), iconSizePx.toFloat(), 0F, paint)
        (owner as BrowserLayout).closeButton.setImageBitmap(closeIcon)
        (owner as BrowserLayout).closeButton.contentDescription = "Close"
        (owner as BrowserLayout).closeButton.setOnClickListener(clickListener)

        // The open container is the same size as the close container. Its id and the close
        // container's id are used by the title block's RIGHT_OF and LEFT_OF rules below, so both
        // ids must be set.
        val layoutPropsCb = LayoutParamsFactory.relativeParams(
            headerSizeInt,
            headerSizeInt,
            21
        )
        (owner as BrowserLayout).openButtonContainer.layoutParams = layoutPropsCb
        (owner as BrowserLayout).openButtonContainer.id = BrowserLayout.openContainerId

        val layoutParamsIvOi = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        layoutParamsIvOi.gravity = Gravity.CENTER
        (owner as BrowserLayout).openButton.layoutParams = layoutParamsIvOi

        // The open-button image is embedded as Base64 bytes and decoded with the scaling options
        // set just below.
        val programIcon = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAQAAABIkb+zAAAAAmJLR0QAAKqNIzIAAAAJcEhZcwAACxMAAAsTAQCanBgAAAAHdElNRQfgAR0KGztQKbC4AAAA8UlEQVR42u2aQQ6EMAzE6IhH8wR+DfeVoCAySRfs82plQ0FNxTQBAAAAAMBXab0frFut4NIeBFTLX4lo4+ufJ+i1z8BI1//sHvz9HSCAAAIIIIAAAiqZo/bl0Vzdi7GECCCAAAJGDlg392wtr77/eEBufXeC/PreBGXoOxOUo+9LUJa+K0F5+p4EZeo7EpSrH5+gbP3oBOXrxyaoQj8yQTX6cQmq0o9KUJ1+TML89A+Oot+1VznSkxkBBBAAEEEEEAAAQQQ4J8HeqPH3f3+UDMxS4iAgDXt5cVf7iruvVJx/Tuv0aWN//k9AAAAAAB8lx0xVUXCRDTw+wAAAABJRU5ErkJggg==",
            Base64.DEFAULT
        )
        val options = BitmapFactory.Options()
        // Setting both inDensity and inTargetDensity makes BitmapFactory scale the decoded bitmap
        // from the stated source density to the device's densityDpi.
        options.inDensity = 640
        options.inTargetDensity = ScreenMetrics.densityDpi
        (owner as BrowserLayout).openButton.setImageBitmap(
            BitmapFactory.decodeByteArray(programIcon, 0, programIcon.size, options)
        )
        (owner as BrowserLayout).openButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        (owner as BrowserLayout).openButton.contentDescription = "Open outside"
        (owner as BrowserLayout).openButton.setOnClickListener(clickListener)
        UiUtils.applyRipple((owner as BrowserLayout).closeButton, 0, Color.LTGRAY)
        UiUtils.applyRipple((owner as BrowserLayout).openButton, 0, Color.LTGRAY)

        // Center
        val layoutPropsVGroup = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The title block is centered vertically and placed between the close and open containers,
        // so long text is squeezed between the buttons rather than overlapping them.
        layoutPropsVGroup.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutPropsVGroup.addRule(RelativeLayout.RIGHT_OF, BrowserLayout.closeContainerId)
        layoutPropsVGroup.addRule(RelativeLayout.LEFT_OF, BrowserLayout.openContainerId)
        (owner as BrowserLayout).titleLayout.layoutParams = layoutPropsVGroup
        (owner as BrowserLayout).titleLayout.orientation = LinearLayout.VERTICAL
        (owner as BrowserLayout).titleLayout.setPadding(
            (owner as BrowserLayout).uiUtils.dpFloatToPx(4f),
            (owner as BrowserLayout).uiUtils.dpFloatToPx(4f),
            (owner as BrowserLayout).uiUtils.dpFloatToPx(4f),
            (owner as BrowserLayout).uiUtils.dpFloatToPx(4f)
        )

        //Title
        val layoutPropsTvb = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        (owner as BrowserLayout).titleText.visibility = View.GONE
        (owner as BrowserLayout).titleText.layoutParams =
            layoutPropsTvb
        (owner as BrowserLayout).titleText.setTextColor(
            Color.BLACK
        )
        (owner as BrowserLayout).titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            18f
        )
        (owner as BrowserLayout).titleText.setSingleLine()
        (owner as BrowserLayout).titleText.ellipsize =
            TextUtils.TruncateAt.MIDDLE
        // Url
        val layoutPropsTvf = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        (owner as BrowserLayout).urlText.layoutParams =
            layoutPropsTvf
        (owner as BrowserLayout).urlText.setSingleLine()
        (owner as BrowserLayout).urlText.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            12f
        )
        (owner as BrowserLayout).urlText.ellipsize =
            TextUtils.TruncateAt.MIDDLE

        val fill = ColorDrawable(-16537100)
        // The ClipDrawable shows its fill from the start edge in proportion to the drawable level.
        // Putting it in the progress layer keeps the bar's fill growth while using a custom color.
        val clipDrawable = ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)
        val background = ColorDrawable(-1968642)
        // The cast assumes the progress bar's default drawable is a LayerDrawable with background
        // and progress layer ids; otherwise it throws ClassCastException.
        val progress = (owner as BrowserLayout).progressBar.progressDrawable as LayerDrawable
        progress.setDrawableByLayerId(android.R.id.background, background)
        progress.setDrawableByLayerId(android.R.id.progress, clipDrawable)
        (owner as BrowserLayout).progressBar.progressDrawable = progress
        val layoutPropsPb = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (owner as BrowserLayout).uiUtils.dpFloatToPx(2f)
        )
        (owner as BrowserLayout).progressBar.layoutParams =
            layoutPropsPb

        (owner as BrowserLayout).progressBar.progress = 0
        (owner as BrowserLayout).titleLayout.addView((owner as BrowserLayout).titleText)
        (owner as BrowserLayout).titleLayout.addView((owner as BrowserLayout).urlText)
        (owner as BrowserLayout).closeButtonContainer.addView((owner as BrowserLayout).closeButton)
        (owner as BrowserLayout).openButtonContainer.addView((owner as BrowserLayout).openButton)

        (owner as BrowserLayout).headerLayout.addView((owner as BrowserLayout).closeButtonContainer)
        (owner as BrowserLayout).headerLayout.addView((owner as BrowserLayout).titleLayout)
        (owner as BrowserLayout).headerLayout.addView((owner as BrowserLayout).openButtonContainer)

        (owner as BrowserLayout).addView((owner as BrowserLayout).headerLayout)
        (owner as BrowserLayout).divider.setBackgroundColor(-5592406)
        // The divider is one pixel tall and begins hidden.
        val layoutPropsView = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        )
        (owner as BrowserLayout).divider.visibility = View.GONE
        (owner as BrowserLayout).divider.layoutParams =
            layoutPropsView
        (owner as BrowserLayout).addView((owner as BrowserLayout).progressBar)
        (owner as BrowserLayout).addView((owner as BrowserLayout).divider)

        (owner as BrowserLayout).addView((owner as BrowserLayout).webViewWrapper)
        (owner as BrowserLayout).setUrl(data as String)
        (owner as BrowserLayout).setListener(CloseHandler(activity, 2))
    }

    override fun onDestroy() {

    }

    /**
     * Forwards the click only when a view is given, because the view supplies the Context; with a
     * null view, only the message call runs.
     */
    override fun onNativeAdClick(i: Int, view: View?) {
        val engine = data as NativeEngine
        g0_2.e(null,
            "NativeAdEngine: Click received by native ad"
        )
        if (view != null) {
            val context: Context = view.context
            engine.handleClick(engine.promoBanner, null, i, context)
        }
    }

    override fun onDestroyView() {
        // Clearing the chrome client and then destroying the wrapper stops further callbacks into
        // this browser. Setting owner to null makes later onBackPressed and onDestroyView calls
        // return early.
        val browser = owner as BrowserLayout? ?: return
        val wrapper = browser.webViewWrapper
        wrapper.setWebChromeClient(null)
        wrapper.destroy(0)
        owner = null
    }

    override fun onDetach() {

    }

    /**
     * Puts the media controller back in a stopped state at position 0 and swaps the video player
     * for the ad's preview image.
     */
    fun onVideoError() {
        val engine = data as NativeEngine
        g0_2.e(null,
            "NativeAdEngine: Video error"
        )
        val controller = engine.mediaController
        controller.playing = false
        controller.position = 0
        controller.videoPlayer?.stop()
        controller.viewHolder?.getMediaView()?.let {
            val videoPlaceholderBgColor =
                -1118482
            it.setBackgroundColor(videoPlaceholderBgColor)
            // The player view's state is copied into savedState before release, and the view is
            // then hidden so the image shows through.
            controller.findPlayerView(it)?.apply {
                controller.savedState = getState()
                release()
                (this as View).visibility = View.GONE
            }
            controller.showImage(it, controller.adData.previewImage)
            it.imageView.visibility = View.VISIBLE
            it.progressBarView.visibility = View.GONE
            it.playButtonView.visibility = View.GONE
            // A media click listener is attached again only when the controller is marked
            // clickable.
            if (controller.clickable)
                it.setOnClickListener(MediaClickListener(controller, 2))
        }
    }

    fun onMediationNativeLoaded(banner: NativeBannerData, adapter: NativeAdapter) {
        // This identity check drops callbacks from an adapter that is no longer current, so a late
        // result from an earlier network cannot replace the current one.
        if ((owner as MediationNativeEngine).currentAdapter !== adapter) {
            return
        }
        val network = data as MediationNetwork
        val networkName = network.name
        g0_2.e(null,
            "MediationNativeAdEngine: Data from $networkName ad network loaded successfully"
        )

        val context: Context? = (owner as MediationNativeEngine).findContext()

        // Runs the async task only for networks other than myTarget and only with a context,
        // unless extras set lg to "0". If lg is missing, the lookup gives null, which is not equal
        // to "0", so the task still runs.
        if ("myTarget" != network.name && "0" != HashMap(network.extras)["lg"] && context != null) {
            TaskRunner.runAsync(TaskRunnable(networkName, banner, context, 25))
        }

        (owner as MediationNativeEngine).onAdapterResult(network, true)
        // The success result goes to the engine first; then the banner is stored and handed to the
        // native ad's load listener, if one is set.
        val nativeEngine = owner as MediationNativeEngine
        nativeEngine.banner = banner
        val nativeAd = nativeEngine.nativeAd
        val loadListener = nativeAd.loadListener
        if (loadListener != null) {
            loadListener.onLoad(nativeAd, banner)
        }
    }

    /**
     * Uses the same stale-adapter guard as the load callback; a current adapter that returns no
     * data is reported as a failed result for this network.
     */
    fun onMediationInterstitialNoData(error: LoadError, adapter: InterstitialAdapter) {
        if ((owner as MediationEngine).currentAdapter !== adapter) {
            return
        }
        val network = data as MediationNetwork
        g0_2.e(null,
            "MediationInterstitialAdEngine\$AdapterListener: No data from " + network.name + " ad network - " + error
        )
        (owner as MediationEngine).onAdapterResult(network, false)
    }

    /**
     * Same guard as the other no-data callbacks, but owner must be a MediationNativeEngine here
     * instead of a MediationEngine.
     */
    fun onMediationNativeNoData(error: LoadError, adapter: NativeAdapter) {
        if ((owner as MediationNativeEngine).currentAdapter !== adapter) {
            return
        }
        val network = data as MediationNetwork
        g0_2.e(null,
            "MediationNativeAdEngine: No data from " + network.name + " ad network - " + error
        )
        (owner as MediationNativeEngine).onAdapterResult(network, false)
    }

    /**
     * Same stale-adapter guard and failure report, applied to rewarded adapters.
     */
    fun onMediationRewardedNoData(error: LoadError, adapter: RewardedAdapter) {
        if ((owner as MediationEngine).currentAdapter !== adapter) {
            return
        }
        val network = data as MediationNetwork
        g0_2.e(null,
            "MediationRewardedAdEngine\$AdapterListener: No data from " + network.name + " ad network - " + error
        )
        (owner as MediationEngine).onAdapterResult(network, false)
    }

    /**
     * Same stale-adapter guard and failure report, applied to standard adapters.
     */
    fun onMediationStandardNoData(error: LoadError, adapter: StandardAdapter) {
        if ((owner as MediationEngine).currentAdapter !== adapter) {
            return
        }
        val network = data as MediationNetwork
        g0_2.e(null,
            "MediationStandardAdEngine: No data from " + network.name + " ad network - " + error
        )
        (owner as MediationEngine).onAdapterResult(network, false)
    }

    override fun handleAction(context: Context) {

        // kind decides both the action taken and the types that owner and data must have for their
        // casts.
        when (kind){
            2 ->{
                (owner as BannerEngine).clickHandler?.handleClick(data as AdBanner, context)
            }
            3 ->{
                (owner as FullscreenAdEngine).clickHandler.handleClick(data as AdBanner, context)
            }
            6 ->{
                (owner as PromoAdEngine).clickHandler?.handleClick(data as AdBanner, context)
            }
            8 ->{
                // For kind 8, with no options listener the ad is closed by default. Otherwise the
                // listener decides: the ad either closes now and the listener is told, or it stays
                // open and the listener only hears that a close was requested.
                val choicesOptionListener = (owner as NativeAdInstance).choicesOptionListener
                if (choicesOptionListener == null) {
                    (data as NativeEngine).closeAd(context)
                    g0_2.e(null,
                        "NativeAdEngine: there is no NativeAdChoicesOptionListener, default behaviour for closing the ad."
                    )
                } else if (choicesOptionListener.shouldCloseAutomatically()) {
                    (data as NativeEngine).closeAd(context)
                    choicesOptionListener.onClosedAutomatically(owner as NativeAdInstance)
                    g0_2.e(null,
                        "NativeAdEngine: Ad should close automatically."
                    )
                } else {
                    choicesOptionListener.onCloseRequested(owner as NativeAdInstance)
                    g0_2.e(null,
                        "NativeAdEngine: Ad shouldn't close automatically."
                    )
                }
            }
            else ->{
                // The instance is handed over through a static field because the intent carries no
                // extras.
                MyTargetActivity.d = this
                val intent = Intent(context, MyTargetActivity::class.java)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only in that case.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * Reports true only when enabled is true, a current banner exists and that banner has an
     * AdChoices icon; every other path reports false. If no icon listener is set, nothing is
     * reported.
     */
    override fun onChoicesVisibility(enabled: Boolean) {
        val choicesView: NativeAdInstance = owner as NativeAdInstance
        val choicesIconListener: AdChoicesIconListener = choicesView.iconListener ?: return
        if (!enabled) {
            choicesIconListener.onAdChoicesIconDownloaded(false)
            return
        }
        val nativePromoBanner = choicesView.bannerProvider?.currentBanner()
        if (nativePromoBanner == null) {
            choicesIconListener.onAdChoicesIconDownloaded(false)
            return
        }
        if (nativePromoBanner.adChoicesIcon == null) {
            choicesIconListener.onAdChoicesIconDownloaded(false)
        } else {
            choicesIconListener.onAdChoicesIconDownloaded(true)
        }
    }

}
