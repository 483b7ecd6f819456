package app.ads

/** The ad networks the app's full-screen ads come from. */
enum class AdError2 { ADMOB, MINTEGRAL }
