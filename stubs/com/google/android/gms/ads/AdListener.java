// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); no real ads are served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
