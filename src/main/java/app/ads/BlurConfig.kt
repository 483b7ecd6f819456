/*
 * Holds the radius and sampling that BlurTransformation multiplies into its shrink factor.
 */
package app.ads

import android.content.Context

/** Blur strength for a native ad's background image. */
class BlurConfig(val context: Context) {
    var radius = 25f
    var sampling = 1
}
