package app.ads2

import android.app.Activity
import androidx.appcompat.widget.n_2

/**
 * The splash's config step: writes the ad config from the
 * three remote-config keys into the store, then runs [next] (the banner / ads-start step).
 */
class AdConfigLoadStep(
    val remoteConfig: n_2,
    val unitKey: String,
    val placementKey: String,
    val itemKey: String,
    val store: AdConfigManager,
    val activity: Activity,
    val next: Runnable,
    val kind: Int,
) : Runnable {
    override fun run() {
        store.update(remoteConfig.C(unitKey), remoteConfig.C(placementKey), remoteConfig.C(itemKey))
        next.run()
    }
}
