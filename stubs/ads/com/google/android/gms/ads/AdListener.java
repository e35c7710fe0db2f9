// Stand-in for the ad SDK's AdListener; onAdClosed() is called when a shown ad is closed.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
