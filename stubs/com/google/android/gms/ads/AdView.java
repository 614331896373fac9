// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): an empty view that takes an
// ad request as loaded at once and tells its listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;
    private AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loadedRequest = request;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * The request last given to loadAd, or null when none was.
     */
    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
