/*
 * Plays a short pop on a view: it scales the view to 1.5 times its size around its centre and back
 * again. A SelectionAnimationListener keeps the view selected while the pop runs.
 */
package app.rating
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.ScaleAnimation

class ScaleAnimationRunnable(
    @JvmField val view: View,
    @JvmField val variant: Int,
) : Runnable {

    @JvmField
    val duration = 500
    override fun run() {
        val animation: Animation = ScaleAnimation(
            1.0f,
            1.5f,
            1.0f,
            1.5f,
            Animation.RELATIVE_TO_SELF,
            .5f,
            Animation.RELATIVE_TO_SELF,
            .5f
        )
        // Half a cycle of a sine wave rises to 1.5 and falls back to 1.0 within the 500 ms, so the
        // view ends at its normal size.
        animation.interpolator = CycleInterpolator(0.5f)
        animation.duration = duration.toLong()
        // Variants other than 0 and 1 all map to listener variant 2.
        animation.setAnimationListener(
            SelectionAnimationListener(
                view,
                if (variant == 0 || variant == 1) variant else 2
            )
        )
        view.startAnimation(animation)
    }
}
