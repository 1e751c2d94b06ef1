package laxmi.liedetector.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import laxmi.liedetector.AdHelper;
import laxmi.liedetector.AppItem;
import laxmi.liedetector.LDGame;
import laxmi.liedetector.R;

/**
 * Launcher and home screen. Start opens the detector; back opens the exit screen. On create it
 * fetches the other-apps feed, which the exit screen shows.
 */
public class Splash extends Activity {
    // The other apps, filled by the last fetch
    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static final String appListKey = "app_list";

    static final String PREFS = "MisPreferencias";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        AdHelper.loadBanner(this, (RelativeLayout) findViewById(R.id.splash_banner));

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Splash.this, LDGame.class));
            }
        });

        fetchAppList(getApplicationContext(), getString(R.string.app_list_url));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Exit_Activity.class));
    }

    /**
     * Fetches the feed off the main thread, then sets appList and stores the JSON on the main
     * thread. A failed fetch leaves both as they were.
     */
    private static void fetchAppList(final Context context, final String url) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    final ArrayList<AppItem> items = parseAppList(json);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            appList = items;
                            context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(appListKey, json).apply();
                        }
                    });
                } catch (Exception e) {
                    Log.w("Splash", "App list not fetched", e);
                }
            }
        }).start();
    }

    /**
     * The list stored under key, or null when none is stored.
     */
    public static ArrayList<AppItem> loadAppList(Context context, String key) throws JSONException {
        String json = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(key, null);
        return json == null ? null : parseAppList(json);
    }

    private static ArrayList<AppItem> parseAppList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<AppItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            items.add(new AppItem(app.getString("name"), app.getString("icon"), app.getString("link")));
        }
        return items;
    }
}
