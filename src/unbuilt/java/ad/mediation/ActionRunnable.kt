/*
 * One Runnable type carries out one of several deferred steps, picked by the integer action code,
 * on the object held in time. Each branch casts time to the type its code expects, so a mismatched
 * pair throws ClassCastException when run. The secondary constructor pairs a weakly held container
 * with code 8, which reaches the else branch.
 */
package ad.mediation

import android.view.View
import com.iab.omid.library.corpmailru.adsession.AdSession
import java.lang.ref.WeakReference

class ActionRunnable(
    @JvmField val time: Any,
    @JvmField val action: Int
) : Runnable {

    // The container is held weakly so a pending run does not keep it alive
    constructor(container: AdContainer) : this(WeakReference(container), 8)

    override fun run() {
        when (this.action) {
            0 -> {
                (this.time as AdViewHolder).apply {
                    // The safe call makes this a no-op when task is null.
                    this.task?.execute(this.view.getContext())
                }
            }
            1 -> {
                kotlin.jvm.internal.g0_2.e(null, "InterstitialHtmlPresenter: Banner became just closeable")
                (this.time as BannerView).setVisibility(View.VISIBLE)
            }
            2 -> {
                kotlin.jvm.internal.g0_2.e(null, "InterstitialMraidPresenter\$ShowCloseButtonRunnable: Banner became just closeable")
                (this.time as CloseableView).setCloseVisible(true)
            }
            3 -> {
                (this.time as AdPresenter).apply {
                    val state = this.state
                    // Only states 2 and 0 lead to complete(); any other state leaves the presenter
                    // unchanged.
                    if (state == 2 || state == 0) {
                        this.complete()
                    }
                }
            }
            4 -> {
                (this.time as AdSessionTracker).apply {
                    // Release happens only in state 2.
                    if (this.state == 2) {
                        this.release()
                    }
                }
            }
            5 -> {
                kotlin.jvm.internal.g0_2.e(null, "OmTracker: keep adSession " + (this.time as AdSession))
            }
            6 -> {
                kotlin.jvm.internal.g0_2.e(null, "InterstitialPromoPresenter\$ShowCloseButtonRunnable: Banner became just closeable")
                (this.time as PromoPresenter).showCloseButton()
            }
            7 -> {
                (this.time as AutoCloseTimer).apply {
                    // Mode 1 finishes at once; mode 2 counts down in 200 ms steps
                    var done = true
                    val mode = this.mode
                    // Example in mode 2: remainingMs 300 becomes 100, which is still positive, so
                    // the next step is scheduled; the following run brings it to -100 and
                    // finishes. Any mode other than 1 or 2 never decrements, so it finishes only
                    // if remainingMs is already at or below zero.
                    if (mode != 1) {
                        if (mode == 2) {
                            this.remainingMs -= 200L
                        }
                        if (this.remainingMs > 0L) {
                            done = false
                        }
                    }
                    if (done) {
                        this.finish()
                    } else {
                        this.scheduleNext()
                    }
                }
            }
            else -> {
                ((this.time as WeakReference<*>).get() as AdContainer?)?.apply {
                    this.update()
                }
            }
        }
    }
}
