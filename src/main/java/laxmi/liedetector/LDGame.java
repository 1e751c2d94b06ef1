/*
 * Runs a touch-driven lie detector: pressing the detector image starts a scan, and releasing it
 * stops the scan. The scan slides the xray image, flickers the detector image and vibrates. If the
 * press lasts the full 3.4 s, the timer finishes, shows an ad, plays a sound and shows a random
 * true/false verdict over a flashing background. fadeTimer and fingerprintTimer are shared fields:
 * each new scan cancels the last flash, and onDestroy cancels both. Separate click handlers switch
 * between the splash, second-screen and game layouts and record the current one in screenState.
 */
package laxmi.liedetector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import laxmi.liedetector.Splash.Splash;

public class LDGame extends Activity {
    // GUI elements
    ImageView detector;
    ImageView xray;
    RelativeLayout gameRoot;
    TextView answerView;

    TextView splashText;
    TextView splashText2;
    RelativeLayout splashLayout;
    RelativeLayout gameLayout;
    RelativeLayout screen2Layout;
    MediaPlayer player;

    SharedPreferences prefs;

    // Misc
    Vibrator vibrator;
    /**
     * Kept as fields so startScan can cancel a running flash and onDestroy can stop both timers
     * before their callbacks touch views of a destroyed activity.
     */
    CountDownTimer fadeTimer;
    CountDownTimer fingerprintTimer;

    /**
     * Written by hideSplash, screen1_click and screen2_click; no method shown here reads it.
     */
    String screenState = "splash"; // splash, screen1, screen2, game

    boolean gameStarted = false; //is game started

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish this activity; it shows the
        // back-press ad and starts Splash on top.
        AdHelper.showAd(this, AdHelper.backPressAd);
        startActivity(new Intent(this, Splash.class));
    }

    private void setBackgroundRes(View view, int res) {
        view.setBackgroundResource(res);
    }

    // Alternates the background between the two resources for a second, ending on res2
    private void flashBackground(final View view, final int res1, final int res2) {
        view.setTag("old");
        // A 1000 ms timer ticking every 125 ms gives about eight ticks, and each tick swaps the
        // background once.
        fadeTimer = new CountDownTimer(1000, 125) {
            @Override
            public void onTick(long l) {
                // The view's tag holds which resource is showing, so each tick knows which one to
                // switch to.
                if (view.getTag().toString().equals("old")) {
                    view.setBackgroundResource(res2);
                    view.setTag("new");
                } else if (view.getTag().toString().equals("new")) {
                    view.setBackgroundResource(res1);
                    view.setTag("old");
                }

                view.invalidate();
            }

            @Override
            public void onFinish() {
                // Sets res2 explicitly, so the flash ends on the result background however many
                // ticks ran.
                view.setBackgroundResource(res2);
                view.setTag("new");
            }
        }.start();

    }

    private void setGradientText(TextView view, int startColor, int endColor) {
        TextPaint paint = view.getPaint();

        // Vertical gradient from y=0 to y=100 px; with CLAMP, text below 100 px stays endColor.
        Shader textShader = new LinearGradient(0, 0, 0, 100,
                new int[]{startColor, endColor},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        paint.setShader(textShader);
    }

    private boolean isTruthful() {
        boolean result = true;

        // r is 0..99, and only 51..99 give true, so 49 of 100 values are truthful (about 49%).
        int r = (int) (Math.random() * 100);
        if (r > 50)
            result = true;
        else
            result = false;

        return result;
    }

    String detectorState = "idle";

    /**
     * Stops the last result's flash, clears the answer and restores the neutral background before
     * the scan animation starts.
     */
    private void startScan() {
        if (fadeTimer != null)
            fadeTimer.cancel();
        answerView.setVisibility(View.INVISIBLE);
        setBackgroundRes(gameRoot, R.drawable.lie_background);
        startSlide(xray);

        detector.setImageResource(R.drawable.detector_fingerprint);
        detector.setTag("fingerprint");

        // Ticks every 20 ms for 3400 ms, about 170 ticks; onFinish runs only if the press is not
        // released first, because release calls stopScan, which cancels this timer.
        fingerprintTimer = new CountDownTimer(3400, 20) {
            @Override
            public void onTick(long l) {
                // A dark frame lasts a single tick: the next tick always restores the fingerprint
                // image.
                if (detector.getTag().equals("dark")) {
                    detector.setImageResource(R.drawable.detector_fingerprint);
                    detector.setTag("fingerprint");
                } else {
                    int r = (int) (Math.random() * 100);
                    // Only r of 96..99 (4 of 100) switches to the dark image, giving an occasional
                    // flicker.
                    if (r > 95) {
                        detector.setImageResource(R.drawable.detector_dark);
                        detector.setTag("dark");
                    }
                }

                detector.invalidate();

                // A 25 ms pulse on every tick gives a near-continuous buzz while the finger stays
                // down.
                vibrator.vibrate(25);
            }

            @Override
            public void onFinish() {
                // The ad is requested before the verdict is built, on every completed scan.
                AdHelper.showAd(LDGame.this, AdHelper.resultAd);
                showResult();
            }
        }.start();
    }

    private void stopScan() {
        // Relies on startScan having created fingerprintTimer; after a completed scan it is called
        // again on release and cancels an already finished timer.
        fingerprintTimer.cancel();
        xray.clearAnimation();
        xray.setVisibility(View.INVISIBLE);
        detector.setImageResource(R.drawable.detector);
    }

    private void startSlide(View view) {
        // Moves the view down by half the detector's height and back, repeating forever with 350
        // ms each way, until stopScan clears it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, detector.getHeight() / 2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(false);
        animation.setDuration(350);

        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    int answerCount = 0;

    private void showResult() {

        // The same sound clip is played for both verdicts.
        player.start();

        answerCount++;

        // The scan is stopped first, so the slide and flicker end before the verdict appears.
        stopScan();
        if (isTruthful()) {
            flashBackground(gameRoot, R.drawable.lie_background, R.drawable.lie_true);
            answerView.setText(R.string.liedetector_true);
            setGradientText(answerView, Color.GREEN, Color.parseColor("#005f04"));
        } else {
            flashBackground(gameRoot, R.drawable.lie_background, R.drawable.lie_false);
            answerView.setText(R.string.liedetector_false);
            setGradientText(answerView, Color.RED, Color.parseColor("#820000"));
        }

        answerView.setVisibility(View.VISIBLE);
        playScaleIn(answerView);

        // The counter goes 1, 2, then back to 0.
        if (answerCount >= 2) {
            answerCount = 0;
        }
    }

    /**
     * Hides all three layouts, including the game layout.
     */
    public void hideSplash(View view) {
        splashLayout.setVisibility(View.GONE);
        screen2Layout.setVisibility(View.GONE);
        gameLayout.setVisibility(View.GONE);
        screenState = "screen1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ldgame);

        loadNativeAd();

        AdHelper.loadBanner(this, (RelativeLayout) findViewById(R.id.adView));
        detector = (ImageView) findViewById(R.id.iv_detector);
        xray = (ImageView) findViewById(R.id.iv_xray);
        gameRoot = (RelativeLayout) findViewById(R.id.rl_game);
        answerView = (TextView) findViewById(R.id.tv_answer);

        splashText = (TextView) findViewById(R.id.splash_tv);
        splashText2 = (TextView) findViewById(R.id.splash_tv2);
        splashLayout = (RelativeLayout) findViewById(R.id.rl_splash);
        // rl_game is the same view stored in gameRoot, so the flashing background and this layout
        // are one view.
        gameLayout = (RelativeLayout) findViewById(R.id.rl_game);
        screen2Layout = (RelativeLayout) findViewById(R.id.rl_screen2);

        // Touches on the detector start and stop scans; see touchListener.
        detector.setOnTouchListener(touchListener);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/spyagency2_1ital.ttf");
        answerView.setTypeface(typeface);
        splashText.setTypeface(typeface);
        splashText2.setTypeface(typeface);
        setGradientText(splashText, Color.GREEN, Color.BLACK);
        setGradientText(splashText2, Color.GREEN, Color.BLACK);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        // Created once and reused by every showResult call; it is released in onDestroy.
        player = MediaPlayer.create(this, R.raw.lie_detector_false);

    }

    private NativeAd nativeAd;

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, AdHelper.gameNativePlacementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                View adView = NativeAdView.render(LDGame.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                // The rendered 120-high native ad is added into this container only after the ad
                // loads, so the container stays empty on error.
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView_banner_fb4);
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            Log.d("LD", "0 " + motionEvent.getAction());

            // Pressing starts a scan and lifting stops it; other actions such as move are only
            // logged.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                Log.d("LD", "1");
                startScan();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                Log.d("LD", "2");
                stopScan();
            }

            // Returning true consumes ACTION_DOWN, which Android requires for this listener to
            // receive the matching ACTION_UP.
            return true;
        }
    };

    public void screen1_click(View view) {
        splashLayout.setVisibility(View.GONE);
        screen2Layout.setVisibility(View.GONE);
        gameLayout.setVisibility(View.GONE);
        // All layouts are hidden first, so only screen2 ends up visible.
        screen2Layout.setVisibility(View.VISIBLE);
        screenState = "screen2";
    }

    public void screen2_click(View view) {
        splashLayout.setVisibility(View.GONE);
        screen2Layout.setVisibility(View.GONE);
        gameLayout.setVisibility(View.GONE);
        gameLayout.setVisibility(View.VISIBLE);
        // Set here but not read by any code shown.
        gameStarted = true;
        screenState = "game";
    }

    private void playScaleIn(View view) {
        // The view grows from 0 to full size around its centre, overshooting over 800 ms.
        ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        animation.setDuration(800);
        animation.setInterpolator(new OvershootInterpolator());

        view.clearAnimation();
        view.setAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers are cancelled so their ticks cannot update views or start the player after it is
        // released below.
        if (fadeTimer != null)
            fadeTimer.cancel();

        if (fingerprintTimer != null)
            fingerprintTimer.cancel();

        // These banner ads are static fields of AdHelper, so destroying them here affects any
        // other screen using the same objects.
        if (AdHelper.bannerAd != null) {
            AdHelper.bannerAd.destroy();
        }

        if(AdHelper.secondBannerAd != null) {
            AdHelper.secondBannerAd.destroy();
        }

        if (nativeAd != null)
            nativeAd.destroy();

        if (player != null)
            player.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
