/*
 * Uses MainActivity the way a reader would, through tabs, menus, dialogs and the bottom toolbar,
 * and checks both what is shown and what lands in the default shared preferences. Tests seed the
 * preferences before start() so onCreate reads them, then start again to show that a choice
 * survives a restart. The static helpers here are also imported by ReadingRulesTest: bottom
 * presses toolbar items by visible title, and dialogView finds the DialogFragment tagged "dialog".
 */
package com.fenbetor.chaupaisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.time.Duration;

/** The reading jobs on MainActivity, used as a person would. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() {
        TestSupport.registerAudio();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetProcess();
    }

    static SharedPreferences prefs() {
        // Reads the application's preferences, so tests can write them before any activity exists.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity start() {
        // Each call builds a new activity up to the resumed state; tests call it again to model
        // reopening the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    static void bottom(MainActivity main, String title) {
        Toolbar bar = main.findViewById(R.id.toolbar_bottom);
        for (int i = 0; i < bar.getMenu().size(); i++) {
            // Every item whose title matches is performed, not just the first, and an unknown
            // title does nothing.
            if (bar.getMenu().getItem(i).getTitle().toString().equals(title)) {
                bar.getMenu().performIdentifierAction(bar.getMenu().getItem(i).getItemId(), 0);
            }
        }
        TestSupport.idle();
    }

    static TextView page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page views are tagged "myview" plus the zero-based index, for example "myview3" for page
        // 4.
        return pager.findViewWithTag("myview" + index).findViewById(R.id.page1_data);
    }

    static String font(TextView view) {
        ShadowLegacyTypeface font = Shadow.extract(view.getTypeface());
        return font.getFontDescription().getFamilyName();
    }

    static float sp(TextView view) {
        // getTextSize is in pixels, and dividing by the pixel size of 1 sp gives sp: for example
        // 36 px at 2 px per sp is 18 sp.
        return view.getTextSize() / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                view.getResources().getDisplayMetrics());
    }

    static View dialogView(MainActivity main) {
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // The test fails here, rather than with a null dereference later, when no dialog is open.
        assertNotNull(f);
        return f.getView();
    }

    static Intent next(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // The same non-null check lets tests read the component directly.
        assertNotNull(next);
        return next;
    }

    @Test
    public void pagesShowTheSavedLanguageAndSizeAndTheSelectedPageIsRestored() {
        // The page number 3 is zero-based, so tab position 3 is selected and shows
        // Hindi_page4_data.
        prefs().edit().putString("Language", "hi").putFloat("fontsize", 20f).putInt("PageNumberChaupaiSahib", 3).apply();
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getSelectedTabPosition());
        TextView page = page(main, 3);
        assertEquals(main.getString(R.string.Hindi_page4_data), page.getText().toString());
        assertEquals(GlobalVariables.pathHindi, font(page));
        assertEquals(20f, sp(page), 0.01f);

        tabs.getTabAt(6).select();
        TestSupport.idle();
        // Selecting a tab saves its index at once under "PageNumberChaupaiSahib".
        assertEquals(6, prefs().getInt("PageNumberChaupaiSahib", -1));
        assertEquals(main.getString(R.string.Hindi_page7_data), page(main, 6).getText().toString());
        // Another page also gets the saved size of 20 sp.
        assertEquals(20f, sp(page(main, 6)), 0.01f);

        MainActivity again = start();
        assertEquals(6, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void languageDialogSavesTheChoiceAndRestartsMainInIt() {
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.language, 0);
        TestSupport.idle();
        View dialog = dialogView(main);
        // With no saved language, RB1, the button that stores "pa", is checked; RB3 stores "en"
        // and restarts MainActivity.
        assertTrue(((RadioButton) dialog.findViewById(R.id.RB1)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.RB3)).performClick();
        assertEquals("en", prefs().getString("Language", null));
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        MainActivity english = start();
        TextView page = page(english, 0);
        assertEquals(english.getString(R.string.English_page1_data), page.getText().toString());
        // After the restart, page 1 shows the English text in the GlobalVariables.pathEnglish
        // face.
        assertEquals(GlobalVariables.pathEnglish, font(page));
    }

    @Test
    public void meaningShowsTheCurrentPagesMeaningWithTheMarkedLineInTheThemeColour() {
        prefs().edit().putString("Language", "en").apply();
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        TestSupport.idle();
        bottom(main, "Meaning");
        View dialog = dialogView(main);
        TextView text = dialog.findViewById(R.id.meaning_page1);
        String[] lines = main.getString(R.string.English_meaning_page2).split("\n");
        String verse = lines[0].replace("#", "");
        assertEquals(verse + "\n" + lines[1] + "\n", text.getText().toString());
        Spanned s = (Spanned) text.getText();
        CustomTypefaceSpan face = s.getSpans(0, 1, CustomTypefaceSpan.class)[0];
        // The typeface span covers exactly the marked verse and ends at its length.
        assertEquals(verse.length(), s.getSpanEnd(face));
        // In day mode the marked line is 0xFF3B5998 and the following line is black; second is
        // verse.length() + 1, which skips the newline.
        assertEquals(0xFF3B5998, s.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        int second = verse.length() + 1;
        assertEquals(0xFF000000, s.getSpans(second, second + 1, ForegroundColorSpan.class)[0].getForegroundColor());

        ((Button) dialog.findViewById(R.id.CloseButton)).performClick();
        TestSupport.idle();
        // Close removes the fragment tagged "dialog".
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void zoomInAndOutResizeThePageInTwoSpStepsAndSaveTheSize() {
        MainActivity main = start();
        bottom(main, "ZoomIn");
        // With 2 sp steps, one zoom in from the starting 16 lands on 18, and two zoom outs reach
        // 14, the minimum.
        assertEquals(18f, prefs().getFloat("fontsize", 0), 0);
        assertEquals(18f, sp(page(main, 0)), 0.01f);
        bottom(main, "ZoomOut");
        bottom(main, "ZoomOut");
        assertEquals(14f, prefs().getFloat("fontsize", 0), 0);
        assertEquals(14f, sp(page(main, 0)), 0.01f);
        Toolbar bar = main.findViewById(R.id.toolbar_bottom);
        // At 14, zoom-out (item 4) is disabled and zoom-in (item 3) is enabled.
        assertFalse(bar.getMenu().getItem(4).isEnabled());
        assertTrue(bar.getMenu().getItem(3).isEnabled());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        TestSupport.idle();
        // The page at index 2 also takes the saved 14 sp.
        assertEquals(14f, sp(page(main, 2)), 0.01f);
    }

    @Test
    public void goToPageSavesTheZeroBasedPageAndReopensMainOnIt() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.go);
        TestSupport.idle();
        View dialog = dialogView(main);
        ((EditText) dialog.findViewById(R.id.txtgoto)).setText("12");
        dialog.findViewById(R.id.btnGO).performClick();
        assertEquals(11, prefs().getInt("PageNumberChaupaiSahib", -1));
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        MainActivity again = start();
        assertEquals(11, ((TabLayout) again.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void nightModeYesRestartsMainDarkAndTheDarkDialogTurnsItOff() {
        MainActivity main = start();
        bottom(main, "NightMode");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button turns night mode on: "Yes", the dark theme id and "#778899" are
        // saved, and MainActivity restarts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Yes", prefs().getString("NightMode", null));
        assertEquals(R.style.Theme_DarkMode, prefs().getInt("Theme", 0));
        assertEquals("#778899", prefs().getString("txtViewTextColor", null));
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());

        MainActivity dark = start();
        assertEquals(0xFF000000, ((ColorDrawable) dark.findViewById(R.id.main_coordinatelayout).getBackground()).getColor());
        // The restarted screen has a black background and 0xFFC2C2C2 page text.
        assertEquals(0xFFC2C2C2, page(dark, 0).getCurrentTextColor());
        bottom(dark, "NightMode");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("No", prefs().getString("NightMode", null));
        // Turning night mode off stores "No" and Theme_Yellow.
        assertEquals(R.style.Theme_Yellow, prefs().getInt("Theme", 0));
        assertEquals(MainActivity.class.getName(), next(dark).getComponent().getClassName());
    }

    @Test
    public void shareOffersTheStoreLinkAndFullScreenHidesTheBarsUntilExit() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT, and its text must include
        // the app's store listing address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.fenbetor.chaupaisahib"));

        shadowOf(main).clickMenuItem(R.id.fullScreen);
        View fab = main.findViewById(R.id.fab);
        // Full screen makes the app bar and the bottom toolbar invisible and shows the floating
        // button; pressing that button reverses all three.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.appbar).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.appbar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.INVISIBLE, fab.getVisibility());
    }

    @Test
    public void backSavesThePlayingPositionAndOpensTheSplashWhenTheInterstitialIsDismissed() {
        MainActivity main = start();
        bottom(main, "Play");
        assertTrue(GlobalVariables._player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        int at = GlobalVariables._player.getCurrentPosition();
        // The player's position follows the shadowed clock, so after 3500 ms it is at least 3500.
        assertTrue(at >= 3500);
        main.onBackPressed();
        // Back saves the same position under both "PathTime" and "PathTimeWhenStopped".
        assertEquals(at, prefs().getInt("PathTime", -1));
        assertEquals(at, prefs().getInt("PathTimeWhenStopped", -1));
        assertTrue(main.isFinishing());
        // Back finishes at once but starts nothing until the looper is idled; only then is the
        // splash the next activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        TestSupport.idle();
        assertEquals(landingpage.class.getName(), next(main).getComponent().getClassName());
    }
}
