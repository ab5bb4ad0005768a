/*
 * Tests the app's start-up fetch of its settings under Robolectric, against a local MockWebServer.
 * Each test queues an answer, reruns the application's onCreate so the fetch goes to the server,
 * and waits until the answered values are saved in the default SharedPreferences. It then builds
 * MainActivity to check the update dialog and the notification menu item, which read those saved
 * values. The URL system property, the server and the preferences are shared between steps, so the
 * server must be started before its address is published.
 */
package com.fenbetor.chaupaisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebApiTest {
    /**
     * System property the tests set to choose which address the app's start-up fetch goes to.
     */
    private static final String URL_PROPERTY = "chaupaisahib.api.url";
    private static final String STORE = "https://example.org/store/chaupaisahib";
    private final MockWebServer server = new MockWebServer();
    private SharedPreferences prefs;

    /** Robolectric's own app start fetches before @Before: keep it off whatever listens on 8089. */
    @BeforeClass
    public static void closedAddress() {
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:1/");
    }

    @AfterClass
    public static void clearAddress() {
        System.clearProperty(URL_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.registerAudio();
        server.start();
        // server.url("/") gives the base address with a trailing slash, so the request line
        // checked in the first test shows only the path /api/AllData/GetData.
        System.setProperty(URL_PROPERTY, server.url("/").toString());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        closedAddress(); // the next test's own app start
        TestSupport.resetProcess();
    }

    /**
     * Builds the JSON answer. updateRequired is written as a bare JSON boolean and showMessage as
     * a quoted string; for example, record(true, "3.0.5", "Y") gives IsUpdateRequired true,
     * CurrentVersion "3.0.5" and IsShowMessage "Y".
     */
    private static String record(boolean updateRequired, String version, String showMessage) {
        return "{\"AppName\":\"ChaupaiSahib\",\"AdKeyBannerGoogle\":\"ca-app-pub-1/11\","
                + "\"IsUpdateRequired\":" + updateRequired + ",\"CurrentVersion\":\"" + version
                + "\",\"UpdateUrl\":\"" + STORE + "\",\"IsShowMessage\":\"" + showMessage
                + "\",\"MessageTitle\":\"News\",\"MessageBody\":\"Read https://example.org/news\"}";
    }

    /** The app's start against the server's answer; returns the request it sent. */
    private RecordedRequest start(MockResponse answer) throws Exception {
        // The answer is queued before onCreate, so the fetch that onCreate starts receives it;
        // takeRequest gives null if no request arrives within 10 seconds.
        server.enqueue(answer);
        TestSupport.resetProcess();
        ((GlobalVariables) RuntimeEnvironment.getApplication()).onCreate();
        return server.takeRequest(10, TimeUnit.SECONDS);
    }

    private RecordedRequest start(String record, String version) throws Exception {
        RecordedRequest request = start(new MockResponse().setBody(record));
        // The saved version is the signal that the answer was handled. Each test uses a different
        // version for each start, so a value left by an earlier start cannot end the wait early.
        TestSupport.waitFor(() -> version.equals(prefs.getString("CurrentVersionFromWebApi", null)), 5000);
        return request;
    }

    @Test
    public void startFetchSavesTheAnsweredValuesAndAnErrorAnswerKeepsThem() throws Exception {
        RecordedRequest request = start(record(true, "3.0.5", "Y"), "3.0.5");
        assertEquals("POST /api/AllData/GetData HTTP/1.1", request.getRequestLine());
        assertTrue(request.getBody().readUtf8().contains("\"AppName\":\"ChaupaiSahib\""));
        assertTrue(prefs.getBoolean("IsUpdateRequiredFromWebApi", false));
        assertEquals(STORE, prefs.getString("UpdateUrlFromWebApi", null));
        assertEquals("ca-app-pub-1/11", prefs.getString("GoogleBannerAdIdFromWebApi", null));
        assertEquals("News", prefs.getString("MessageTitleFromWebApi", null));

        // Neither the 404 answer nor the empty body changes a saved value, so there is nothing to
        // wait for. The checks below rely on the fixed wait and expect every value from the first
        // answer to remain.
        start(new MockResponse().setResponseCode(404).setBody("{\"error\":\"Unknown AppName\"}"));
        start(new MockResponse().setBody(""));
        TestSupport.waitFor(() -> false, 500); // the answers' callbacks run on OkHttp's thread
        assertEquals("3.0.5", prefs.getString("CurrentVersionFromWebApi", null));
        assertTrue(prefs.getBoolean("IsUpdateRequiredFromWebApi", false));
        assertEquals("News", prefs.getString("MessageTitleFromWebApi", null));
    }

    @Test
    public void updateDialogShowsForAnotherVersionAndUpdateNowOpensTheSavedUrl() throws Exception {
        // 3.0.5 differs from 3.0.4, which the next test treats as the app's own version, so the
        // dialog is expected because IsUpdateRequired is true.
        start(record(true, "3.0.5", "N"), "3.0.5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New update available!",
                ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE, view.getDataString());

        // With an empty saved URL, checkActivities(true) makes Robolectric throw when an intent
        // with no matching activity is started. The test passes only if clicking Update now starts
        // no such intent.
        prefs.edit().putString("UpdateUrlFromWebApi", "").apply();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void noUpdateDialogForTheAppsOwnVersionOrWhenNoUpdateIsRequired() throws Exception {
        // The dialog needs both a version other than 3.0.4 and IsUpdateRequired true. This start
        // has the same version, and the one below has the flag false, so neither shows a dialog.
        start(record(true, "3.0.4", "N"), "3.0.4");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        start(record(false, "3.0.6", "N"), "3.0.6");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationItemFollowsTheFlagAndShowsTheSavedMessage() throws Exception {
        start(record(false, "3.0.4", "N"), "3.0.4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar bar = main.findViewById(R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.notification).isVisible());

        // IsShowMessage "Y" makes the toolbar item visible. Tapping it opens a dialog with the
        // saved MessageTitle and MessageBody.
        start(record(false, "3.0.5", "Y"), "3.0.5");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bar = main.findViewById(R.id.toolbar);
        assertTrue(bar.getMenu().findItem(R.id.notification).isVisible());
        bar.getMenu().performIdentifierAction(R.id.notification, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("News", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals("Read https://example.org/news", ((TextView) shadowOf(dialog).getView()).getText().toString());
    }
}
