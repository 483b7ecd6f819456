// Stand-in for the Google Mobile Ads SDK class AdView (banner): not the real SDK; no network. loadAd()
// reports onAdLoaded on the main thread (or a LoadAdError when MobileAds.failLoads is set).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is dropped, and loadAd() needs neither a size nor an ad unit id here; the real
     * AdView keeps the size and requires both before loading.
     */
    public void setAdSize(AdSize adSize) {}

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.post(() -> {
            if (adListener == null) return;
            if (MobileAds.failLoads) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            else adListener.onAdLoaded();
        });
    }
}
