/*
 * Robolectric tests of the exit screen, run against the local feed server. Before each test the
 * splash activity is built so its fetch fills Splash.appList, and the server is stopped
 * afterwards. open builds a fresh Exit_Activity and inflates one row for each adapter entry into
 * rows. The helpers name, tap and assertTapOpensLinkOfRow then read those rows by position. The
 * tests cover the grid's names and icons, the link and store intents, the offline toasts, the yes,
 * no and back buttons, and the native ad container.
 */
package laxmi.liedetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import laxmi.liedetector.Splash.Exit_Activity;
import laxmi.liedetector.Splash.Splash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    HttpServer server;
    Exit_Activity exit;
    List<View> rows = new ArrayList<>();

    @Before
    public void fetchFeed() throws Exception {
        // The server has to be listening before Splash is built, because Splash starts its fetch
        // in onCreate.
        server = FeedServer.start();
        // Emptying the list first makes the await below wait for this test's own fetch, not for a
        // list left over from an earlier test.
        Splash.appList = new ArrayList<>();
        Robolectric.buildActivity(Splash.class).setup();
        FeedServer.await(() -> !Splash.appList.isEmpty());
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    @Test
    public void gridShowsTheAppsAndATapOpensTheLinkOrToastsOffline() throws Exception {
        open();
        // A sorted set makes the check independent of the order of the grid's rows.
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < rows.size(); i++)
            names.add(name(i));
        assertEquals("[Compass, Notes, Torch]", names.toString());
        // Icons can arrive after open returns, so this polls until every row's ImageView holds a
        // drawable.
        BooleanSupplier iconsLoaded = () -> rows.stream()
                .allMatch(row -> ((ImageView) row.findViewById(R.id.appicon)).getDrawable() != null);
        FeedServer.await(iconsLoaded);
        assertTrue(iconsLoaded.getAsBoolean());

        assertTapOpensLinkOfRow(2);
        goOffline();
        tap(2);
        // When offline, a tap must start no activity at all and only show the toast.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedListFillsTheGridWhenAppListIsEmpty() {
        // The fetch in setUp has already stored the feed JSON in preferences, so with appList
        // emptied the three rows can only come from that stored copy.
        Splash.appList = new ArrayList<>();
        open();
        assertEquals(3, rows.size());
        assertTapOpensLinkOfRow(1);
    }

    @Test
    public void rateOpensTheStorePageOrToastsOffline() {
        open();
        exit.findViewById(R.id.btnrate).performClick();
        assertEquals("market://details?id=laxmi.liedetector", shadowOf(exit).getNextStartedActivity().getDataString());
        goOffline();
        exit.findViewById(R.id.btnrate).performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesFinishesNoOpensSplashAndBackStays() {
        open();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnno).performClick();
        Intent intent = shadowOf(exit).getNextStartedActivity();
        assertEquals(Splash.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag set alongside it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(exit.isFinishing());

        open();
        exit.findViewById(R.id.btnyes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void nativeAdLandsInItsContainer() {
        open();
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.native_ad_fb)).getChildCount());
    }

    private void open() {
        exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        GridView grid = exit.findViewById(R.id.list_exit);
        rows.clear();
        // The null check lets open work when no adapter is set, and rows then stays empty.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            rows.add(grid.getAdapter().getView(i, null, grid));
    }

    private String name(int position) {
        return ((TextView) rows.get(position).findViewById(R.id.appname)).getText().toString();
    }

    private void tap(int position) {
        ((GridView) exit.findViewById(R.id.list_exit)).performItemClick(rows.get(position), position, position);
    }

    // The link opened is the one of the app that the tapped row names
    private void assertTapOpensLinkOfRow(int position) {
        tap(position);
        assertEquals("market://details?id=com.example." + name(position).toLowerCase(),
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    private void goOffline() {
        // The active network becomes null, which AdHelper.isNetworkAvailable reports as no
        // network.
        shadowOf((ConnectivityManager) exit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
