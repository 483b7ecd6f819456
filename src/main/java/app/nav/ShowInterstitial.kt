/*
 * Extension that runs a rewarded-ad request through TaskRunnable and resumes the caller's flow
 * from the load listener, whichever way the load ends.
 */
package app.nav

import androidx.fragment.app.FragmentActivity
import app.ads.AdLoadListener
import app.ads.AdsManager
import app.task.TaskRunnable
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * The unlock's ad: [shown] runs as the rewarded ad is asked for, then [next] once it is done, and
 * also when none can show.
 */
fun FragmentActivity.showInterstitial(shown: Runnable, next: Runnable) {
    // The shared AdsManager is created from this activity on the first call and reused afterwards.
    if (AdsManager.instance == null) AdsManager.instance = AdsManager(this)
    val listener = object : AdLoadListener() {
        override fun onAdLoaded(ad: RewardItem?) = next.run()
        override fun onAdFailed(error: String?) = next.run()
    }
    TaskRunnable(shown, AdsManager.instance!!, this, "rewarded", listener, 10).run()
}
