/*
 * Sets the view's bottom padding to the navigation bar's inset each time insets are applied.
 */
package app.insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Pads [view] above the system navigation bar. */
fun handleInsets(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        // Returned unconsumed, so child views still get them.
        insets
    }
}
