/*
 * Robolectric tests that start each screen and check its colours, fonts, drawer navigation, store
 * links, privacy page, feedback form and back handling. The helper start() runs an activity
 * through its whole setup and drains the main looper, drawer() fires a navigation-menu item, and
 * next() reads the intent the screen launched. Tests share the app's default SharedPreferences,
 * and they write "NightMode" before starting a screen so that screen reads it when it is created.
 * Each test begins with the audio registered. Each test ends with the process-wide statics reset,
 * so the next test sees what a fresh process would.
 */
package com.fenbetor.chaupaisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Default preferences of the Robolectric application. Commits here are visible to activities
     * started later in the same test.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Gives Robolectric's media player the raw audio's media info, so screens that prepare the
        // audio file can load it.
        TestSupport.registerAudio();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Robolectric keeps static fields from one test to the next, so the player, theme and
        // singletons are put back after every test.
        TestSupport.resetProcess();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle afterwards
     * runs any work the screen posted to the main looper before a test asserts on it.
     */
    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the following
     * launch. Explicit intents yield the target class name, and implicit ones such as store links
     * yield their data URI.
     */
    static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    /**
     * performIdentifierAction runs the item's selection handler as a tap would, without opening
     * the drawer. The idle then lets any posted navigation happen.
     */
    static void drawer(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        TestSupport.idle();
    }

    private static int textColor(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Works only when the view's background is a plain ColorDrawable; any other drawable makes the
     * cast fail.
     */
    private static int background(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /**
     * No NightMode preference is set yet, so the first splash is checked in day colours.
     */
    @Test
    public void splashShowsTheNameInThreeFontsInDayOrNightColoursAndATapOpensMain() {
        landingpage day = start(landingpage.class);
        String[] fonts = {GlobalVariables.path, GlobalVariables.pathHindi, GlobalVariables.pathEnglish};
        int[] views = {R.id.textView1, R.id.textView2, R.id.textView3};
        // The first two names use the Gurmukhi/Hindi string and the third uses the English one.
        // For example, at i = 2 the expected text is app_name in the pathEnglish font.
        for (int i = 0; i < 3; i++) {
            TextView name = day.findViewById(views[i]);
            ShadowLegacyTypeface font = Shadow.extract(name.getTypeface());
            assertEquals(fonts[i], font.getFontDescription().getFamilyName());
            assertEquals(day.getString(i < 2 ? R.string.app_name_Gurmukhi_Hindi : R.string.app_name), name.getText().toString());
            assertEquals(day.getColor(R.color.blackColor), name.getCurrentTextColor());
        }
        assertEquals(day.getColor(R.color.whiteColor), background(day, R.id.RL));
        assertEquals(View.INVISIBLE, day.findViewById(R.id.avi).getVisibility());

        // The touch is split so the test can show that DOWN alone starts nothing and only UP opens
        // MainActivity.
        View root = day.findViewById(R.id.RL);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(shadowOf(day).getNextStartedActivity());
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(MainActivity.class.getName(), next(day));
        assertTrue(day.isFinishing());

        // commit() writes synchronously, so the splash created on the next line already reads
        // night mode.
        prefs.edit().putString("NightMode", "Yes").commit();
        landingpage night = start(landingpage.class);
        assertEquals(night.getColor(R.color.blackColor), background(night, R.id.RL));
        // Night mode also recolours textView4 and textView5, which the day checks above leave out.
        for (int id : new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5}) {
            assertEquals(night.getColor(R.color.offWhite), textColor(night, id));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensOnEachScreenThatHasTheDrawer() {
        // items and screens are parallel arrays: items[i] should open screens[i].
        int[] items = {R.id.home, R.id.aboutus, R.id.aboutapp, R.id.theme, R.id.feedback, R.id.privacypolicy};
        Class<?>[] screens = {MainActivity.class, aboutus.class, aboutapp.class, themechanger.class, feedback.class, privacypolicy.class};
        for (Class<? extends AppCompatActivity> host : java.util.Arrays.asList(MainActivity.class, themechanger.class, privacypolicy.class)) {
            for (int i = 0; i < items.length; i++) {
                // A fresh host is started for each item because every one of these items finishes
                // the host.
                AppCompatActivity activity = start(host);
                drawer(activity, items[i]);
                assertEquals(host + " item " + i, screens[i].getName(), next(activity));
                assertTrue(activity.isFinishing());
            }
            // Language, rate and more-apps do not finish the host, so one instance serves all
            // three. The language item shows a dialog fragment tagged "dialog" instead of a new
            // screen.
            AppCompatActivity activity = start(host);
            drawer(activity, R.id.language);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof language_selection);
            drawer(activity, R.id.rateus);
            // Without activity checking, Robolectric records the market intent even though no
            // store app exists.
            assertEquals("market://details?id=com.fenbetor.chaupaisahib", next(activity));
            drawer(activity, R.id.moreapps);
            assertEquals("market://search?q=pub:Example+Publisher", next(activity));
        }
    }

    @Test
    public void storeLinksFallBackToTheWebPageWhenNoStoreAppAnswers() {
        // With checking on, starting an intent that nothing resolves throws. Only the two web URLs
        // get a resolver, so the market intents fail and the screen's web fallback is what gets
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[] web = {"https://play.google.com/store/apps/details?id=com.fenbetor.chaupaisahib",
                "https://play.google.com/store/search?q=example+publisher&c=apps"};
        for (String url : web) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        }
        for (Class<? extends AppCompatActivity> host : java.util.Arrays.asList(MainActivity.class, themechanger.class, privacypolicy.class)) {
            AppCompatActivity activity = start(host);
            drawer(activity, R.id.rateus);
            assertEquals(web[0], next(activity));
            drawer(activity, R.id.moreapps);
            assertEquals(web[1], next(activity));
            // A store link leaves the host open, whichever link the store uses.
            assertTrue(!activity.isFinishing());
        }
    }

    @Test
    public void privacyPolicyLoadsTheBundledPageInNightColoursAndBackGoesToMain() {
        prefs.edit().putString("NightMode", "Yes").commit();
        privacypolicy activity = start(privacypolicy.class);
        WebView web = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/privacypolicyhtml.html", shadow.getLastLoadedUrl());
        // The shadow WebView does not call its client's callbacks itself, so the page-finished
        // callback is fired by hand. The client's next load must carry the night text colour
        // #c2c2c2; the URL is used as the failure message.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("#c2c2c2"));
        assertEquals(activity.getColor(R.color.blackColor), background(activity, R.id.mainCoordinateLayout));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutScreensAndFeedbackShowTheirContentAndBackGoesToMain() {
        MainActivity main = start(MainActivity.class);
        drawer(main, R.id.aboutus);
        // aboutus is built from the very intent the drawer sent, so it gets whatever extras that
        // launch carried.
        aboutus us = Robolectric.buildActivity(aboutus.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(us.getString(R.string.aboutus_screen_title), us.getSupportActionBar().getTitle().toString());
        assertTrue(((TextView) us.findViewById(R.id.aboutus_text)).getText().length() > 0);

        aboutapp app = start(aboutapp.class);
        assertEquals(app.getString(R.string.aboutapp_screen_title), app.getSupportActionBar().getTitle().toString());
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) app.findViewById(R.id.aboutapp_version)).getText().toString());

        feedback fb = start(feedback.class);
        TextInputLayout input = fb.findViewById(R.id.feedback_input_layout);
        Button send = fb.findViewById(R.id.feedback_send);
        ((EditText) fb.findViewById(R.id.feedback_message)).setText("   ");
        send.performClick();
        assertEquals(fb.getString(R.string.feedback_screen_error), input.getError().toString());
        assertNull(shadowOf(fb).getNextStartedActivity());
        ((EditText) fb.findViewById(R.id.feedback_message)).setText(" Thank you ");
        send.performClick();
        assertNull(input.getError());
        // The send is wrapped in a chooser, and the real mail intent sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(fb).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(fb.getString(R.string.feedback_developer_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Thank you", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Back on each of the three screens starts MainActivity and finishes the screen.
        for (Activity screen : new Activity[]{us, app, fb}) {
            screen.onBackPressed();
            assertEquals(MainActivity.class.getName(), next(screen));
            assertTrue(screen.isFinishing());
        }
    }
}
