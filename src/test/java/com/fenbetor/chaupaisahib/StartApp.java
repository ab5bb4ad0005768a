/*
 * One test that replays the app's start on a 360×640 dp xhdpi screen drawn with native graphics.
 * It first waits for the Application to save the web API settings and prints them. It then
 * launches the manifest's launcher intent into the splash, taps it, and builds MainActivity from
 * the intent the tap produced. show() prints each view's visible text and writes the drawn screen
 * as a PNG.
 */
package com.fenbetor.chaupaisahib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's start (README): Robolectric is the device. The Application (GlobalVariables) is
 * created first and fetches the settings from the web API at the address given by
 * -Dchaupaisahib.api.url; then the manifest's launcher activity starts, is tapped, and
 * MainActivity opens. Each screen's visible text is printed and drawn into target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Audio info must be registered before MainActivity is built, since that screen prepares
        // the raw audio.
        TestSupport.registerAudio();
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // waitFor drains the main looper every 20 ms until the key appears. After 10 s it simply
        // returns without failing, so the run continues and prints whatever was saved.
        TestSupport.waitFor(() -> prefs.contains("AppNameFromWebApi"), 10000);
        System.out.println("== Settings saved from the web API (" + System.getProperty("chaupaisahib.api.url") + ")");
        // The TreeMap sorts the keys, so the output order is stable. Only keys ending in
        // "FromWebApi" are printed.
        Map<String, ?> saved = new TreeMap<>(prefs.getAll());
        saved.forEach((k, v) -> { if (k.endsWith("FromWebApi")) System.out.println(k + " = " + v); });

        // The intent is the one the package manager gives for the app's launcher entry, passed to
        // the splash as a device launch would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(landingpage.class, launch).setup().get();
        show("splash", splash);

        View root = splash.findViewById(R.id.RL);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // UP comes 50 ms after DOWN, making a short tap on the splash root.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity is built from the exact intent the splash started, so it receives that
        // intent's extras.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        show("main", main);

        // The latest dialog can come from any screen built in this test, so it is drawn only while
        // it is still showing.
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("main-dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        show(name, activity.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== Screen: " + name);
        print(root);
        // Bitmap.createBitmap rejects a zero width or height. A view that was never laid out
        // therefore still gets a 1×1 bitmap instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        String file = "target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(drawn into " + file + ")");
    }

    private static void print(View view) {
        // Views that are hidden, fully transparent or off-screen are skipped together with all
        // their children.
        if (!view.isShown() || view.getAlpha() == 0f || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        // Toolbar actions are menu items, not child TextViews, so their visible titles are listed
        // separately, e.g. " [Play] [Stop]".
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) items.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
            if (items.length() > 0) System.out.println("  menu:" + items);
        }
        // The walk is depth-first in child order, so text prints roughly top to bottom as laid
        // out.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
