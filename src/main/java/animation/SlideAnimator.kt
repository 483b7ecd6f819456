/*
 * Hides a view by sliding it off by twice its width, left or right, then making it invisible;
 * showing makes it visible first and slides it back to zero offset.
 */
package animation

import android.view.View
import motion.SlideDirection
import motion.VisibilityMode

/** Slides the simulators' controls off screen (zoom) and back. */
object SlideAnimator {
    @JvmStatic
    fun slide(view: View, direction: SlideDirection, mode: VisibilityMode) {
        if (mode == VisibilityMode.HIDE) {
            val shift = view.width * 2f
            view.animate().translationX(if (direction == SlideDirection.LEFT) -shift else shift)
                .withEndAction { view.visibility = View.INVISIBLE }
        } else {
            view.visibility = View.VISIBLE
            view.animate().translationX(0f)
        }
    }
}
