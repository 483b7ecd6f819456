// Stand-in for the Google Mobile Ads SDK interface OnPaidEventListener: not the real SDK; the stand-in
// ads never report a paid event.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
