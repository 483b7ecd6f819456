/*
 * Marks a view selected while its animation runs and deselects it when the animation ends.
 */
package app.rating
import android.view.View
import android.view.animation.Animation

class SelectionAnimationListener(
    @JvmField val view: View,
    @JvmField val variant: Int,
) : AnimationListenerAdapter() {

    override fun onAnimationStart(animation: Animation) {
        view.isSelected = true
    }

    override fun onAnimationEnd(animation: Animation) {
        view.isSelected = false
    }
}
