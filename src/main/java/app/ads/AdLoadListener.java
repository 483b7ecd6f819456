/*
 * Base for reward results: subclasses must handle either a delivered RewardItem or an error
 * string, and onStart is optional.
 */
package app.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class AdLoadListener {
    public RewardItem ad;

    public void onStart() {
    }

    public abstract void onAdLoaded(RewardItem ad);

    public abstract void onAdFailed(String error);
}
