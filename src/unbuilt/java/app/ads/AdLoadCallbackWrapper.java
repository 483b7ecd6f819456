/*
 * A banner listener placed around one attempt in a waterfall of ad units. A shown ad is forwarded
 * to the wrapped listener. On failure it reads a reload delay from the shared ad config. With a
 * positive delay it builds a RemoveThenLoadCoroutine carrying that delay and all of this attempt's
 * state, for the host activity. With no delay it removes the failed unit from the pending list at
 * once and asks AdHelper to load the next unit with the same key, message, container and listener.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import adconfig.AdConfig2;
import adconfig.AdUnit;
import ui.AdHelper;
import ui.HostActivity;

public final class AdLoadCallbackWrapper implements BannerAdListener {
    public final Activity activity;
    public final AdHelper adHelper;
    public final String key;
    public final List pendingAds;
    public final BannerAdListener listener;
    public final String message;
    public final AdUnit adUnit;
    public final ViewGroup container;

    public AdLoadCallbackWrapper(
            BannerAdListener listener,
            Activity activity,
            List pendingAds,
            AdUnit adUnit,
            AdHelper adHelper,
            String key,
            String message,
            ViewGroup container
    ) {
        this.listener = listener;
        this.activity = activity;
        this.pendingAds = pendingAds;
        this.adUnit = adUnit;
        this.adHelper = adHelper;
        this.key = key;
        this.message = message;
        this.container = container;
    }

    @Override
    public void onAdShown(View view) {
        BannerAdListener next = this.listener;
        if (next != null) {
            next.onAdShown(view);
        }
    }

    @Override
    public void onAdFailed() {
        Activity activity = this.activity;
        // The activity must be a HostActivity, or this cast throws ClassCastException.
        HostActivity adHost = (HostActivity) activity;
        AdConfig2 config = AdConfigCodec.getInstance(activity).getConfig();
        // A missing config or a missing commonConfig counts as a delay of 0.
        int overrideDelay = config != null && config.commonConfig != null ? config.commonConfig.reloadDelay : 0;
        if (overrideDelay > 0) {
            // With a positive delay and a null host, nothing further happens: the unit stays in
            // pendingAds and no next load starts.
            if (adHost != null) {
                com.bumptech.glide.f_2.b1(com.bumptech.glide.f_2.c0(adHost), null, 0,
                        new RemoveThenLoadCoroutine(
                                overrideDelay,
                                this.pendingAds,
                                this.adUnit,
                                this.adHelper,
                                this.activity,
                                this.key,
                                this.message,
                                this.container,
                                this.listener,
                                null
                        ), 3);
            }
        } else {
            // The failed unit is removed first so that loadNextAd works on the shorter, shared
            // list. Example: with [A, B, C] and A failing, the next attempt sees [B, C].
            this.pendingAds.remove(this.adUnit);
            this.adHelper.loadNextAd(this.activity, this.key, this.message, this.pendingAds, this.container, this.listener);
        }
    }

}
