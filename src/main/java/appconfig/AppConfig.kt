/*
 * Plain mutable start-up settings, reached by other code through AppConfigHolder.config.
 */
package appconfig

import attribution.AttributionCallback

/** The app's start-up settings: AppsFlyer starts only when [appsFlyerDevKey] is set. */
class AppConfig {
    var attributionCallback: AttributionCallback? = null
    var appsFlyerDevKey: String? = null
    var isDebug = false
}
