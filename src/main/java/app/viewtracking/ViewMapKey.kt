/*
 * Pairs a string key with a weakly held view that may be collected.
 */
package app.viewtracking

import android.view.View
import java.lang.ref.WeakReference

class ViewMapKey(view : View, key : String) {

    val viewRef = WeakReference(view)
    val viewMapKey = key

    fun getView() : View? {
        return viewRef?.get()
    }

}
