/*
 * Reads the onboarding switches from the remote config's common_enable_config JSON through Gson,
 * and opens a mail draft for feedback. The screen-key list builds on getCommonEnableConfig, so
 * each call fetches and parses the config again. An unset or empty value is read as {}, so Gson
 * never gets an empty string.
 */
package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.RemoteConfig
import com.google.gson.Gson
import com.norridor.data.model.CommonEnableConfig
import com.torvetro.shotgun.prank.sounds.R

/** Small app helpers: the onboarding flags of the remote config, feedback. */
object AppHelpers {

    /** Which first-run steps run, and which onboarding type. */
    @JvmStatic
    fun getCommonEnableConfig(): CommonEnableConfig =
        Gson().fromJson(RemoteConfig().getString("common_enable_config").ifEmpty { "{}" }, CommonEnableConfig::class.java)

    /** The screen keys of the enabled onboarding pages. */
    @JvmStatic
    fun getOnboardingScreenKeys(): List<String> = getCommonEnableConfig().onboardingConfig.let {
        // Keeps the order OB1, OB2, OB3 and drops any key whose flag is false or null; a null
        // onboardingConfig gives an empty list. Example: with only ob1Enable and ob3Enable true,
        // the result is [OB1, OB3].
        listOfNotNull("OB1".takeIf { _ -> it?.ob1Enable == true }, "OB2".takeIf { _ -> it?.ob2Enable == true }, "OB3".takeIf { _ -> it?.ob3Enable == true })
    }


    /** Feedback: an e-mail draft about the app. */
    @JvmStatic
    fun sendFeedback(activity: Activity) {
        // SENDTO with a bare mailto: URI names no recipient. When no app can take the intent, the
        // exception is only printed and the call returns normally.
        try {
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_text)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
