// Stand-in for the Audience Network SDK, an outside ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** Loads as a native ad does; show only logs the placement id that it shows. */
public class InterstitialAd extends NativeAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void show() {
        Log.i("Ad", "interstitial shown: " + placementId);
    }
}
