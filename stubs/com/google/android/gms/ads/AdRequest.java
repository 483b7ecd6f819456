// Stand-in for the Google Mobile Ads SDK class AdRequest: not the real SDK; carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
