/*
 * Checks the launch path. The splash is built with the package's launcher intent, and a tap on its
 * root starts MainActivity and finishes the splash. MainActivity then shows twelve tabs, with the
 * first page's Gurmukhi text in the font family named by GlobalVariables.path.
 */
package com.fenbetor.chaupaisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.registerAudio();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetProcess();
    }

    @Test
    public void tapOnTheLauncherOpensTwelvePagesWithPageOneInGurmukhi() {
        Context app = RuntimeEnvironment.getApplication();
        // The splash receives the same intent the launcher would send for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        landingpage splash = Robolectric.buildActivity(landingpage.class, launch).setup().get();

        View root = splash.findViewById(R.id.RL);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A down and an up at (5, 5) with one timestamp make a tap on the root view.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the very intent the splash started, so whatever it carries
        // reaches the new screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(12, tabs.getTabCount());
        for (int i = 0; i < 12; i++) {
            // Tab titles are one-based out of twelve: for example index 0 reads "1/12" and index
            // 11 reads "12/12".
            assertEquals((i + 1) + "/12", tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page views are found by the tag "myview" plus the zero-based index.
        TextView page = pager.findViewWithTag("myview0").findViewById(R.id.page1_data);
        assertEquals(main.getString(R.string.Gurmukhi_page1_data), page.getText().toString());
        // The typeface is read through Robolectric's legacy shadow, whose font description keeps
        // the family name it was created with.
        ShadowLegacyTypeface font = Shadow.extract(page.getTypeface());
        assertEquals(GlobalVariables.path, font.getFontDescription().getFamilyName());
    }
}
