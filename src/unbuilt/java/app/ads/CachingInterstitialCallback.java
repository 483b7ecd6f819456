/*
 * Wraps an interstitial load listener so that each load result updates the cache's shared maps
 * under one key. On success the unit is stored in adsByKey, and in both outcomes the key is
 * removed from loadingKeys. The optional downstream listener is then notified.
 */
package app.ads;

import adunit.InterstitialAdUnit;

public final class CachingInterstitialCallback implements InterstitialListener {
    public final InterstitialListener downstream;
    public final String key;
    public final InterstitialCache cache;

    public CachingInterstitialCallback(InterstitialCache cache, String key, InterstitialLoadCallback downstream) {
        this.cache = cache;
        this.key = key;
        this.downstream = downstream;
    }

    @Override
    public void onFailure(String message) {
        InterstitialListener next = this.downstream;
        if (next != null) {
            next.onFailure(message);
        }
        this.cache.loadingKeys.remove(this.key);
    }

    @Override
    public void onLoaded(InterstitialAdUnit adUnit) {
        // The unit is cached and its loading mark cleared before the downstream listener runs, so
        // that listener already finds it in adsByKey.
        this.cache.adsByKey.put(this.key, adUnit);
        this.cache.loadingKeys.remove(this.key);
        InterstitialListener next = this.downstream;
        if (next != null) {
            next.onLoaded(adUnit);
        }
    }
}
