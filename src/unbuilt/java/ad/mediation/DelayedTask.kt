/*
 * Runnable with two jobs chosen by the constructor. The first reports an ad network timeout to a
 * NativeAdSlot. The second polls every 7000 ms until a UrlUtils instance is garbage-collected,
 * then finishes its AdSession.
 */
package ad.mediation

import com.iab.omid.library.corpmailru.adsession.AdSession
import java.lang.ref.WeakReference
import stats.StatSender

class DelayedTask private constructor(
    val kind: Int,
    val target: Any,
    val owner: Any
) : Runnable {

    /**
     * Kind 0 keeps strong references to the slot and config until the task runs.
     */
    constructor(slot: NativeAdSlot, config: NativeAdConfig) : this(0, config, slot)

    /**
     * Only a weak reference to the renderer is held, so this task does not keep it alive, while
     * the AdSession is held strongly until it is finished.
     */
    constructor(renderer: UrlUtils, us: AdSession) : this(1, WeakReference(renderer), us)

    override fun run() {
        when (kind) {
            0 -> {
                val config = target as NativeAdConfig
                val slot = owner as NativeAdSlot
                kotlin.jvm.internal.g0_2.e(null, "MediationEngine: Timeout for ${config.name} ad network")
                slot.context?.let {
                    StatSender.send(it, config.statHolder.getString("networkTimeout"))
                }
                // The stat is sent only when the slot still has a context, but handleTimeout runs
                // either way.
                slot.handleTimeout(config, false)
            }
            else -> {
                val ref = target as WeakReference<UrlUtils>
                val engine = ref.get()
                if (engine == null) {
                    kotlin.jvm.internal.g0_2.e(null, "OmTracker: AdSession finished by cleaning references")
                    val adSession = owner as AdSession
                    adSession.finish()
                } else {
                    // Checks again later until the tracker has been collected
                    UrlUtils.handler.postDelayed(this, 7000L)
                }
            }
        }
    }
}
