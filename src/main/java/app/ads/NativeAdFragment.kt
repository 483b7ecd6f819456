/*
 * Shows a full-screen native ad for the placement key in the fragment arguments and decides when
 * its close button appears. onViewCreated registers on EventBus, loads or attaches the native, and
 * posts a 15 s timeout and a 3 s close-button task on the main handler. Placement settings choose
 * between a reload timer and two close-button countdowns. The dismissed flag is set when those
 * timers start and cleared by closeAd; it gates the 3 s task and stops an interstitial dismissal
 * from starting the timers twice. Closing posts OnFullScreenAdDismiss and finishes the host
 * activity.
 */
package app.ads

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.databinding.FullscreenBinding
import app.media.DeferredCall
import com.veltelix.ads.NativeAdView
import com.veltelix.ads.ads.interf.AutoReleaseHandlerObserver
import com.veltelix.ads.ads.utility.OnFullScreenAdDismiss
import com.veltelix.ads.ads.utility.OnInterstitialAdDismiss
import com.torvetro.shotgun.prank.sounds.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.NavigationUtils

class NativeAdFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView. The !! uses below assume the view already exists.
     */
    var binding: FullscreenBinding? = null
    /**
     * True once startReloadTimer gets past its attach check, even if no config is found. closeAd
     * sets it back to false.
     */
    var dismissed = false

    var elapsedTime = 0L

    var closedByUser: Boolean = false

    /**
     * Each timer is cancelled before its field is replaced, so the field never leaves an older
     * timer running.
     */
    var reloadTimer: ReloadCloseTimer? = null
    var closeTimer: CloseButtonTimer? = null
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Posted 15 s after the view is created and never removed in onPause, so the screen finishes
     * even if no close button ever appears; removed in onDestroy.
     */
    val timeoutTask = Runnable { closeAd() }

    /**
     * Posted 3 s after view creation. onPause removes it and nothing posts it again, so a pause
     * before then skips this route to the close button.
     */
    val showCloseTask = Runnable {
        if (dismissed) {
            showCloseButton()
        }
    }

    /**
     * Hides the countdown, shows the close image and the overlay, and sends close taps to onClick.
     * Every lookup is null-safe, so this does nothing when there is no view.
     */
    fun showCloseButton() {
        Log.d("FSN_SHOW_CLOSE_BUTTON::", "showCloseButtonV2: ")
        binding?.nativeAd?.findViewById<View>(R.id.imageClose)?.let { imageClose ->
            imageClose.setOnClickListener(this)
        }
        binding?.nativeAd?.findViewById<View>(R.id.tvCountDown)?.visibility = View.INVISIBLE
        binding?.nativeAd?.findViewById<View>(R.id.imageClose)?.visibility = View.VISIBLE
        binding?.nativeAd?.findViewById<View>(R.id.overlayButton)?.visibility = View.VISIBLE
    }

    /**
     * Picks a close strategy from the placement settings, with -1 used when a value is missing. A
     * positive reloadSeconds starts a ReloadCloseTimer of reloadSeconds + 1 seconds, e.g. 10 →
     * 11000 ms. Otherwise closeSeconds > -1 goes to startDismissCountdown, then
     * closeButtonReloadDelay > -1 goes to startCloseCountdownFromConfig, and if neither applies
     * nothing starts.
     */
    fun startReloadTimer() {
        if (isDetached || context == null) return
        // Set before the config lookup, so a later interstitial dismissal will not call this again
        // even when no config exists.
        dismissed = true

        val config = getPlacementConfig() ?: return

        // Read as seconds: the timer below multiplies it by 1000.
        val reloadMillis = config.placementSettings?.reloadSeconds ?: -1
        val closeDelay = config.placementSettings?.closeSeconds ?: -1
        val closeReloadDelay = config.placementSettings?.closeButtonReloadDelay ?: -1

        if (reloadMillis > 0) {
            reloadTimer?.cancel()
            reloadTimer = ReloadCloseTimer(
                this,
                closeDelay,
                closeReloadDelay,
                ((reloadMillis + 1) * 1000L)
            )
            reloadTimer?.start()
        } else {
            if (closeDelay > -1) {
                startDismissCountdown()
            } else if (closeReloadDelay > -1) {
                startCloseCountdownFromConfig()
            }
        }
    }

    /**
     * Shows the close button at once when the settings are missing or closeSeconds is 0 or less.
     * Otherwise it hides the close image and starts a CloseButtonTimer of closeSeconds × 1000 ms,
     * e.g. 5 → 5000, passing 1 where startCloseCountdownFromConfig passes 0.
     */
    fun startDismissCountdown() {
        if (isDetached || context == null) return

        val config = getPlacementConfig()?.placementSettings ?: let {
            showCloseButton()
            return
        }

        val delaySeconds = config.closeSeconds

        if (delaySeconds > 0) {
            closeTimer?.cancel()
            binding?.nativeAd?.findViewById<View>(R.id.imageClose)?.visibility = View.INVISIBLE
            closeTimer = CloseButtonTimer(this, (delaySeconds * 1000L), 1)
            closeTimer?.start()
            binding!!.nativeAd.findViewById<View>(R.id.tvCountDown)?.visibility = View.INVISIBLE
        } else {
            showCloseButton()
        }
    }


    /**
     * Unlike startDismissCountdown, a delay of 0 still starts a 0 ms timer, because any value
     * above -1 qualifies. Only a missing setting shows the button at once. This path also hides
     * the overlay.
     */
    fun startCloseCountdownFromConfig() {
        if (isDetached || context == null) return
        val config = getPlacementConfig()?.placementSettings

        val delayToShowCloseButtonReload = config?.closeButtonReloadDelay ?: -1
        Log.d(
            "FSN_SHOW_CLOSE_BUTTON::",
            "delayToShowCloseButtonReload: $delayToShowCloseButtonReload"
        )
        if (delayToShowCloseButtonReload > -1) {
            closeTimer?.cancel()
            binding?.nativeAd?.findViewById<View>(R.id.imageClose)?.visibility = View.INVISIBLE
            binding?.nativeAd?.findViewById<View>(R.id.overlayButton)?.visibility = View.INVISIBLE
            closeTimer = CloseButtonTimer(this, (delayToShowCloseButtonReload * 1000L), 0)
            binding!!.nativeAd.findViewById<View>(R.id.tvCountDown)?.visibility = View.INVISIBLE
            closeTimer?.start()
        } else {
            showCloseButton()
        }
    }

    /**
     * Posts the event before finishing so that PlacementAdRequest can notify its listener and
     * unregister.
     */
    fun closeAd() {
        EventBus.getDefault().post(OnFullScreenAdDismiss())
        dismissed = false
        activity?.finish()
    }

    /**
     * Only the close image is handled here. The screen closes first, then AdsManager gets the
     * activity to handle an interstitial. Any exception is printed and swallowed.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.imageClose) {
            closeAd()
            closedByUser = true
            try {
                val context = requireContext()
                // AdsManager.instance is created on first use here and in the lifecycle methods,
                // from whichever context reaches it first.
                if (AdsManager.instance == null) {
                    AdsManager.instance = AdsManager(context)
                }
                val adsManager = AdsManager.instance!!
                adsManager.handleInterstitial(activity ?: return)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A layout without the nativeAd view fails fast with a NullPointerException that names the
        // missing ID.
        val root = inflater.inflate(R.layout.fragment_fullscreen_native, container, false)
        val nativeAdView = root.findViewById<NativeAdView?>(R.id.nativeAd)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.nativeAd)}")
        binding = FullscreenBinding(root as ConstraintLayout, nativeAdView)
        return binding!!.root
    }

    /**
     * Removing the timeout here means closeAd cannot run after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        val context = requireContext()
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(context)
        }
        AdsManager.instance!!.getInterstitialManager().interstitialDismissed = false
        EventBus.getDefault().unregister(this)
        handler.removeCallbacks(timeoutTask)
    }

    /**
     * Runs on the main thread when an interstitial closes. It marks the interstitial dismissed,
     * schedules the delayed show, and starts the close timers only if startReloadTimer has not run
     * yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OnInterstitialAdDismiss?) {
        val context = context ?: return
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(context)
        }
        AdsManager.instance!!.getInterstitialManager().interstitialDismissed = true

        scheduleDelayedShow()

        if (!dismissed) {
            startReloadTimer()
        }
    }

    /**
     * With a positive showDelaySeconds, posts DeferredCall(closeSeconds, this, 5) after delay ×
     * 1000 + 100 ms, e.g. 2 → 2100 ms. A missing key, context or setting, or a delay of 0, posts
     * nothing.
     */
    fun scheduleDelayedShow() {
        val placementKey = arguments?.getString("BUNDLE_PLACEMENT_KEY") ?: return
        val context = context ?: return

        val config = AdConfigCodec.getInstance(context).getConfig()
            ?.placements?.get(placementKey)
            ?.placementSettings

        val delaySeconds = config?.showDelaySeconds ?: 0
        val dismissSeconds = config?.closeSeconds ?: -1

        if (delaySeconds > 0) {
            // This is a separate handler from the field, so onPause and onDestroy leave this post
            // in place. It is given to AutoReleaseHandlerObserver on this fragment's lifecycle.
            val handler = Handler()
            val runnable = DeferredCall(dismissSeconds, this, 5)
            handler.postDelayed(runnable, delaySeconds * 1000L + 100)

            lifecycle.addObserver(AutoReleaseHandlerObserver(handler))
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(showCloseTask)
    }

    /**
     * Asks AdsManager to handle an interstitial on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(context)
        }
        AdsManager.instance!!.handleInterstitial(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers before loading so that dismissal events raised during loading reach this
        // fragment.
        EventBus.getDefault().register(this)

        binding!!.nativeAd.setOnCloseButtonReadyListener(CloseButtonSizer(this))

        val mode = arguments?.getString("BUNDLE_MODE_KEY")
        // In DEFAULT_MODE the delayed show and the close timers start before the ad is attached.
        // Other modes schedule the show only after the attach request below.
        if (mode == DEFAULT_MODE) {
            scheduleDelayedShow()
            if (!dismissed) startReloadTimer()
        }

        val placementKey = arguments?.getString("BUNDLE_PLACEMENT_KEY")
        // With no placement key the screen closes at once, and neither the timeout nor the close
        // task is posted.
        if (placementKey == null) {
            closeAd()
            return
        }

        val context = requireContext()
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(context)
        }
        val adsManager = AdsManager.instance!!
        // A placement that is not loaded yet is loaded first and attached in the load callback.
        // One that is already loaded is attached at once.
        if (!adsManager.isLoaded(placementKey = placementKey)) {
            adsManager.nativeAdLoader.load(requireContext(), placementKey, null) {
                adsManager.attachNativeAd(
                    this,
                    nativeAdView = binding!!.nativeAd,
                    placementKey = placementKey
                )
            }

        } else {

            adsManager.attachNativeAd(
                this,
                nativeAdView = binding!!.nativeAd,
                placementKey = placementKey
            )
        }
        if (mode != DEFAULT_MODE) scheduleDelayedShow()


        handler.postDelayed(timeoutTask, 15000)
        handler.postDelayed(showCloseTask, 3000L)
        NavigationUtils.setupNavigation(this) {}
    }


    /**
     * Returns null when the arguments have no placement key or no config is loaded. requireContext
     * throws when the fragment is detached, so callers check context first.
     */
    fun getPlacementConfig(): AdPlacement? {
        val context = requireContext()
        val config = AdConfigCodec.getInstance(context).getConfig()
        val placementKey = arguments?.getString("BUNDLE_PLACEMENT_KEY") ?: return null
        return config?.placements?.get(placementKey)
    }

    /** A tap on the ad: the slot gets the placement's next native. */
    fun loadNewAd() {
        val placementKey = arguments?.getString("BUNDLE_PLACEMENT_KEY") ?: return
        val context = context ?: return
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(context)
        }
        AdsManager.instance!!.attachNativeAd(this, placementKey, binding?.nativeAd)
    }

    companion object {
        const val DEFAULT_MODE = "single_mode"
    }
}
