/*
 * Robolectric tests for theme swatches, the banner ad's layout effects, and the rate prompt. A
 * swatch must save four theme preferences and turn night mode off, and MainActivity and its
 * dialogs must then use those choices. The banner tests follow the bottom margins and banner
 * visibility as the audio plays and stops while online and offline. The rate test drives the
 * launch counter in preferences across several MainActivity starts. These tests reuse
 * ScreensTest's start and next helpers and reset the process statics after each test.
 */
package com.fenbetor.chaupaisahib;

import static com.fenbetor.chaupaisahib.ScreensTest.next;
import static com.fenbetor.chaupaisahib.ScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeAdsRateTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.registerAudio();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetProcess();
    }

    /**
     * Resolves colorPrimary through the activity's current theme. With reference resolution on,
     * data holds the final ARGB colour, which tests compare against Color.parseColor.
     */
    private static int primary(android.app.Activity a) {
        TypedValue value = new TypedValue();
        a.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Gives the drawable resource the view's background was inflated from. This tells, e.g.,
     * seekbarprogress_newpurple apart from the blue default.
     */
    private static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * A null active network makes the app see no connection from then on in the test.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void eachSwatchSavesItsThemeAndTheNextMainUsesIt() {
        // The seven arrays are parallel: index i pairs a swatch with its theme, seekbar, button
        // and text colour.
        int[] swatches = {R.id.imgyellow, R.id.imgorange, R.id.imgdarkgrey, R.id.imgpurple, R.id.imgblue, R.id.imggreen, R.id.imgnewpurple};
        int[] themes = {R.style.Theme_Yellow, R.style.Theme_Orange, R.style.Theme_DarkGrey, R.style.Theme_Purple, R.style.Theme_Blue, R.style.Theme_Green, R.style.Theme_NewPurple};
        int[] seekbars = {R.drawable.seekbarprogress_yellow, R.drawable.seekbarprogress_orange, R.drawable.seekbarprogress_darkgrey, R.drawable.seekbarprogress_purple, R.drawable.seekbarprogress_blue, R.drawable.seekbarprogress_green, R.drawable.seekbarprogress_newpurple};
        int[] buttons = {R.drawable.button_style_yellow, R.drawable.button_style_orange, R.drawable.button_style_darkgrey, R.drawable.button_style_purple, R.drawable.button_style_blue, R.drawable.button_style_green, R.drawable.button_style_newpurple};
        String[] colours = {"#d57401", "#E35110", "#778899", "#7465b4", "#3B5998", "#247985", "#D63BB2"};
        for (int i = 0; i < swatches.length; i++) {
            // Night mode is turned on before every swatch so each pass can show that picking a
            // swatch turns it off.
            prefs.edit().putString("NightMode", "Yes").commit();
            ActivityController<themechanger> controller = Robolectric.buildActivity(themechanger.class).setup();
            controller.get().findViewById(swatches[i]).performClick();
            TestSupport.idle();
            assertEquals(themes[i], prefs.getInt("Theme", 0));
            assertEquals(seekbars[i], prefs.getInt("SeekbarTheme", 0));
            assertEquals(buttons[i], prefs.getInt("ButtonDrawable", 0));
            assertEquals(colours[i], prefs.getString("txtViewTextColor", null));
            assertEquals("No", prefs.getString("NightMode", null));
            // controller.get() is read again after the click, so the checks use whichever instance
            // the controller now holds.
            themechanger again = controller.get();
            int colour = Color.parseColor(colours[i]);
            assertEquals("swatch " + i, colour, primary(again));
            assertEquals(colour, ((TextView) again.findViewById(R.id.themepagedata)).getCurrentTextColor());
        }

        // The loop ended on the new-purple swatch, so that theme is the one saved when this screen
        // and the next MainActivity are started.
        themechanger screen = start(themechanger.class);
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(screen));
        // MainActivity is built from the intent that back on the theme screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        assertEquals(Color.parseColor("#D63BB2"), primary(main));
        assertEquals(R.drawable.seekbarprogress_newpurple, resId(main.findViewById(R.id.seekBar1)));
        shadowOf(main).clickMenuItem(R.id.go);
        TestSupport.idle();
        DialogFragment go = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(R.drawable.button_style_newpurple, resId(go.requireView().findViewById(R.id.btnGO)));
        // The go dialog is dismissed first, so the next lookup by the shared tag "dialog" finds
        // the meaning dialog instead.
        go.dismiss();
        TestSupport.idle();
        Toolbar bottom = main.findViewById(R.id.toolbar_bottom);
        bottom.getMenu().performIdentifierAction(R.id.action_meaning, 0);
        TestSupport.idle();
        View meaning = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        assertEquals(R.drawable.button_style_newpurple, resId(meaning.findViewById(R.id.CloseButton)));
        Spanned text = (Spanned) ((TextView) meaning.findViewById(R.id.meaning_page1)).getText();
        // The last foreground span covering the first character is checked, so the chosen theme
        // colour must be the one applied there.
        ForegroundColorSpan[] spans = text.getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#D63BB2"), spans[spans.length - 1].getForegroundColor());
    }

    @Test
    public void bannerMarginsFollowConnectivityAndPlayingAndTheInterstitialShowsOnLeaving() {
        MainActivity main = start(MainActivity.class);
        LinearLayout banner = main.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        View toolbar = main.findViewById(R.id.RelativeLayout_toolbar);
        View timer = main.findViewById(R.id.timerDisplay);
        View seekbar = main.findViewById(R.id.relativeSeekbar);
        // Row i holds the expected bottom margins of toolbar, timer and seekbar after step i. Step
        // 0 is online and idle (150, 0, 0). Step 1 plays while online (150, 312, 312). Step 2
        // plays again offline (0, 168, 168). Step 3 stops (0, 0, 0).
        int[][] expected = {{150, 0, 0}, {150, 312, 312}, {0, 168, 168}, {0, 0, 0}};
        int[] clicks = {0, R.id.action_play, R.id.action_play, R.id.action_stop};
        Toolbar bottom = main.findViewById(R.id.toolbar_bottom);
        for (int i = 0; i < clicks.length; i++) {
            // The connection is dropped before step 2's click, so that click is the first action
            // the app handles while offline.
            if (i == 2) offline();
            // Step 0 has no click and checks the layout as first started.
            if (clicks[i] != 0) bottom.getMenu().performIdentifierAction(clicks[i], 0);
            TestSupport.idle();
            View[] views = {toolbar, timer, seekbar};
            for (int v = 0; v < 3; v++) {
                assertEquals("step " + i + " view " + v, expected[i][v], ((ViewGroup.MarginLayoutParams) views[v].getLayoutParams()).bottomMargin);
            }
            // The banner stays visible for the two online steps and is gone from step 2 on.
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, banner.getVisibility());
        }
        main.onBackPressed();
        // Back starts nothing at once. The landing page is launched only after the looper runs,
        // which is the time the interstitial gets on leaving.
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.idle();
        assertEquals(landingpage.class.getName(), next(main));
        assertTrue(main.isFinishing());

        // Still offline here, so the theme screen starts with no bottom margin and no banner.
        themechanger theme = start(themechanger.class);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) theme.findViewById(R.id.RL_scrollview).getLayoutParams()).bottomMargin);
        assertEquals(View.GONE, theme.findViewById(R.id.banner_container).getVisibility());
        // Even offline, back from MainActivity still leads to the landing page.
        MainActivity offlineMain = start(MainActivity.class);
        offlineMain.onBackPressed();
        assertEquals(landingpage.class.getName(), next(offlineMain));
    }

    @Test
    public void bannerShowsOnThemeAndPrivacyScreensWhenOnline() {
        themechanger theme = start(themechanger.class);
        // Online is the default network state, so the theme screen reserves 150 for the banner and
        // shows an AdView in it.
        assertEquals(150, ((ViewGroup.MarginLayoutParams) theme.findViewById(R.id.RL_scrollview).getLayoutParams()).bottomMargin);
        LinearLayout themeBanner = theme.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, themeBanner.getVisibility());
        assertTrue(themeBanner.getChildAt(0) instanceof AdView);
        LinearLayout privacyBanner = start(privacypolicy.class).findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, privacyBanner.getVisibility());
        assertTrue(privacyBanner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void ratePromptShowsOnTheFifthLaunchAskLaterResetsAndRateOpensTheStore() {
        // A count of 3 means the next start is the fourth launch: the count becomes 4 and no
        // prompt shows.
        prefs.edit().putInt("pref_launch_count", 3).commit();
        start(MainActivity.class);
        assertEquals(4, prefs.getInt("pref_launch_count", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // This start is the fifth launch, and the rate prompt is showing.
        start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button resets the count to 0 and closes the prompt, so the following start
        // counts 1 again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, prefs.getInt("pref_launch_count", 0));
        start(MainActivity.class);
        assertEquals(1, prefs.getInt("pref_launch_count", 0));

        // A count of 4 makes the next start the fifth launch again, so the prompt appears. Its
        // positive button opens the store and saves pref_app_rate.
        prefs.edit().putInt("pref_launch_count", 4).commit();
        MainActivity main = start(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("market://details?id=com.fenbetor.chaupaisahib", next(main));
        assertTrue(prefs.contains("pref_app_rate"));
    }
}
