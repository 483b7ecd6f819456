/*
 * Exposes the device's Android API level as a no-argument function.
 */
package ads.internal

import android.os.Build

object SdkIntGetter: Function0<Int> {
    override fun invoke(): Int =
        Build.VERSION.SDK_INT
}
