/*
 * A hand-written view binding: inflate builds the layout and looks each view up by id. The
 * included panel gets its own small binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.torvetro.shotgun.prank.sounds.R

/** Views of activity_main; [layoutNoInternet] is the included no-internet panel. */
class ActivityMainBinding(
    private val rootView: FrameLayout,
    val viewLoading: View,
    val viewNoInternet: View,
    val layoutNoInternet: LayoutNoInternetBinding,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    /** Views of layout_no_internet. */
    class LayoutNoInternetBinding(val root: View, val buttonSettings: View)

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // With no parent given, the root's layout_ attributes are not applied until the caller
            // adds it; the root must be a FrameLayout or the cast throws.
            val root = inflater.inflate(R.layout.activity_main, null, false) as FrameLayout
            // The button is searched inside the panel, not the whole tree. A missing id passes
            // null to a non-null parameter and fails at construction.
            val panel = root.findViewById<View>(R.id.layoutNoInternet)
            return ActivityMainBinding(
                root,
                root.findViewById(R.id.viewLoading),
                root.findViewById(R.id.viewNoInternet),
                LayoutNoInternetBinding(panel, panel.findViewById(R.id.buttonSettings)),
            )
        }
    }
}
