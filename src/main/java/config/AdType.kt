package config

/** The kind of ad the splash placement's unit names. */
enum class AdType { OPEN, INTERSTITIAL, FULLSCREEN_NATIVE }
