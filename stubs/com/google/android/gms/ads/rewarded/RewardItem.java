// Stand-in for the Google Mobile Ads SDK interface RewardItem: not the real SDK.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
