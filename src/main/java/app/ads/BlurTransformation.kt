/*
 * Fakes a blur by shrinking the bitmap with filtering and scaling it back up to the requested
 * size.
 */
package app.ads

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs an image by scaling it down by the radius and back up. */
class BlurTransformation(val config: BlurConfig) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Radius 25 and sampling 1 give 25, so a 1000 by 500 image becomes 40 by 20 before scaling
        // back up.
        val factor = maxOf(1, config.radius.toInt() * maxOf(1, config.sampling))
        val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, toTransform.width / factor), maxOf(1, toTransform.height / factor), true)
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius and sampling are part of the cache key, so changing either gives a new cached
        // result.
        messageDigest.update("blur${config.radius}${config.sampling}".toByteArray())
    }
}
