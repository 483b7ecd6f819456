/*
 * Static helpers, plain static methods for Java callers, that hide a view (GONE) or show it.
 */
package app.views

import android.view.View

/** The app's view visibility helper. */
object ViewVisibility {

    @JvmStatic
    fun gone(view: View) { view.visibility = View.GONE }

    @JvmStatic
    fun visible(view: View) { view.visibility = View.VISIBLE }
}
