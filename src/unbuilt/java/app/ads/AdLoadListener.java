package app.ads;

import reward.RewardInfo;

public abstract class AdLoadListener {
    public RewardInfo ad;

    /**
     * Optional hook that does nothing unless overridden.
     */
    public void onStart() {
    }

    public abstract void onAdLoaded(RewardInfo ad);

    public abstract void onAdFailed(String error);
}
