/*
 * Shows an exit confirmation screen with a native ad, a rate button, and a grid of promoted apps
 * taken from Splash's app list, or from the saved list when the in-memory list is empty. Tapping a
 * grid cell opens that app's link when the network is available. Yes closes every activity in the
 * task and sends an ACTION_CLOSE broadcast; No returns to Splash with FLAG_ACTIVITY_CLEAR_TOP. The
 * back key is ignored, so the user must pick a button.
 */
package laxmi.liedetector.Splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import laxmi.liedetector.AdHelper;
import laxmi.liedetector.AppItem;
import laxmi.liedetector.R;

public class Exit_Activity extends Activity {

	Button yesButton;
	Button noButton;
	private RelativeLayout rateLayout;
	GridView appGrid;
	private AppAdapter adapter;

	@Override
	public void onBackPressed() {
	}

	private NativeAd nativeAd;

	private void loadAd() {
		nativeAd = new NativeAd(this, AdHelper.exitNativePlacementId);
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Runs only after a successful load; the rendered 120-high ad is appended to the
				// native_ad_fb container.
				View adView = NativeAdView.render(Exit_Activity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
				LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_ad_fb);
				adContainer.addView(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		nativeAd.loadAd();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout);

		loadAd();

		yesButton = (Button) findViewById(R.id.btnyes);
		noButton = (Button) findViewById(R.id.btnno);
		rateLayout = (RelativeLayout) findViewById(R.id.btnrate);

		rateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AdHelper.isNetworkAvailable(Exit_Activity.this)) {
					// Opens the store listing for this app's own package through a market URI, but
					// only after AdHelper reports a network connection.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		appGrid = (GridView) findViewById(R.id.list_exit);

		try {
			// Uses the list Splash already holds in memory when it has at least one app.
			if (Splash.appList.size() >= 1) {
				adapter = new AppAdapter(Exit_Activity.this, Splash.appList);
				appGrid.setAdapter(adapter);
				// The adapter keeps this same list object, so shuffling after setAdapter reorders
				// what the grid shows, and clicks read positions from the same shuffled list.
				Collections.shuffle(Splash.appList);
			} else {
				// Fall back to the stored app list
				if (Splash.loadAppList(getApplicationContext(), Splash.appListKey) != null) {
					// The saved list is loaded again for each check and for the adapter; an empty
					// or null result leaves the grid without an adapter.
					if (Splash.loadAppList(getApplicationContext(), Splash.appListKey).size() > 0) {
						adapter = new AppAdapter(Exit_Activity.this,
								Splash.loadAppList(getApplicationContext(), Splash.appListKey));
						appGrid.setAdapter(adapter);
					}
				}
			}
		} catch (Exception e) {

		}

		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Looks up the link in the list the grid shows by grid position. Any failure to
				// parse or open it is swallowed.
				if (AdHelper.isNetworkAvailable(Exit_Activity.this)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).getLink())));
					} catch (Exception e) {
					}
				} else {

					Toast.makeText(Exit_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
				}

			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				try {

					// finishAffinity closes this activity and the ones below it in the task; the
					// broadcast lets any receiver listening for ACTION_CLOSE react as well.
					finishAffinity();
					sendBroadcast(new Intent("ACTION_CLOSE"));
					Exit_Activity.this.finish();

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent splashIntent = new Intent(Exit_Activity.this, Splash.class);
					// CLEAR_TOP makes an existing Splash in the stack come to the front and
					// finishes the activities above it.
					splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(splashIntent);
					Exit_Activity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

	}

	@Override
	protected void onDestroy() {

		// The native ad is released before super.onDestroy.
		if (nativeAd != null) {
			nativeAd.destroy();
		}

		super.onDestroy();
	}

	public class AppAdapter extends BaseAdapter {

		Context context;
		ArrayList<AppItem> items;
		LayoutInflater inflater;

		public AppAdapter(Context context, ArrayList<AppItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count follows the live list, so list changes show on the next refresh.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the AppItem; callers such as the click handler read
			// adapter.items directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.splash_adview_listitem, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The holder's views are looked up again on every call, even when the row is recycled.
			holder.icon = (ImageView) convertView.findViewById(R.id.appicon);
			holder.name = (TextView) convertView.findViewById(R.id.appname);
			holder.name.setText(items.get(position).getName());

			// Picasso loads the icon from its URL and puts it into the row's ImageView when the
			// image arrives.
			Picasso.with(context).load(items.get(position).getIconUrl()).into(holder.icon);

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
		}

	}

}
