package app.views

import android.view.View

/** The app's view visibility helper (its name kept from the shrunk build). */
object m_2 {

    @JvmStatic
    fun Z(view: View) { view.visibility = View.GONE }

    @JvmStatic
    fun j0(view: View) { view.visibility = View.VISIBLE }
}
