/*
 * Holds the ad placement ids and static ad helpers. showAd builds an interstitial that shows
 * itself from its own load callback. loadBanner adds a new banner to a container and keeps the one
 * it replaces. isNetworkAvailable reports whether the active network is connected.
 */
package laxmi.liedetector;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * The app's ads: placement ids, interstitials, banners, and the network check.
 */
public class AdHelper {
    public static final String gameNativePlacementId = "game_native";
    public static final String exitNativePlacementId = "exit_native";
    public static final String backPressAd = "back_press_interstitial";
    public static final String resultAd = "result_interstitial";
    static final String bannerPlacementId = "banner";

    // The banner shown last, and the one it replaced
    public static AdView bannerAd;
    public static AdView secondBannerAd;

    /**
     * Loads an interstitial and shows it once loaded.
     */
    public static void showAd(Activity activity, String placementId) {
        final InterstitialAd ad = new InterstitialAd(activity, placementId);
        // The listener is set before loadAd, so the load callback is reached and show is only
        // called once loading has finished.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad a) {
                ad.show();
            }
        });
        ad.loadAd();
    }

    public static void loadBanner(Activity activity, RelativeLayout container) {
        // The current banner is saved in secondBannerAd before bannerAd is reassigned; swapping
        // these two lines would leave both fields pointing at the new banner.
        secondBannerAd = bannerAd;
        bannerAd = new AdView(activity, bannerPlacementId);
        container.addView(bannerAd);
        bannerAd.loadAd();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network at all counts as unavailable, as does a network that exists but
        // is not connected.
        return info != null && info.isConnected();
    }
}
