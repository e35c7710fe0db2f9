// Stand-in for the ad SDK's interstitial ad. There is no ad network here, so it never loads:
// a() (is loaded) always answers false, and b() (show) does nothing.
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

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
