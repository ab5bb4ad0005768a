/*
 * Covers the limits and error paths of MainActivity's reading features: the go-to-page checks, the
 * font size bounds, night colours in the Hindi meaning dialog, the language dialog's preselection,
 * and back without a network. It reuses the static helpers of ReadingTest to start the activity,
 * press bottom toolbar items by title, find the dialog fragment's view and read the preferences.
 */
package com.fenbetor.chaupaisahib;

import static com.fenbetor.chaupaisahib.ReadingTest.bottom;
import static com.fenbetor.chaupaisahib.ReadingTest.dialogView;
import static com.fenbetor.chaupaisahib.ReadingTest.prefs;
import static com.fenbetor.chaupaisahib.ReadingTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** The rules and error paths the reading jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    @Before
    public void setUp() {
        TestSupport.registerAudio();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetProcess();
    }

    @Test
    public void goToPageRejectsAnEmptyFieldAndNumbersOutsideOneToTwelve() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.go);
        TestSupport.idle();
        View dialog = dialogView(main);
        TextInputLayout layout = dialog.findViewById(R.id.txtInputLayoutgoto);
        // Each row is an input and the error the layout must show: an empty field gets its own
        // message, while 0, 13 and a non-number all get the range message.
        String[][] cases = {{"", "Enter Page Number"}, {"0", "Enter Page Number between 1 to 12"},
                {"13", "Enter Page Number between 1 to 12"}, {"1a", "Enter Page Number between 1 to 12"}};
        for (String[] c : cases) {
            ((EditText) dialog.findViewById(R.id.txtgoto)).setText(c[0]);
            dialog.findViewById(R.id.btnGO).performClick();
            // The input is the assert message, so a failing row names itself.
            assertEquals(c[0], c[1], String.valueOf(layout.getError()));
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // The saved page stays at 0, the first page, since no entry was accepted.
        assertEquals(0, prefs().getInt("PageNumberChaupaiSahib", -1));
    }

    @Test
    public void zoomInStopsAtFiftyAndZoomOutAtFourteen() {
        // Starting at 48, one zoom in reaches 50 and a second one leaves it at 50, the upper
        // limit.
        prefs().edit().putFloat("fontsize", 48f).apply();
        MainActivity main = start();
        Toolbar bar = main.findViewById(R.id.toolbar_bottom);
        // Index 3 is the zoom-in item and index 4 the zoom-out item; each is disabled at its own
        // limit.
        assertTrue(bar.getMenu().getItem(3).isEnabled());
        bottom(main, "ZoomIn");
        bottom(main, "ZoomIn");
        assertEquals(50f, prefs().getFloat("fontsize", 0), 0);
        assertFalse(bar.getMenu().getItem(3).isEnabled());

        // A fresh start at the saved maximum must already show zoom-in disabled, not only after a
        // press.
        Toolbar atMax = start().findViewById(R.id.toolbar_bottom);
        assertFalse(atMax.getMenu().getItem(3).isEnabled());
        assertTrue(atMax.getMenu().getItem(4).isEnabled());
        prefs().edit().putFloat("fontsize", 14f).apply();
        Toolbar atMin = start().findViewById(R.id.toolbar_bottom);
        assertFalse(atMin.getMenu().getItem(4).isEnabled());
        assertTrue(atMin.getMenu().getItem(3).isEnabled());
    }

    @Test
    public void nightMeaningInHindiUsesTheHindiFaceWhiteMarkedLineAndOffWhiteText() {
        prefs().edit().putString("Language", "hi").putString("NightMode", "Yes").apply();
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(11).select();
        TestSupport.idle();
        bottom(main, "Meaning");
        Spanned s = (Spanned) ((TextView) dialogView(main).findViewById(R.id.meaning_page1)).getText();
        String[] lines = main.getString(R.string.Hindi_meaning_page12).split("\n");
        // The dialog text is the first line with its "#" characters removed, a newline, the second
        // line and a newline.
        assertEquals(lines[0].replace("#", "") + "\n" + lines[1] + "\n", s.toString());
        TextPaint paint = new TextPaint();
        // The span is applied to a fresh TextPaint so that the typeface it sets can be inspected.
        s.getSpans(0, 1, CustomTypefaceSpan.class)[0].updateDrawState(paint);
        ShadowLegacyTypeface face = Shadow.extract(paint.getTypeface());
        assertEquals(GlobalVariables.pathHindi, face.getFontDescription().getFamilyName());
        // In night mode the marked line is white, while the line after it uses 0xFFC2C2C2.
        assertEquals(0xFFFFFFFF, s.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        int second = lines[0].length();
        assertEquals(0xFFC2C2C2, s.getSpans(second, second + 1, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void languageDialogMarksTheSavedLanguageAndPunjabiCanBeChosenBack() {
        prefs().edit().putString("Language", "hi").apply();
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.language, 0);
        TestSupport.idle();
        View dialog = dialogView(main);
        // With "hi" saved, the second radio button is preselected. Clicking the first saves "pa",
        // updates GlobalVariables.locale and finishes the screen.
        assertTrue(((RadioButton) dialog.findViewById(R.id.RB2)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.RB1)).performClick();
        assertEquals("pa", prefs().getString("Language", null));
        assertEquals("pa", GlobalVariables.locale);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOfflineOpensTheSplashAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start();
        // Offline, back starts the splash straight away, without the looper being idled as in
        // ReadingTest's back test.
        main.onBackPressed();
        assertEquals(landingpage.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
