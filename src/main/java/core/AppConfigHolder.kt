/*
 * Process-wide mutable slot, null until assigned, so readers must handle null.
 */
package core

import appconfig.AppConfig

/** Holds the config that the application set on start. */
object AppConfigHolder {
    var config: AppConfig? = null
}
