// Stand-in for the ad SDK's interstitial ad. There is no ad network here, so it never loads:
// isLoaded() always answers false, and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Always false; the SDK's is true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
