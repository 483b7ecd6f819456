package com.veltelix.ads.ads.utility

import androidx.annotation.Keep

/** Posted when an interstitial shown before a full-screen native closes. */
@Keep
class OnInterstitialAdDismiss
