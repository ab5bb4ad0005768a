package com.fenbetor.chaupaisahib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenbetor.chaupaisahib.WepApiFiles.CallWebService;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Host-side help for the tests and the start: the raw audio's media info for Robolectric's player,
 * the main looper, and the process-wide statics that Robolectric keeps from one test to the next
 * (a device starts a fresh process instead).
 */
final class TestSupport {
    /**
     * The length in ms that Robolectric's player reports for the raw audio.
     */
    static final int AUDIO_MS = 10000;

    private TestSupport() {}

    static void registerAudio() {
        // The data source must match the URI the app plays exactly (package plus raw id).
        // Otherwise the shadow player has no info for it and errors.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.fenbetor.chaupaisahib/" + R.raw.audiofile),
                new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
    }

    /**
     * Runs every task now due on the main looper; delayed tasks wait until the clock reaches them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms, idling in between so main-thread callbacks can change the condition. It
     * returns on timeout without failing, so callers must check the result themselves.
     */
    static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Puts the process-wide state back as a fresh process has it. */
    static void resetProcess() throws Exception {
        GlobalVariables._player = null;
        GlobalVariables.isPlaying = false;
        GlobalVariables.isPaused = false;
        GlobalVariables.isStopped = false;
        GlobalVariables.showSeekbar = false;
        GlobalVariables.PathTime = 0;
        GlobalVariables.locale = "pa";
        GlobalVariables.fontsize = 16f;
        GlobalVariables.MyTheme = R.style.Theme_Blue;
        GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_blue;
        GlobalVariables.button_drawable = R.drawable.button_style_blue;
        GlobalVariables.txtView_TextColor = "#3B5998";
        // These singletons are private, hence reflection. Clearing them means the next test builds
        // its own instance.
        clear(CallWebService.class, "sInstance");
        clear(AppPreferences.class, "sInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // Throws NoSuchFieldException if the field is renamed. set(null, …) only works on a static
        // field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
