/*
 * Holds one immutable item type string and has no behavior of its own.
 */
package com.veltelix.ads.ads.utility

import androidx.annotation.Keep

@Keep
class OnOnboardingItemChange(val itemType: String)
