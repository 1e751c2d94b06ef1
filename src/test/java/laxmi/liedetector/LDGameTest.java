/*
 * Robolectric tests of the lie detector activity. Taps walk it through its intro layouts to the
 * game, and a simulated touch on the detector image runs a scan. Holding through the scan must
 * show an answer with a matching background, and lifting early must show nothing. The tests also
 * check the back button and the ad container. The looper is idled by fixed amounts of time so that
 * delayed steps run.
 */
package laxmi.liedetector;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laxmi.liedetector.Splash.Splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LDGameTest {
    LDGame game;
    ImageView detector;
    TextView answer;

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer shadow needs media info registered for a data source before it
        // can play it. Here the false sound is given a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://laxmi.liedetector/" + R.raw.lie_detector_false),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        game = Robolectric.buildActivity(LDGame.class).setup().get();
        detector = game.findViewById(R.id.iv_detector);
        answer = game.findViewById(R.id.tv_answer);
    }

    @Test
    public void tapsWalkFromSplashToGame() {
        // Only the splash, screen2 and game layouts are checked. After the first tap none of them
        // is visible, and the next taps show screen2 and then the game.
        assertEquals(List.of(R.id.rl_splash), shownLayouts());
        game.findViewById(R.id.rl_splash).performClick();
        assertEquals(List.of(), shownLayouts());
        game.findViewById(R.id.screen1).performClick();
        assertEquals(List.of(R.id.rl_screen2), shownLayouts());
        game.findViewById(R.id.rl_screen2).performClick();
        assertEquals(List.of(R.id.rl_game), shownLayouts());
    }

    @Test
    public void holdingForTheWholeScanShowsAnAnswerWithItsBackground() {
        toGame();
        Map<CharSequence, Integer> backgrounds = new HashMap<>();
        // The scan is repeated up to 50 times, stopping once two different answer texts have been
        // seen. The background shown with each text is recorded.
        for (int i = 0; i < 50 && backgrounds.size() < 2; i++) {
            touch(MotionEvent.ACTION_DOWN);
            // Idling 5 s lets the whole scan finish while the finger is still down.
            ShadowLooper.idleMainLooper(5, SECONDS);
            assertEquals(View.VISIBLE, answer.getVisibility());
            assertEquals(R.drawable.detector, resId(detector.getDrawable()));
            backgrounds.put(answer.getText(), resId(game.findViewById(R.id.rl_game).getBackground()));
        }
        // The map must hold exactly the true and false texts, each with its own background.
        assertEquals(Map.of(game.getText(R.string.liedetector_true), R.drawable.lie_true,
                game.getText(R.string.liedetector_false), R.drawable.lie_false), backgrounds);
    }

    @Test
    public void liftingEarlyShowsNoAnswerAndPutsTheDetectorBack() {
        toGame();
        touch(MotionEvent.ACTION_DOWN);
        // After 1 s the scan is in progress, so the detector image is no longer the resting one.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNotEquals(R.drawable.detector, resId(detector.getDrawable()));
        touch(MotionEvent.ACTION_UP);
        // Idling past the length of a scan shows that nothing delayed brings up an answer after
        // the finger is lifted.
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertEquals(View.INVISIBLE, answer.getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.iv_xray).getVisibility());
        assertEquals(R.drawable.detector, resId(detector.getDrawable()));
    }

    @Test
    public void backOpensSplash() {
        game.onBackPressed();
        assertEquals(Splash.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdLandsInItsContainer() {
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.adView_banner_fb4)).getChildCount());
    }

    private List<Integer> shownLayouts() {
        List<Integer> shown = new ArrayList<>();
        for (int id : new int[]{R.id.rl_splash, R.id.rl_screen2, R.id.rl_game})
            if (game.findViewById(id).getVisibility() == View.VISIBLE)
                shown.add(id);
        return shown;
    }

    private void toGame() {
        game.findViewById(R.id.rl_splash).performClick();
        game.findViewById(R.id.screen1).performClick();
        game.findViewById(R.id.rl_screen2).performClick();
    }

    private void touch(int action) {
        // The event is built with down time, event time, x, y and meta state all 0; only the
        // action varies.
        detector.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static int resId(Drawable drawable) {
        // Drawables are compared by the resource id they were created from, not as objects.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
