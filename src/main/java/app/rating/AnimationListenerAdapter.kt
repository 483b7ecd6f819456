/*
 * Gives animation listeners a fixed, empty repeat callback that subclasses cannot override.
 */
package app.rating
import android.view.animation.Animation

abstract class AnimationListenerAdapter : Animation.AnimationListener {
    final override fun onAnimationRepeat(animation: Animation) {}
}
