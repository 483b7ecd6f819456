package app.ads

/** The ad networks the app's full-screen ads come from. */
enum class AdNetworkType { ADMOB, MINTEGRAL }
