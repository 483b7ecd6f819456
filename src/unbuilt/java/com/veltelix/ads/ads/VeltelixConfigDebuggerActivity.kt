/*
 * Debug screen that inflates its layout, binds four required child views by hand and hands radio
 * group changes to a NativeViewBoundListener. Each lookup runs only after the previous one
 * succeeded. When all four are found the root becomes the content view and the method returns
 * early; otherwise the throw at the end reports which view is missing.
 */
package com.veltelix.ads.ads

import app.ads.NativeViewBoundListener
import app.ads.ProviderFactory
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.torvetro.shotgun.prank.sounds.R
import hk.NavigationUtils
import i.m_2
import databinding.ActivityMainBinding
import t4.LazyHelper

class VeltelixConfigDebuggerActivity : m_2() {
    var binding: ActivityMainBinding? = null
    val configProvider = LazyHelper.lazy(ProviderFactory(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Look up every required child; the id of the first missing one is reported.
        val view = layoutInflater.inflate(R.layout.activity_veltelix_config_debugger, null, false)
        // missingId is advanced just before each lookup, so on failure it names the view not
        // found; for example, if radioShowViewBoundOff is absent it holds that id.
        var missingId = R.id.primary
        val primary = NavigationUtils.findChildViewById(R.id.primary, view) as TextView?
        if (primary != null) {
            missingId = R.id.radioGroupShowViewBound
            val group = NavigationUtils.findChildViewById(R.id.radioGroupShowViewBound, view) as RadioGroup?
            if (group != null) {
                missingId = R.id.radioShowViewBoundOff
                val buttonOff = NavigationUtils.findChildViewById(R.id.radioShowViewBoundOff, view) as RadioButton?
                if (buttonOff != null) {
                    missingId = R.id.radioShowViewBoundOn
                    val buttonOn = NavigationUtils.findChildViewById(R.id.radioShowViewBoundOn, view) as RadioButton?
                    if (buttonOn != null) {
                        // The cast requires the layout root to be a LinearLayout; any other root
                        // type throws ClassCastException here.
                        val root = view as LinearLayout
                        binding = ActivityMainBinding(root, primary, group, buttonOff, buttonOn)
                        setContentView(root)

                        (binding!!.radioGroupShowViewBound as RadioGroup).setOnCheckedChangeListener(
                            NativeViewBoundListener(this)
                        )
                        // Returning here skips the throw below, which is reached only when a
                        // lookup returns null.
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
