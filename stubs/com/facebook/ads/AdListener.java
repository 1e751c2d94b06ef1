// Stand-in for the Audience Network SDK, an outside ad service that is not rebuilt here.
package com.facebook.ads;

/** Each callback does nothing unless overridden. */
public interface AdListener {
    default void onError(Ad ad, AdError error) {
    }

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
