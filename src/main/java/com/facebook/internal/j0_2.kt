package com.facebook.internal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.torvetro.shotgun.prank.sounds.R

/** Small app helpers kept under the shrunk build's name. */
object j0_2 {

    /** Feedback: an e-mail draft about the app. */
    @JvmStatic
    fun M(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_text)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
