package com.veltelix.ads
/** How a native slot shows its ad: template layouts, colours, close button and click delays. */
class AdPlacementConfig(
    val layoutName: String? = null,
    val metaLayoutName: String? = null,
    val backgroundColor: String? = null,
    val titleColor: String? = null,
    val showCloseButton: Boolean? = null,
    val overlayAlpha: Boolean? = null,
    val openClickTime: Int = 0,
    val refreshTimes: List<Int>? = null,
    val rightClickTime: Int = 0,
    val showOverlay: Boolean? = null,
    val showBackgroundImage: Boolean? = null,
)
