/*
 * Gives typed access to the splash screen's status text and its banner container, which here is a
 * RelativeLayout rather than a FrameLayout.
 */
package ui.binding

import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/** Views of fragment_splash. */
class SplashBinding(
    private val rootView: ConstraintLayout,
    val banner: RelativeLayout,
    val statusText: MaterialTextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
