// Stand-in for the Audience Network SDK, an outside ad service that is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a plain placeholder 50dp high with the word "Ad". */
public class AdView extends TextView implements Ad {
    public AdView(Context context, String placementId) {
        this(context, 50);
    }

    AdView(Context context, int heightDp) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(0xFF000000);
        setMinHeight((int) (heightDp * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
