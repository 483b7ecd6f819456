/*
 * The listener for one unit in an interstitial fallback chain. A success is forwarded to the next
 * listener. A failure drops the current unit from the remaining list and asks the cache to load
 * again from the units that are left, using the same key and next listener, so each failure starts
 * the following attempt.
 */
package app.ads;

import android.app.Activity;

import java.util.List;

import adconfig.AdUnit;
import adunit.InterstitialAdUnit;

public final class ChainedInterstitialCallback implements InterstitialListener {
    public final String key;
    public final InterstitialCache cache;
    public final InterstitialListener next;
    public final List remainingUnits;
    public final AdUnit current;
    public final Activity activity;

    public ChainedInterstitialCallback(
            InterstitialListener nextListener,
            List remainingUnits,
            AdUnit current,
            InterstitialCache cache,
            Activity activity,
            String key
    ) {
        this.next = nextListener;
        this.remainingUnits = remainingUnits;
        this.current = current;
        this.cache = cache;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onFailure(String message) {
        // This changes the list shared with the caller and later attempts. Example: with [A, B]
        // and A failing, the list becomes [B] for the next loadAd.
        this.remainingUnits.remove(this.current);
        this.cache.loadAd(this.activity, this.key, this.remainingUnits, this.next);
    }

    @Override
    public void onLoaded(InterstitialAdUnit adUnit) {
        // Failures are never forwarded here; only a success reaches the next listener directly.
        InterstitialListener next = this.next;
        if (next != null) {
            next.onLoaded(adUnit);
        }
    }
}
