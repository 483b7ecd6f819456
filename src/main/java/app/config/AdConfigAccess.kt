package app.config

import android.content.Context
import app.ads.AdConfigCodec
import app.ads.AdConfigManager

/** The app's one ad-config store. */
fun getAdConfig(context: Context): AdConfigManager = AdConfigCodec.getInstance(context)
