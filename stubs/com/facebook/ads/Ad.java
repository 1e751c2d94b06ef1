// Stand-in for the Audience Network SDK, an outside ad service that is not rebuilt here.
package com.facebook.ads;

/** An ad that can be loaded and destroyed. */
public interface Ad {
    void loadAd();

    void destroy();
}
