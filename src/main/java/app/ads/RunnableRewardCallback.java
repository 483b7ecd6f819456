/*
 * Adapts an optional Runnable to the rewarded-ad load listener, running it on both load success
 * and load failure and then logging the outcome.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RunnableRewardCallback implements RewardedListener {
    public final Runnable onDone;

    public RunnableRewardCallback(Runnable next) {
        this.onDone = next;
    }

    @Override
    public void onFailure(String error) {
        // Failure runs the same continuation as success, so the caller proceeds whether or not an
        // ad loaded; a null Runnable only skips to the log.
        Runnable next = this.onDone;
        if (next != null) {
            next.run();
        }
        Log.d("TAG::", "reward ads onAdFailedToLoad : " + error);
    }

    @Override
    public void onLoaded(RewardedAd adUnit) {
        Runnable next = this.onDone;
        if (next != null) {
            next.run();
        }
        Log.d("TAG::", "reward ads onAdLoaded: ");
    }
}
