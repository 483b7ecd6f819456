/*
 * Reads the unit, placement and item JSON strings from remote config under the given keys, stores
 * them, and only then runs next, so the next step sees the new config.
 */
package app.ads
import android.app.Activity
import androidx.appcompat.widget.RemoteConfig

/**
 * The splash's config step: writes the ad config from the
 * three remote-config keys into the store, then runs [next] (the banner / ads-start step).
 */
class AdConfigLoadStep(
    val remoteConfig: RemoteConfig,
    val unitKey: String,
    val placementKey: String,
    val itemKey: String,
    val store: AdConfigManager,
    val activity: Activity,
    val next: Runnable,
    val kind: Int,
) : Runnable {
    override fun run() {
        store.update(remoteConfig.getString(unitKey), remoteConfig.getString(placementKey), remoteConfig.getString(itemKey))
        next.run()
    }
}
