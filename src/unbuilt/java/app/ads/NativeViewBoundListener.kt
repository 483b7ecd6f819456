/*
 * Stores the debugger's view-bound radio choice in the pref_show_native_view_bound preference. The
 * value is true only for the radioShowViewBoundOn button and false for any other checked id, and
 * apply() saves asynchronously.
 */
package app.ads

import android.widget.RadioGroup
import com.veltelix.ads.ads.VeltelixConfigDebuggerActivity
import com.torvetro.shotgun.prank.sounds.R

class NativeViewBoundListener(
    val activity: VeltelixConfigDebuggerActivity
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val prefs = activity.bindingDelegate.value.preferences.value
        if (checkedId == R.id.radioShowViewBoundOn) {
            prefs.edit().putBoolean("pref_show_native_view_bound", true).apply()
        } else {
            prefs.edit().putBoolean("pref_show_native_view_bound", false).apply()
        }
    }
}
