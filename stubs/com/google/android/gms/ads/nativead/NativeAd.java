// Stand-in for the Google Mobile Ads SDK class NativeAd: not the real SDK. A plain text ad: fixed
// headline, body and call to action, no icon, no images, a still media content.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import java.util.Collections;
import java.util.List;
import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    /** Stand-in constructor; the real class is made by the SDK's AdLoader only. */
    public NativeAd() {}

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Test ad body";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    /**
     * This returns a new object on each call, with a fixed 16:9 ratio and no video; the real ad
     * returns its own media content.
     */
    public MediaContent getMediaContent() {
        return new MediaContent() {
            @Override
            public float getAspectRatio() {
                return 16f / 9f;
            }

            @Override
            public boolean hasVideoContent() {
                return false;
            }
        };
    }

    /**
     * This frees nothing; the real destroy() releases the ad's resources.
     */
    public void destroy() {}

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
