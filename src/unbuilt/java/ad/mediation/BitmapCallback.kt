/*
 * Handles the result of one image load: the bitmap is stored either in the shared
 * ImageHolder.bitmapCache under the holder's key or directly on the holder, and the holder's size
 * is filled in or checked against it. A size mismatch is reported as a "Bad value" ErrorReport.
 * Both onSuccess and onError decrement the shared pendingSections counter, so
 * callback.onComplete(true) fires when the last pending load finishes, whether or not it
 * succeeded.
 */
package ad.mediation

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.hls.playlist.ImageHolder
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.g0_2

class BitmapCallback(
        val loader: ImageLoaderOwner,
        val imageHolder: ImageHolder,
        val url: String,
        val context: Context,
        val pendingSections: AtomicInteger,
        val callback: LoadListener) : CloseButtonFragment {

    override fun onSuccess(`object`: Any?) {
        val bitmap = `object` as Bitmap?
        if (imageHolder.inCache) {
            val cache = ImageHolder.bitmapCache
            val key = imageHolder.key
            if (bitmap == null) {
                // A null result removes the key, so an earlier bitmap for this holder is not kept
                // in the cache.
                cache.remove(key)
            } else {
                cache.put(key, bitmap)
            }
        } else {
            imageHolder.bitmap = bitmap
        }
        // A null bitmap keeps the JSON size, so no mismatch is reported for it.
        val width = bitmap?.width ?: imageHolder.width
        val height = bitmap?.height ?: imageHolder.height
        // A holder with no size takes the loaded one: for example, 0 x 0 with a 320 x 50 bitmap
        // becomes 320 x 50 and no report follows.
        if (imageHolder.height == 0 || imageHolder.width == 0) {
            imageHolder.height = height
            imageHolder.width = width
        }
        val cachedWidth = imageHolder.width
        val cachedHeight = imageHolder.height
        // For example, a stored 300 x 250 against a loaded 600 x 500 bitmap gets reported.
        if (cachedWidth != width || cachedHeight != height) {
            val message = String.format(Locale.getDefault(),
                    "JSON image params (%d x %d) differ than loaded bitmap params (%d x %d)",
                    cachedWidth, cachedHeight, width, height)
            if (g0_2.b) {
                Log.w("[myTarget]", g0_2.a(null, message))
            }
            val report = ErrorReport("Bad value")
            report.message = message
            // Negative error codes are clamped: -1 is sent as 0.
            report.code = Math.max(loader.errorCode, 0)
            report.url = url
            report.details = loader.details
            report.send(context)
        }
        if (pendingSections.decrementAndGet() == 0) {
            callback.onComplete(true)
        }
    }

    override fun onError() {
        if (pendingSections.decrementAndGet() == 0) {
            callback.onComplete(true)
        }
    }

}
