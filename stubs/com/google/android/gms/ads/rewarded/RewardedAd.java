// Stand-in for the Google Mobile Ads SDK class RewardedAd: not the real SDK; no network. load() hands a
// plain ad to the callback on the main thread (or a LoadAdError when MobileAds.failLoads is set);
// show() reports showed, impression, the reward (1 "reward") to the listener, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    RewardedAd() {}

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // The ad unit id and request are ignored; the real load() fetches an ad for that unit.
        MobileAds.deliver(loadCallback, new RewardedAd());
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardItem reward = new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        };
        // The fixed item is paid on every show, before dismissal; the real ad pays only when the
        // user earns it, with the type and amount set for the unit.
        MobileAds.present(fullScreenContentCallback, () -> listener.onUserEarnedReward(reward));
    }
}
