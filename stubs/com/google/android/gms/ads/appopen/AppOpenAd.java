// Stand-in for the Google Mobile Ads SDK class AppOpenAd: not the real SDK; no network. load() hands a
// plain ad to the callback on the main thread (or a LoadAdError when MobileAds.failLoads is set);
// show() reports showed, impression, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private FullScreenContentCallback fullScreenContentCallback;

    AppOpenAd() {}

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
            AppOpenAdLoadCallback loadCallback) {
        // The ad unit id, request and orientation are ignored, unlike the real load(), which uses
        // them to fetch an ad.
        MobileAds.deliver(loadCallback, new AppOpenAd());
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * The listener is dropped and never called; the real ad keeps it and reports paid events to
     * it.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public void show(Activity activity) {
        MobileAds.present(fullScreenContentCallback, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
