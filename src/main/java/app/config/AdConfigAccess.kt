package app.config

import android.content.Context
import app.ads2.AdConfigCodec
import app.ads2.AdConfigManager

/** The app's one ad-config store. */
fun getAdConfig(context: Context): AdConfigManager = AdConfigCodec.getInstance(context)
