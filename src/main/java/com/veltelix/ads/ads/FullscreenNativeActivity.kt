/*
 * Hosts a full-screen native ad. It reads the placement and mode strings from the launching intent
 * and passes them, under the same keys, to a NativeAdFragment placed in flContent. Touch dispatch
 * checks each gesture before normal handling, keeping the press time on the fragment itself. A
 * press that lifts within 200 ms asks the fragment for a new ad 100 ms later.
 */
package com.veltelix.ads.ads

import app.ads.NativeAdFragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.torvetro.shotgun.prank.sounds.R
import androidx.appcompat.app.AppCompatActivity

class FullscreenNativeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_native)

        // Missing extras become empty strings, so the fragment always receives both keys.
        val placementKey = intent.extras?.getString("BUNDLE_PLACEMENT_KEY").orEmpty()
        val modeForAd = intent.extras?.getString("BUNDLE_MODE_KEY").orEmpty()

        val fragment: Fragment = NativeAdFragment()
        fragment.arguments = Bundle().apply {
            putString("BUNDLE_PLACEMENT_KEY", placementKey)
            putString("BUNDLE_MODE_KEY", modeForAd)
        }
        // replace swaps out whatever fragment already sits in flContent.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, fragment)
            .commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.flContent)
        if (fragment is NativeAdFragment) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.elapsedTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> {
                    // Example: down at 1000 ms and up at 1150 ms gives 150, under 200, so a reload
                    // is posted; up at 1250 ms gives 250, so none is posted.
                    if (System.currentTimeMillis() - fragment.elapsedTime < 200) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            fragment.loadNewAd()
                        }, 100)
                    }
                }
            }
        }
        // Every event still goes through normal dispatch, so the tap also reaches the fragment's
        // views.
        return super.dispatchTouchEvent(event)
    }
}
