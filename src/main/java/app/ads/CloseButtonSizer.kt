/*
 * Resizes the close image in the host fragment's layout to the width and height it receives in
 * pixels, and logs that size converted to dp. The host's binding must be set by then, or the !!
 * throws.
 */
package app.ads

import android.util.Log
import android.view.View
import com.torvetro.shotgun.prank.sounds.R

class CloseButtonSizer(
    val host: NativeAdFragment
) : CloseButtonSizeListener {
    override fun onSizeReady(width: Int, height: Int) {
        val density = host.resources.displayMetrics.density
        val widthDp = Math.round(width / density)
        val heightDp = Math.round(height / density)
        Log.d("LOGTAG::", "onSizeReady FSN: width : $widthDp, height: $heightDp")
        val closeImageView = host.binding!!.root.findViewById<View>(R.id.imageClose)
        val layoutParams = closeImageView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        closeImageView.layoutParams = layoutParams
    }
}
