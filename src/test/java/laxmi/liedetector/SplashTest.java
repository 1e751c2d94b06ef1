/*
 * Robolectric tests of the splash screen. They check that a fetch from the local feed server fills
 * Splash.appList and stores the JSON, that a fetch with no server leaves both untouched, and that
 * start and back open the right activities. names flattens a list to its bracketed names for
 * comparison.
 */
package laxmi.liedetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import laxmi.liedetector.Splash.Exit_Activity;
import laxmi.liedetector.Splash.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void fetchedFeedFillsAppListAndIsStored() throws Exception {
        // try/finally stops the server even when an assertion fails, so the port is free for the
        // next test.
        HttpServer server = FeedServer.start();
        try {
            Splash.appList = new ArrayList<>();
            Robolectric.buildActivity(Splash.class).setup();
            FeedServer.await(() -> !Splash.appList.isEmpty());
            assertEquals("[Compass, Notes, Torch]", names(Splash.appList));
            assertEquals("market://details?id=com.example.compass", Splash.appList.get(0).getLink());
            // Reading the stored JSON back yields the same names, which shows that preferences
            // hold the fetched feed.
            assertEquals("[Compass, Notes, Torch]",
                    names(Splash.loadAppList(RuntimeEnvironment.getApplication(), Splash.appListKey)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedFetchLeavesAppListAsItWas() throws Exception {
        // No server is started here, so the fetch thread fails to connect.
        ArrayList<AppItem> before = new ArrayList<>();
        Splash.appList = before;
        Robolectric.buildActivity(Splash.class).setup();
        // The sleep gives the failing fetch time to finish, and idling would run any result it had
        // posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks that the list object was never replaced, not only that its contents
        // are equal.
        assertSame(before, Splash.appList);
        assertNull(Splash.loadAppList(RuntimeEnvironment.getApplication(), Splash.appListKey));
    }

    @Test
    public void startOpensGameAndBackOpensExit() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        assertEquals(LDGame.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    static String names(ArrayList<AppItem> items) {
        ArrayList<String> names = new ArrayList<>();
        for (AppItem item : items)
            names.add(item.getName());
        // For example, three apps give "[Compass, Notes, Torch]".
        return names.toString();
    }
}
