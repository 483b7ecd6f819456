package com.veltelix.ads

/** The network a loaded native ad came from. */
enum class AdSource { ADMOB, META }
