package com.veltelix.ads

import com.google.android.gms.ads.nativead.NativeAd

/** A loaded native ad with the network it came from. */
class LoadedNativeAd(val source: AdSource, val nativeAd: NativeAd?)
