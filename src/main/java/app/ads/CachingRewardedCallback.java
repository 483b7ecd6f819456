/*
 * Wraps a rewarded-ad load listener so that each load result updates the manager's shared maps
 * under one key. On success the ad is stored in loadedAds, and in both outcomes the key is removed
 * from loadingUnits. The optional downstream listener is then notified.
 */
package app.ads;

import com.google.android.gms.ads.rewarded.RewardedAd;

public final class CachingRewardedCallback implements RewardedListener {
    public final RewardedListener downstream;
    public final String key;
    public final RewardAdManager manager;

    public CachingRewardedCallback(RewardAdManager cache, String key, RunnableRewardCallback downstream) {
        this.manager = cache;
        this.key = key;
        this.downstream = downstream;
    }

    @Override
    public void onFailure(String message) {
        RewardedListener next = this.downstream;
        if (next != null) {
            next.onFailure(message);
        }
        this.manager.loadingUnits.remove(this.key);
    }

    @Override
    public void onLoaded(RewardedAd adUnit) {
        // The ad is cached and its loading mark cleared before the downstream listener runs, so
        // that listener already finds the ad in loadedAds.
        this.manager.loadedAds.put(this.key, adUnit);
        this.manager.loadingUnits.remove(this.key);
        RewardedListener next = this.downstream;
        if (next != null) {
            next.onLoaded(adUnit);
        }
    }
}
