// Stand-in for the Google Mobile Ads SDK class MobileAds: not the real SDK; no network. Loads succeed
// with a plain ad unless a test sets failLoads; callbacks run on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /** Test switch (not in the real SDK): when true every load reports a LoadAdError (code 3, no fill). */
    public static boolean failLoads = false;

    /**
     * This does nothing and takes no completion listener, unlike the real initialize(), which
     * starts the SDK.
     */
    public static void initialize(Context context) {}

    /** Stand-in helper: reports the load result of ad to callback on the main thread. */
    public static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        post(() -> {
            if (failLoads) callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            else callback.onAdLoaded(ad);
        });
    }

    /** Stand-in helper: shows a full-screen ad: showed, impression, reward (if any), then dismissed. */
    public static void present(FullScreenContentCallback callback, Runnable reward) {
        post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            post(() -> {
                if (reward != null) reward.run();
                if (callback != null) callback.onAdDismissedFullScreenContent();
            });
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
