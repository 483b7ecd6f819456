/*
 * An activity whose whole content is a ProgressBar built in code. The companion's showing flag is
 * a plain static field through JvmField, so Java code reads and writes it directly.
 */
package com.screen

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/** The "loading ad" screen shown while a placement waits for its ad. */
class LoadingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
    }

    companion object {
        /** Whether the loading screen is up. */
        @JvmField
        var showing = false
    }
}
