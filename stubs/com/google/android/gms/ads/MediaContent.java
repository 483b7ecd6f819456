// Stand-in for the Google Mobile Ads SDK interface MediaContent: not the real SDK.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();
}
