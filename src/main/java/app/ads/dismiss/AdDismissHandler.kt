package app.ads.dismiss

import android.app.Activity
import app.ads.AdNetworkType
import app.ads.FullScreenAdListener
import com.screen.LoadingActivity

/**
 * Listener for a shown ad that forwards its callbacks and runs [onDismiss]
 * once the ad is gone.
 *
 * In mode 0 [delegate] is an optional [FullScreenAdListener] that receives the same callbacks;
 * in mode 1 it is an optional [Runnable] run after the ad closes.
 *
 * @param delegate Optional listener or runnable, depending on the mode.
 * @param onDismiss Callback executed when the ad is dismissed or could not be shown.
 */
class AdDismissHandler private constructor(
    private val mode: Int,
    private val activity: Activity,
    private val state: PreloadInterstitialManager,
    private val delegate: Any?,
    private val onDismiss: () -> Unit
) : FullScreenAdListener {

    constructor(
        activity: Activity,
        state: PreloadInterstitialManager,
        runnable: Runnable?,
        onDismiss: () -> Unit
    ) : this(1, activity, state, runnable, onDismiss)

    constructor(
        state: PreloadInterstitialManager,
        delegate: FullScreenAdListener?,
        onDismiss: () -> Unit,
        activity: Activity
    ) : this(0, activity, state, delegate, onDismiss)

    override fun onAdDismissed(network: AdNetworkType?) {
        when (mode) {
            0 -> {
                // The ready flag and shown time are updated before forwarding, so the delegate and
                // onDismiss already see the new state.
                state.adReady = false
                state.lastShownTime = System.currentTimeMillis()
                (delegate as FullScreenAdListener?)?.onAdDismissed(network)
                onDismiss()
            }
            else -> {
                state.lastShownTime = System.currentTimeMillis()
                (delegate as Runnable?)?.run()
                onDismiss()
                // The flag is cleared before finishing, so a later callback on any handler does
                // not finish the activity again.
                if (LoadingActivity.showing) {
                    LoadingActivity.showing = false
                    activity.finishActivity(1001)
                }
            }
        }
    }

    /**
     * Mode 1 ignores this callback entirely.
     */
    override fun onAdFailed(network: AdNetworkType) {
        when (mode) {
            0 -> {
                (delegate as FullScreenAdListener?)?.onAdFailed(network)
                // In mode 0 a failed show marks the ad ready again and reloads the backup unit
                // from a fresh pool entry; onDismiss is not called.
                state.also {
                    it.adReady = true
                    it.adPools.remove(it.backupUnitKey)
                    it.loadAd(activity, state.backupUnitKey, null)
                }
            }
            else -> { }
        }
    }

    override fun onAdError(message: String) {
        when (mode) {
            0 -> {
                state.adReady = false
                (delegate as FullScreenAdListener?)?.onAdError(message)
                onDismiss()
            }
            else -> {
                // Here onDismiss runs before the runnable, the reverse of the dismissal order.
                onDismiss()
                if (LoadingActivity.showing) {
                    LoadingActivity.showing = false
                    activity.finishActivity(1001)
                }
                (delegate as Runnable?)?.run()
            }
        }
    }
}
