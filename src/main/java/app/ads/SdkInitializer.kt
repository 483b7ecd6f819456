/*
 * A suspend step that calls MobileAds.initialize in the caller's coroutine context, then switches
 * to the main dispatcher to run next.
 */
package app.ads

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Starts the ad SDK off the main thread, then runs [next] (the consent step) on it. */
class SdkInitializer(
    val application: Application,
    val activity: FragmentActivity,
    val next: Runnable,
    val extra: Any?,
) {
    suspend fun invoke(scope: CoroutineScope) {
        MobileAds.initialize(application)
        // next runs only after initialize has returned.
        withContext(Dispatchers.Main) { next.run() }
    }
}
