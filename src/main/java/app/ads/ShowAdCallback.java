/*
 * Wraps a reward listener around a shown ad. After forwarding the earned RewardItem, it drops the
 * placement's entry from the manager's loadedAds and starts loading a new ad for the same ad unit.
 * Failures are only forwarded, with no cache change or reload.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class ShowAdCallback extends AdLoadListener {
    public final AdLoadListener next;
    public final RewardAdManager manager;
    public final String placement;
    public final boolean reloadAfterShow;
    public final Activity activity;
    public final String adUnitId;

    public ShowAdCallback(
            AdLoadListener next,
            RewardAdManager manager,
            String placement,
            Activity activity,
            String adUnitId
    ) {
        this.next = next;
        this.manager = manager;
        this.placement = placement;
        // Fixed to true by this constructor, so every delivered reward triggers a reload.
        this.reloadAfterShow = true;
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAdLoaded(RewardItem adUnit) {
        AdLoadListener next = this.next;
        if (next != null) {
            next.onAdLoaded(adUnit);
        }
        // The entry is removed only after the next listener has received the reward.
        this.manager.loadedAds.remove(this.placement);
        if (this.reloadAfterShow) {
            // The reload is started with a null listener, so this callback does not pass the
            // reload's result on.
            this.manager.loadReward(this.activity, this.adUnitId, null);
        }
    }

    @Override
    public void onAdFailed(String error) {
        AdLoadListener next = this.next;
        if (next != null) {
            next.onAdFailed(error);
        }
    }
}
