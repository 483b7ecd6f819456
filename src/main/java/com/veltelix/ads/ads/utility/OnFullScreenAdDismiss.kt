package com.veltelix.ads.ads.utility

import androidx.annotation.Keep

/** Posted when the full-screen native closes. */
@Keep
class OnFullScreenAdDismiss
