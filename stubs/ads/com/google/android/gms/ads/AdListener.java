// Stand-in for the ad SDK's AdListener; c() is called when a shown ad is closed.
package com.google.android.gms.ads;

public class AdListener {

    public void c() {
    }
}
