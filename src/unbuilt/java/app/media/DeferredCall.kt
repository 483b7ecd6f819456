/*
 * Defers one call with an integer argument to one of many target types, so it can be posted as a
 * Runnable. run() casts target to the type that kind expects and passes arg on, so a target of the
 * wrong type throws ClassCastException. Kinds 1 and 6 make the same call, and any kind outside 0
 * to 12 treats target as a promo media presenter and arg as an audio-focus change.
 */
package app.media

import android.media.AudioManager
import android.view.View
import app.ads.CloseButtonFragment
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.material.sidesheet.SideSheetBehavior
import com.inmobi.media.i5_2
import com.inmobi.media.k1_2
import com.inmobi.media.p5_2
import com.inmobi.media.u_2
import com.inmobi.media.v1_2
import fonts.FontColorsLoadCallback
import kotlin.jvm.internal.g0_2
import overlap.OverlapLayoutHost
import overlap.SizeTracker
import promo.FocusChangeRelay
import promo.PromoMediaPresenter

/**
 * Runnable that hands [arg] to [target]; [kind] selects how the target is called.
 */
class DeferredCall(val arg: Int, val target: Any?, val kind: Int) :
    Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as FontColorsLoadCallback).setCustomInvalidate(arg)

            1 -> ((target as OverlapLayoutHost).sizeTracker as SizeTracker).onSizeEstimated(arg)

            2 -> com.applovin.impl.adview.a_2.f(target as com.applovin.impl.adview.a_2, arg)

            3 -> com.applovin.impl.sdk.f_2.b(target as com.applovin.impl.sdk.f_2.a_2, arg)

            4 -> MaxAdPlacer.a(target as MaxAdPlacer, arg)

            5 -> {
                val fragment = target as CloseButtonFragment

                // A negative arg leaves the button hidden: -1 does nothing, while 0 shows it.
                if (arg > -1) {
                    fragment.showCloseButton()
                }
            }

            6 -> ((target as OverlapLayoutHost).sizeTracker as SizeTracker).onSizeEstimated(arg)

            7 -> {
                val sheetBehavior = target as SideSheetBehavior<View>
                val child = sheetBehavior.p.get()

                // When get() on p yields null, the call is skipped and no child view is touched.
                if (child != null) {
                    sheetBehavior.y(child, false, arg)
                }
            }

            8 -> i5_2.a(target as i5_2, arg)

            9 -> p5_2.a(target as p5_2, arg)

            10 -> u_2.b(arg, target as k1_2)

            11 -> v1_2.x(target as v1_2, arg)

            12 -> (target as FocusChangeRelay).listener.onFocusChange(arg)

            else -> {
                val presenter = target as PromoMediaPresenter

                // Only transient or full focus loss pauses playback; focus gains and a duckable
                // transient loss fall through with no effect.
                if (arg == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || arg == AudioManager.AUDIOFOCUS_LOSS) {
                    presenter.pause()
                    g0_2.e(null, "InterstitialPromoMediaPresenterS2: Audiofocus loss, pausing")
                }
            }
        }
    }

    /**
     * Takes target first and only reorders the arguments for the primary constructor.
     */
    constructor(target: Any?, arg: Int, kind: Int) : this(arg, target, kind)
}
