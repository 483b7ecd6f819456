package com.applovin.impl.mediation

import android.app.Activity
import androidx.appcompat.widget.RemoteConfig
import app.ads2.AdConfigManager

/**
 * The splash's config step (its name kept from the shrunk build): writes the ad config from the
 * three remote-config keys into the store, then runs [next] (the banner / ads-start step).
 */
class h_2(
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
