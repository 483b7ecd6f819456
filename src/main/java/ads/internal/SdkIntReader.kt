/*
 * Supplies the running Android API level each time it is invoked as a function.
 */
package ads.internal

import android.os.Build

object SdkIntReader: Function0<Int> {
    override fun invoke() = Build.VERSION.SDK_INT
}
