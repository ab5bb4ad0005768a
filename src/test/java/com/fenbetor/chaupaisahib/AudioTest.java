/*
 * Drives the recitation player on MainActivity through the bottom toolbar, the seek bar, audio
 * focus, call-state changes and the splash screen, under Robolectric with a shadowed main-looper
 * clock. Each test starts a fresh MainActivity after TestSupport registers the audio, presses
 * toolbar items by position (item 0 toggles Play/Pause, item 1 stops) and moves the clock forward
 * by set milliseconds. It then checks GlobalVariables._player, the toast text, the toolbar title
 * and the positions saved under "PathTime" and "PathTimeWhenStopped". tearDown calls
 * TestSupport.resetProcess after every test.
 */
package com.fenbetor.chaupaisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Toolbar bottom;

    @Before
    public void setUp() {
        TestSupport.registerAudio();
        // setup() takes the activity through creation to a resumed, visible state, so the bottom
        // toolbar menu exists before any click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        bottom = main.findViewById(R.id.toolbar_bottom);
        TestSupport.idle();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetProcess();
    }

    private void click(int index) {
        // Items are looked up by position, so these tests depend on the menu order: index 0 is the
        // play/pause toggle and index 1 is stop.
        bottom.getMenu().performIdentifierAction(bottom.getMenu().getItem(index).getItemId(), 0);
        TestSupport.idle();
    }

    private void advance(int ms) {
        // Only the main looper's clock moves, and work posted with a delay that falls due inside
        // the interval runs during it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void playStartsFromTheBeginningAndTheLabelFollowsTheClock() {
        click(0);
        assertTrue(GlobalVariables._player.isPlaying());
        near(0, GlobalVariables._player.getCurrentPosition());
        assertEquals("Pause", title());
        assertEquals("Path is Playing", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekBar1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.songCurrentDurationLabel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.songTotalDurationLabel).getVisibility());
        // The total label is filled in as soon as play starts, before the clock moves.
        assertEquals("00:10", label(R.id.songTotalDurationLabel));

        advance(3500);
        // At 3500 ms the current label shows whole seconds, "00:03". The seek bar and the saved
        // "PathTime" are only checked for at least 3000, which leaves room for how often they
        // refresh.
        assertEquals("00:03", label(R.id.songCurrentDurationLabel));
        assertTrue(GlobalVariables.seekbar1.getProgress() >= 3000);
        assertTrue(prefs().getInt("PathTime", 0) >= 3000);
    }

    @Test
    public void playWithASavedPositionAsksAndResumesFromTheLargerOne() {
        // With 4000 and 6000 saved, a dialog appears before anything plays, and its positive
        // button resumes from the larger value, 6000.
        prefs().edit().putInt("PathTime", 4000).putInt("PathTimeWhenStopped", 6000).apply();
        click(0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(GlobalVariables._player.isPlaying());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(GlobalVariables._player.isPlaying());
        near(6000, GlobalVariables._player.getCurrentPosition());
        assertEquals("Pause", title());
    }

    @Test
    public void eitherSavedPositionAloneIsOfferedAndStartNewPlaysFromZero() {
        // When only one saved value is non-zero, the dialog is still shown; the neutral button
        // ignores it and starts from 0.
        prefs().edit().putInt("PathTime", 0).putInt("PathTimeWhenStopped", 5000).apply();
        click(0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertTrue(GlobalVariables._player.isPlaying());
        near(0, GlobalVariables._player.getCurrentPosition());
        click(1);

        // These writes replace what the stop just saved. Now only "PathTime", 7000, is non-zero,
        // and a new dialog, checked with assertNotSame, resumes from it.
        prefs().edit().putInt("PathTime", 7000).putInt("PathTimeWhenStopped", 0).apply();
        click(0);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotSame(ask, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        near(7000, GlobalVariables._player.getCurrentPosition());
    }

    @Test
    public void pausePlayAgainAndStop() {
        click(1);
        assertEquals("Path is not Playing", ShadowToast.getTextOfLatestToast());

        click(0);
        advance(2500);
        click(0);
        assertEquals("Path is Paused", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", title());
        assertFalse(GlobalVariables._player.isPlaying());
        // The paused position must stay fixed while 2000 ms pass.
        int at = GlobalVariables._player.getCurrentPosition();
        advance(2000);
        assertEquals(at, GlobalVariables._player.getCurrentPosition());

        click(0);
        // Resuming a pause continues from the paused position without showing the resume dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("Path is Playing", ShadowToast.getTextOfLatestToast());
        assertTrue(GlobalVariables._player.isPlaying());
        near(at, GlobalVariables._player.getCurrentPosition());
        advance(1500);
        // "PathTime" keeps being updated while playing, so after 1500 ms more it lies past the
        // paused position.
        int heard = prefs().getInt("PathTime", 0);
        assertTrue(heard > at);

        click(1);
        assertEquals("Path is Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", title());
        assertFalse(GlobalVariables._player.isPlaying());
        assertEquals(View.GONE, GlobalVariables.seekbar1.getVisibility());
        // Stop copies the last "PathTime" into "PathTimeWhenStopped", the value the resume dialog
        // later offers.
        assertEquals(heard, prefs().getInt("PathTimeWhenStopped", 0));
        click(1);
        assertEquals("Path is not Playing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movingTheSeekbarByHandMovesThePlayerAndTheLabel() {
        click(0);
        advance(100);
        SeekBar bar = GlobalVariables.seekbar1;
        assertTrue(bar.getWidth() > 0);
        // A down and an up at half the bar's width must move the progress to somewhere between
        // 3000 and 7000, and the player with it.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        TestSupport.idle();
        int to = bar.getProgress();
        assertTrue(to > 3000 && to < 7000);
        near(to, GlobalVariables._player.getCurrentPosition());
        advance(1000);
        int now = GlobalVariables.seekbar1.getProgress();
        // The upper bound to + 1200 allows for 1000 ms of play plus 200 ms of slack.
        assertTrue(now >= to && now <= to + 1200);
        assertEquals(main.milliSecondsToTimer(now), label(R.id.songCurrentDurationLabel));

        // Touching at the full width seeks to the end, which stops the path, stores 0 as the
        // stopped position and finishes the activity.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
        TestSupport.idle();
        assertEquals("Path is Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", title());
        assertEquals(0, prefs().getInt("PathTimeWhenStopped", -1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theEndOfTheTrackClearsThePositionsAndOpensTheSplash() {
        // A saved stopped position makes play ask first; the neutral button starts over from 0.
        prefs().edit().putInt("PathTimeWhenStopped", 3000).apply();
        click(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Running 1500 ms past the track length makes sure the end has been reached; both saved
        // positions are then 0 and the splash is the next activity.
        advance(TestSupport.AUDIO_MS + 1500);
        assertEquals(0, prefs().getInt("PathTime", -1));
        assertEquals(0, prefs().getInt("PathTimeWhenStopped", -1));
        assertEquals("Play", title());
        assertFalse(GlobalVariables._player.isPlaying());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(landingpage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDestroyedScreenLeavesTheClockAndTheCallsToTheNextOne() {
        click(0);
        // After the screen is destroyed, the player keeps going, "PathTime" stays at the 0 written
        // here, and a ringing call no longer pauses it.
        controller.destroy();
        prefs().edit().putInt("PathTime", 0).apply();
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        advance(2000);
        assertTrue(GlobalVariables._player.isPlaying());
        assertEquals(0, prefs().getInt("PathTime", -1));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // A new MainActivity finds the player running and shows "Pause"; after one track length it
        // is this screen that finishes.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bottom = main.findViewById(R.id.toolbar_bottom);
        assertEquals("Pause", title());
        advance(TestSupport.AUDIO_MS);
        assertTrue(main.isFinishing());
    }

    @Test
    public void focusLossAndCallsPauseOrStopAndGainOrIdleResume() {
        click(0);
        AudioManager am = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        // Each row pairs a focus change with whether playing is expected afterwards (1) or not
        // (0). Transient losses, with or without ducking, pause the path, and a gain resumes it.
        int[][] steps = {
                {AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, 0}, {AudioManager.AUDIOFOCUS_GAIN, 1},
                {AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, 0}, {AudioManager.AUDIOFOCUS_GAIN, 1}};
        for (int[] step : steps) {
            focus.onAudioFocusChange(step[0]);
            assertEquals(step[1] == 1, GlobalVariables._player.isPlaying());
            assertEquals(step[1] == 1 ? "Pause" : "Play", title());
        }

        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        int[] calls = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE,
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE};
        for (int i = 0; i < calls.length; i++) {
            shadowOf(tm).setCallState(calls[i]);
            // Ringing and off-hook pause the path and idle resumes it, so playing is expected only
            // at the odd indices 1 and 3.
            assertEquals(i % 2 == 1, GlobalVariables._player.isPlaying());
        }

        click(0);
        // After a pause by the user, neither an idle call state nor a newly built MainActivity may
        // resume playback.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(GlobalVariables._player.isPlaying());
        click(0);

        // A full focus loss stops the path and abandons focus with the same listener, so a later
        // gain does not restart it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("Path is Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(focus, shadowOf(am).getLastAbandonedAudioFocusListener());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(GlobalVariables._player.isPlaying());
    }

    @Test
    public void theSplashStopsAPlayingOrPausedRecitation() {
        // The loop runs once with the path playing and once with it paused by a second click.
        for (int paused = 0; paused < 2; paused++) {
            click(0);
            if (paused == 1) click(0);
            MediaPlayer heard = GlobalVariables._player;
            // Creating the splash must release the player, whose shadow reaches State.END, and
            // must leave the flags at stopped.
            Robolectric.buildActivity(landingpage.class).setup();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(heard).getState());
            assertFalse(GlobalVariables._player.isPlaying());
            assertTrue(GlobalVariables.isStopped);
            assertFalse(GlobalVariables.isPlaying);
            assertFalse(GlobalVariables.isPaused);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            bottom = main.findViewById(R.id.toolbar_bottom);
            assertEquals("Play", title());
        }
    }

    /**
     * Accepts an actual value from expected up to 199 ms later: near(6000, 6150) passes, while
     * 6200 or 5990 fails.
     */
    private static void near(int expected, int actual) {
        assertTrue(expected + " ~ " + actual, actual >= expected && actual < expected + 200);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(main);
    }

    private String title() {
        // Menu item 0 is the toggle, whose title reads "Play" or "Pause".
        return bottom.getMenu().getItem(0).getTitle().toString();
    }

    private static void touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up are sent at the view's vertical middle with the same timestamp; x is in view
        // pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0));
    }
}
