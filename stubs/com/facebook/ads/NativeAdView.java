// Stand-in for the Audience Network SDK, an outside ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Renders a native ad as a plain placeholder 120dp high with the word "Ad". */
public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeAd ad, Type type) {
        return new AdView(context, 120);
    }
}
