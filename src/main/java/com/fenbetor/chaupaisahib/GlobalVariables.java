package com.fenbetor.chaupaisahib;

import android.app.Application;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenbetor.chaupaisahib.WepApiFiles.CallWebService;

/**
 * Application subclass whose static fields hold shared playback, theme and text state for every
 * screen; the values last only as long as the process.
 */
public class GlobalVariables extends Application {

    // MediaPlayer object for audio playback
    public static MediaPlayer _player;

    /**
     * Language code; "pa", "hi" and "en" select the typeface and text in the meaning dialog.
     */
    public static String locale = "pa";
    public static String path = "fonts/gurblipi.ttf";
    public static String pathHindi = "fonts/gurbanihindi.ttf";
    public static String pathEnglish = "fonts/RobotoRegularEnglish.ttf";

    public static boolean localeChanged;// To check if Language is changed
    public static boolean textSizeChanged;// To check if size of text is changed
    /**
     * Boxed Float; code that unboxes it throws if it is ever set to null.
     */
    public static Float fontsize = 16f; // Size of Gurbani Text

    public static Boolean showSeekbar = false; // Condition to decide if seekbar should be shown on screen or not
    public static boolean isPlaying; // Condition to decide if audio is playing now
    public static boolean isPaused; // Condition to decide if audio is paused now
    public static boolean isStopped; // Condition to decide if audio is stopped now

    // Default value of MyTheme is 'Theme_Blue'
    public static int MyTheme = R.style.Theme_Blue;
    // Default value of seekbar_drawable is 'seekbarprogress_blue'
    public static int seekbar_drawable = R.drawable.seekbarprogress_blue;
    // Default value of button_drawable is 'button_style_blue'
    public static int button_drawable = R.drawable.button_style_blue;
    // Default value of txtView_TextColor is #3B5998
    public static String txtView_TextColor = "#3B5998";

    /**
     * Static references to views keep their activity alive until they are replaced or cleared.
     */
    static public SeekBar seekbar1;
    public static TextView _songCurrentDurationLabel = null, _songTotalDurationLabel = null;
    public static int counter;
    public static int PathTime = 0; // Pathtime for Audio Playback

    @Override public void onCreate() {
        super.onCreate();

        CallWebService callWebService = CallWebService.getInstance(getApplicationContext());
        // Runs once per process start, before any activity is created.
        callWebService.GetAllData(); // Fetch all data from the web service
    }
}
