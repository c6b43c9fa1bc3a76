package com.calveTo.PopLite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.IntArray;
import com.calveTo.PopLite.gpu.GpuStandIn;
import com.calveTo.PopLite.screen.MainScreen;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/** Starts AndroidLauncher in Robolectric, draws its frames and sends it touches and keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * tap() flips y with HEIGHT, so the button points below land in the right place only while the
     * surface matches the 720 x 1280 stage.
     */
    protected static final int WIDTH = 720, HEIGHT = 1280;
    // where the buttons are drawn on the 720 x 1280 stages: main menu, then PauseView and GameOverView
    protected static final float[] PLAY = {360, 460}, MARK = {140, 210}, RANK = {360, 210}, MENU_VOLUME = {580, 210};
    protected static final float[] PAUSE = {650, 1210}, HOME = {180, 460}, REPLAY = {360, 460}, VOLUME = {540, 460},
            RESUME = {360, 700};
    private final GL10 gl = GpuStandIn.gl10();
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher launcher;
    protected AndroidGraphics graphics;

    /**
     * Play Games state is kept in static fields and outlives a test, so each test starts signed
     * out with no achievements, steps or scores recorded.
     */
    @Before
    public void signedOut() {
        GoogleApiClient.signIn(false);
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        Games.Leaderboards.scores.clear();
    }

    /** Android starts the activity; its game view gets a surface of 720 x 1280. */
    protected void start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // The renderer callbacks are driven by hand, in the order a device gives them: created,
        // then changed to the surface size.
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Starts the app and draws frames until the main menu shows. */
    protected void launch() {
        start();
        frameUntil(() -> screen() instanceof MainScreen);
    }

    protected PopLite game() {
        return (PopLite) launcher.getApplicationListener();
    }

    protected Screen screen() {
        return game().getScreen();
    }

    /** One frame, a few ms after the last; the UI thread then runs what was posted to it. */
    protected void frame() {
        try {
            // The sleep lets the time between frames grow, so timed moves advance on each frame.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void frameUntil(BooleanSupplier done) {
        // The limit is 15 s of wall time, not a frame count, so a slow machine gets more frames
        // before failing.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // The condition is checked before each frame, so one that already holds draws no
            // frame.
            assertTrue("timed out", System.currentTimeMillis() < end);
            frame();
        }
    }

    protected void frames(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
        }
    }

    /** A finger down and up at a point of the 720 x 1280 stage (y up) on the game view. */
    protected void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Android's y counts down from the top of the view and the stage's y counts up, hence
        // HEIGHT - y; y 460 on the stage is 820 on the view.
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, HEIGHT - y, 0));
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, HEIGHT - y, 0));
        // The frame is what hands the queued touch events on to the game.
        frame();
    }

    protected void tap(float[] at) {
        tap(at[0], at[1]);
    }

    protected void back() {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** How often the sound asset was played since the last call (libGDX keeps its last 8 plays). */
    protected int plays(String asset) {
        IntArray streams = (IntArray) get(game().getAssetManager().get(asset, Sound.class), "streamIds");
        int n = streams.size;
        // Clearing makes the next call count from zero; 10 plays between calls still read as 8.
        streams.clear();
        return n;
    }

    private static Field field(Object owner, String name) {
        try {
            // Only fields declared on the owner's own class are found, not inherited ones; a
            // missing name fails the test.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
