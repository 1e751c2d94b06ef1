// Stand-in for the Audience Network SDK, an outside ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;

/** Loads at once: loadAd reports onAdLoaded to the listener. */
public class NativeAd implements Ad {
    final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (listener != null)
            listener.onAdLoaded(this);
    }

    @Override
    public void destroy() {
    }
}
