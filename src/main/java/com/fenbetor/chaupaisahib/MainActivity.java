package com.fenbetor.chaupaisahib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * MainActivity is the home screen of the application.
 * It manages:
 * - ViewPager for navigation between sections
 * - Audio playback with seek controls
 * - Full screen mode toggle
 * - Play/Pause and Stop functionality
 * - Integration with Google AdMob for banner and interstitial ads
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    // Play Store links for this app and the publisher's other apps
    private static final String MarketDetails = "market://details?id=com.fenbetor.chaupaisahib";
    private static final String GooglePlayStoreDetails = "https://play.google.com/store/apps/details?id=com.fenbetor.chaupaisahib";
    private static final String MarketPublisherPageUrl = "market://search?q=pub:Example+Publisher";
    private static final String GooglePlayStoreMoreApps = "https://play.google.com/store/search?q=example+publisher&c=apps";

    // The floating action button for toggling full screen mode
    private FloatingActionButton fab;

    // The ViewPager for displaying sections of content
    private ViewPager viewPager;

    // AppBar layout containing the toolbar and tabs
    private AppBarLayout appBarLayout;

    // Tabs for navigation between sections
    private TabLayout _tabs;

    // Bottom toolbar with player controls
    private Toolbar _toolbarBottom;

    // Google AdMob interstitial ad instance
    private InterstitialAd _mInterstitialAdGoogle;

    // AudioManager for managing audio focus
    AudioManager audioManager;

    // Listener to handle audio focus changes
    AudioManager.OnAudioFocusChangeListener afChangeListener;


    // LinearLayout container for the banner ad
    LinearLayout bannerAdContainer;

    // Listener for call state changes, registered in onCreate and removed in onDestroy
    ListenToPhoneState phoneStateListener;

    // Handler for updating the seek bar progress
    Handler handler = new Handler();

    /**
     * Runnable to update the seek bar and manage UI elements.
     * Updates the playback progress, displays current time, and stops playback at the end.
     */
    final Runnable progressRunnable = new Runnable() {

        // Runs on the main thread through the field Handler. It reads GlobalVariables._player and
        // seekbar1, so both must be set before it is first posted.
        @Override
        public void run() {

            // Save current playback time to preferences
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
            // The position is saved every tick so a later Play can offer to resume from about the
            // last second heard.
            editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition());
            editor.apply();

            // Update the seek bar and display current playback time
            GlobalVariables.seekbar1.setProgress(GlobalVariables._player.getCurrentPosition());
            GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));

            // Stop the player and reset UI if the playback has reached the end
            if (GlobalVariables.seekbar1.getProgress() == GlobalVariables._player.getDuration() || (GlobalVariables.isPlaying && !GlobalVariables._player.isPlaying())) {

                // The saved positions are cleared before the player is recreated, so a finished
                // recitation does not offer a resume prompt next time.
                setPathTime();
                GlobalVariables.seekbar1.setProgress(0);
                GlobalVariables.seekbar1.setVisibility(View.GONE);
                GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
                GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

                // After stop() a MediaPlayer cannot start again without being prepared, so a fresh
                // player is created from the raw resource to keep GlobalVariables._player always
                // ready to play.
                GlobalVariables._player.stop();
                GlobalVariables._player.release();
                GlobalVariables._player = MediaPlayer.create(GlobalVariables.seekbar1.getContext(), R.raw.audiofile);

                _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
                _toolbarBottom.getMenu().getItem(0).setTitle("Play");

                GlobalVariables.isStopped = true;
                GlobalVariables.isPlaying = false;
                GlobalVariables.isPaused = false;
                GlobalVariables.showSeekbar = false;

                // Abandon audio focus
                audioManager.abandonAudioFocus(afChangeListener);

                // Show a toast message
                Toast.makeText(GlobalVariables.seekbar1.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();


                // Show interstitial ad if available
                if (_mInterstitialAdGoogle != null) {

                    // When an interstitial is showing, only this activity is finished here. The
                    // ad's dismissal callback then calls previousActivity() to open the landing
                    // page.
                    _mInterstitialAdGoogle.show(MainActivity.this);
                    finish();
                } else {
                    // Without a loaded interstitial, the app goes straight back to the landing
                    // page.
                    previousActivity();

                }
            }

            // Repeat the runnable after 1 second
            handler.postDelayed(this, 1000);

        }
    };


    /**
     * OnCreate method to initialize the activity.
     * - Sets up the theme and layout.
     * - Initializes the toolbar, navigation drawer, and viewpager.
     * - Menu items are also set up for audio controls and navigation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retrieve stored preferences to load theme and layout settings
        SharedPreferences preference1 = PreferenceManager.getDefaultSharedPreferences(this);

        // Set the theme based on stored preferences
        setTheme(preference1.getInt("Theme", GlobalVariables.MyTheme));

        setContentView(R.layout.main); // Sets the main layout file

        // Check whether an app update is required
        GetAppVersionAndCheck();

        // Initialize the MobileAds SDK to enable Google Ads
        MobileAds.initialize(this, initializationStatus -> {
        });

        // START Google Advertising ############
        // Load a banner ad for the main activity
        this.loadGoogleBannerAd();
         // Load an interstitial ad to be ready for display
        this.loadGoogleInterstitialAd();

        // Setting up the app bar layout and toolbar
        appBarLayout = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);// Set the toolbar as the app bar

        // Set up the navigation drawer layout
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Handle item selection in the navigation drawer
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        CoordinatorLayout coordinator = findViewById(R.id.main_coordinatelayout);

        // Initialize the bottom toolbar and inflate menu items
        _toolbarBottom = findViewById(R.id.toolbar_bottom);
        _toolbarBottom.inflateMenu(R.menu.player_menu_items);

        // Apply night mode settings if enabled
        String NightMode = preference1.getString("NightMode", "No");
        if (NightMode != null && NightMode.equals("Yes")) {

            // Dark mode settings for layout
            coordinator.setBackgroundColor(getResources().getColor(R.color.blackColor));
            navigationView.setBackgroundColor(getResources().getColor(R.color.blackColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));

            _toolbarBottom.getMenu().getItem(5).setIcon(R.drawable.ic_nightmode_on_white); // Night mode icon
            _toolbarBottom.getMenu().getItem(5).setTitle("NightMode");
            toolbar.setPopupTheme(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark);

        } else {

            // Light mode settings for layout
            coordinator.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            navigationView.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLACK));
            toolbar.setPopupTheme(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Light);

            _toolbarBottom.getMenu().getItem(5).setIcon(R.drawable.ic_nightmode_white); // Night mode icon
            _toolbarBottom.getMenu().getItem(5).setTitle("NightMode");

        }

        // Adjust the position of the header image considering status bar height
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Get the header view from the navigation drawer
        View headerView = navigationView.getHeaderView(0);
        ImageView imageView = headerView.findViewById(R.id.imageView);

        // Adjust the top margin of the header image
        ViewGroup.MarginLayoutParams layoutParamsImageView = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParamsImageView.topMargin = statusBarHeight;
        imageView.setLayoutParams(layoutParamsImageView);

        // Initialize ViewPager and TabLayout for navigation
        viewPager = findViewById(R.id.viewpager);
        _tabs = findViewById(R.id.tabs);

        // Set up the ViewPager with the custom pager adapter
        SectionsPagerAdapter mPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Setting up the view pager with its adapter, tabs, and animations
        viewPager.setAdapter(mPagerAdapter);// Set the pager adapter for page content
        _tabs.setupWithViewPager(viewPager);
        viewPager.setPageTransformer(true, new RotateDownTransformer());// Set page transformation animation
        // A limit of 12 keeps every page of the 12-page adapter alive, so findViewWithTag("myview"
        // + index) can find any page's view.
        viewPager.setOffscreenPageLimit(12);// Set the number of pages to keep in memory
        // The saved page index is restored with a smooth scroll. The adapter has 12 pages, so
        // stored values are expected to be 0 to 11.
        viewPager.setCurrentItem(preference1.getInt("PageNumberChaupaiSahib", 0), true);// Load the last viewed page

        // Setting the app language from preferences or using default (Punjabi)
        final String Language = preference1.getString("Language", "pa");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Update text view content when the page is scrolled
                gettextviews_dynamic(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()), preference1.getFloat("fontsize", GlobalVariables.fontsize));
                saveLanguage(Language);
            }

            @Override
            public void onPageSelected(int position) {
                // Update text view content and save the current page
                gettextviews_dynamic(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()), preference1.getFloat("fontsize", GlobalVariables.fontsize));
                SharedPreferences.Editor editor = preference1.edit();
                editor.putInt("PageNumberChaupaiSahib", position);
                editor.apply();
                // The position was just written, so this reads it back and re-selects the same
                // page.
                viewPager.setCurrentItem(preference1.getInt("PageNumberChaupaiSahib", position));
                saveLanguage(Language);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Handle play, pause, and stop aspect of the audio
        /*============================================*/
        _toolbarBottom = findViewById(R.id.toolbar_bottom);//Find bottom toolbar (its menu was inflated above)
        GlobalVariables._songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);//Song current duration level
        GlobalVariables._songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);//Total duration label
        GlobalVariables.seekbar1 = findViewById(R.id.seekBar1);//seekbar

        // Apply the seekbar background from preferences or the default drawable
        int ThemeColor = preference1.getInt("SeekbarTheme", GlobalVariables.seekbar_drawable);
        GlobalVariables.seekbar1.setBackgroundResource(ThemeColor);

        /*============================================*/
        // Handling the different states of the player (playing, paused, stopped)
        if (GlobalVariables.isPlaying == true) {
            // If audio is playing, set pause icon and show seekbar with durations
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_pause_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Pause");
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
            GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
            handler.postDelayed(progressRunnable, 1000);

        } else if (GlobalVariables.isPaused == true) {
            // If audio is paused, set play icon and show seekbar with durations
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Play");
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
            GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
        } else {
            // If audio is stopped, hide the seekbar and labels
            if (GlobalVariables._player != null) {
                GlobalVariables._player.release();
            }
            GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);
            GlobalVariables.seekbar1.setVisibility(View.GONE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);
        }
        // This must run after _player is assigned, because it reads getDuration() for the seekbar
        // maximum.
        PrepareSeekbar();


        // Listener for seekbar changes by the user
        GlobalVariables.seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Update the player's position if the seekbar progress is changed by the user
                if (fromUser) {
                    // seekTo is only issued for user drags. Programmatic setProgress calls from
                    // the runnable would otherwise seek the player to its own position every
                    // second.
                    GlobalVariables._player.seekTo(seekBar.getProgress());
                    GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
                }

                // The label is refreshed for every progress change, including the once-a-second
                // updates from progressRunnable.
                GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));

                // End of playback, as in progressRunnable. A user drag to the very end of
                // the bar also triggers a full stop and leaves the screen.
                if (seekBar.getProgress() == GlobalVariables._player.getDuration() || GlobalVariables._songCurrentDurationLabel.getText().equals("08:20")) {

                    setPathTime();
                    seekBar.setProgress(0);
                    seekBar.setVisibility(View.GONE);
                    GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
                    GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

                    GlobalVariables._player.stop();
                    GlobalVariables._player.release();
                    GlobalVariables._player = MediaPlayer.create(seekBar.getContext(), R.raw.audiofile);

                    // Reset the icon to play
                    _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
                    _toolbarBottom.getMenu().getItem(0).setTitle("Play");

                    GlobalVariables.isStopped = true;
                    GlobalVariables.isPlaying = false;
                    GlobalVariables.isPaused = false;
                    GlobalVariables.showSeekbar = false;

                    audioManager.abandonAudioFocus(afChangeListener);

                    // Show a toast message
                    Toast.makeText(seekBar.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();

                    // Show an interstitial ad if available
                    if (_mInterstitialAdGoogle != null) {

                        _mInterstitialAdGoogle.show(MainActivity.this);
                        finish();
                    } else {
                        previousActivity();

                    }
                }
            }

            // Required method, but not used in this case
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Disable zoom in or zoom out based on the current font size of the text views
       /*======================================================================*/
        final SharedPreferences.Editor editor1 = preference1.edit();
        float mFontSize = preference1.getFloat("fontsize", GlobalVariables.fontsize);

        // Disable zoom in option if font size is at maximum
        if (mFontSize == 50) {
            _toolbarBottom.getMenu().getItem(3).setEnabled(false);
            Drawable DisabledIcon = _toolbarBottom.getMenu().getItem(3).getIcon();
            DisabledIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            _toolbarBottom.getMenu().getItem(3).setEnabled(true);
            Drawable EnabledIcon = _toolbarBottom.getMenu().getItem(3).getIcon();
            // Multiplying by white leaves the icon unchanged, which undoes the grey disabled tint.
            EnabledIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }

        // Disable zoom out option if font size is at minimum
        if (mFontSize == 14) {
            _toolbarBottom.getMenu().getItem(4).setEnabled(false);
            Drawable DisabledIcon = _toolbarBottom.getMenu().getItem(4).getIcon();
            DisabledIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            _toolbarBottom.getMenu().getItem(4).setEnabled(true);
            Drawable EnabledIcon = _toolbarBottom.getMenu().getItem(4).getIcon();
            EnabledIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }

        // To obtain the current behaviour of audio focus, handle audio focus changes
        /*============================================*/
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The listener is created after the seekbar listener and progressRunnable that call
        // abandonAudioFocus with it. Those paths only run once playback has started, after this
        // assignment.
        afChangeListener = focusChange -> {
            // A permanent focus loss stops and resets the player. A transient loss, with or
            // without ducking, only pauses, so a later AUDIOFOCUS_GAIN can resume it.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Stop(); // Full loss of audio focus
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Pause(); // Temporary loss of audio focus

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                Pause();// Sudden loss of audio focus that allows ducking
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Play() only resumes when isPaused is true, so a focus gain never starts playback
                // that the user had stopped.
                Play();// sudden gain of audio focus

            }
        };

        // To handle menu item clicks in the bottom toolbar
        /*============================================*/
        _toolbarBottom.setOnMenuItemClickListener(item -> {

            // Actions are chosen by the item's current title, not its id. The play item's title is
            // switched between "Play" and "Pause" to pick the branch, so the titles here must
            // match the setTitle calls exactly.
            switch (item.getTitle().toString()) {

                case "Play":

                    // If audio is paused, resume playback
                    if (GlobalVariables.isPaused == true) {

                        // Prepare and display seekbar
                        PrepareSeekbar();
                        GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
                        GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
                        GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
                        GlobalVariables._player.start();
                        handler.postDelayed(progressRunnable, 1000);

                        // Change the play icon to pause
                        item.setIcon(R.drawable.ic_pause_white);
                        item.setTitle("Pause");
                        GlobalVariables.isPlaying = true;
                        GlobalVariables.isPaused = false;
                        GlobalVariables.isStopped = false;
                        GlobalVariables.showSeekbar = true;

                        show_hide_BannerAd();

                        Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();

                    } else {

                        // Starting at 0 means that with no AudioManager none of the branches below
                        // match, and only the resume dialog runs.
                        int result = 0;

                        // Require audio focus for playback
                        if (audioManager != null) {
                            result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        }

                        // requestAudioFocus returns a request result, not a focus-change constant.
                        // Only the GRANTED branch is expected to match here.
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            Play();
                        } else if (result == AudioManager.AUDIOFOCUS_LOSS) {
                            // request failed
                            Pause();
                        } else if (result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            Pause();

                        } else if (result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                            Pause();
                        }
                        // This runs whatever the focus result was. It decides whether to resume
                        // from a saved point or start from 0.
                        showResumePathAlert(item);
                    }
                    return true;

                case "Pause":

                    // Pause playback if currently playing
                    if (GlobalVariables.isPlaying == true && GlobalVariables._player.isPlaying()) {
                        GlobalVariables._player.pause();
                        item.setIcon(R.drawable.ic_play_white);
                        item.setTitle("Play");
                        GlobalVariables.isPaused = true;
                        GlobalVariables.isPlaying = false;
                        GlobalVariables.isStopped = false;
                        GlobalVariables.showSeekbar = true;
                        show_hide_BannerAd();
                        Toast.makeText(this, "Path is Paused", Toast.LENGTH_SHORT).show();
                    }
                    return true;

                case "Stop":

                    // Stop playback if the audio is playing or paused
                    if (GlobalVariables._player == null) {
                        Toast.makeText(this, "Path is not Playing", Toast.LENGTH_SHORT).show();
                    } else if ((GlobalVariables._player.isPlaying() || GlobalVariables.isPaused)) {

                        // The last periodically saved position is copied to PathTimeWhenStopped,
                        // so a manual stop can still be resumed later.
                        int CurrentPathTime = preference1.getInt("PathTime", GlobalVariables.PathTime);
                        final SharedPreferences.Editor editor = preference1.edit();
                        editor.putInt("PathTimeWhenStopped", CurrentPathTime);
                        editor.apply();

                        GlobalVariables.seekbar1.setProgress(0);
                        GlobalVariables.seekbar1.setVisibility(View.GONE);
                        GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
                        GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

                        // The player is replaced after stop() for the same reason as in
                        // progressRunnable.
                        GlobalVariables._player.stop();
                        GlobalVariables._player.release();
                        GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);

                        // Reset the icon to play
                        _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
                        _toolbarBottom.getMenu().getItem(0).setTitle("Play");

                        GlobalVariables.isStopped = true;
                        GlobalVariables.isPlaying = false;
                        GlobalVariables.isPaused = false;
                        GlobalVariables.showSeekbar = false;
                        show_hide_BannerAd();

                        audioManager.abandonAudioFocus(afChangeListener);

                        Toast.makeText(this, "Path is Stopped", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(this, "Path is not Playing", Toast.LENGTH_SHORT).show();
                    }

                    return true;

                // Show meaning of the pages
                case "Meaning":
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    // Any existing dialog tagged "dialog" is removed first, so only one dialog
                    // fragment with that tag is ever shown.
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Create & show the dialog
                    DialogFragment newFragment = PageMeaning.newInstance(null);
                    newFragment.show(ft, "dialog");

                    // Save the selected page for the meaning dialog
                    editor1.putInt("SelectedMeaningPage", _tabs.getSelectedTabPosition());
                    editor1.apply();

                    return true;

                // Handle zooming out (reducing font size)
               /* ======================
                 */

                case "ZoomOut":
                    float mFontSize2 = preference1.getFloat("fontsize", GlobalVariables.fontsize);

                    // Decrease the font size if above minimum
                    if (mFontSize2 == 16) {
                        item.setEnabled(false);
                        Drawable DisabledIcon = item.getIcon();
                        DisabledIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        _toolbarBottom.getMenu().getItem(3).setEnabled(true);
                        Drawable EnabledIcon = _toolbarBottom.getMenu().getItem(3).getIcon();
                        EnabledIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        mFontSize2 = mFontSize2 - 2;
                        editor1.putFloat("fontsize", mFontSize2);


                    } else if (mFontSize2 == 14) {
                        // Already at minimum size
                    } else {
                        _toolbarBottom.getMenu().getItem(3).setEnabled(true);
                        Drawable EnabledIcon = _toolbarBottom.getMenu().getItem(3).getIcon();
                        EnabledIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        mFontSize2 = mFontSize2 - 2;
                        editor1.putFloat("fontsize", mFontSize2);

                    }

                    // Only the visible page is resized immediately. Other pages pick up the stored
                    // "fontsize" through onPageScrolled and onPageSelected.
                    gettextviews_dynamic(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()), mFontSize2);

                    editor1.apply();
                    return true;
                /* ======================
                 */
                case "NightMode":

                    showNightModePopup();

                    return true;

                case "ZoomIn":

                    float mFontSize1 = preference1.getFloat("fontsize", GlobalVariables.fontsize);

                    // Increase the font size if below maximum
                    if (mFontSize1 == 48) {

                        item.setEnabled(false);
                        Drawable DisabledIcon1 = item.getIcon();
                        DisabledIcon1.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        _toolbarBottom.getMenu().getItem(4).setEnabled(true);
                        Drawable EnabledIcon1 = _toolbarBottom.getMenu().getItem(4).getIcon();
                        EnabledIcon1.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        mFontSize1 = mFontSize1 + 2;
                        editor1.putFloat("fontsize", mFontSize1);


                    } else if (mFontSize1 >= 50) {

                        item.setEnabled(false);
                        Drawable DisabledIcon1 = item.getIcon();
                        DisabledIcon1.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    } else {
                        _toolbarBottom.getMenu().getItem(4).setEnabled(true);
                        Drawable EnabledIcon = _toolbarBottom.getMenu().getItem(4).getIcon();
                        EnabledIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        mFontSize1 = mFontSize1 + 2;
                        editor1.putFloat("fontsize", mFontSize1);
                    }


                    gettextviews_dynamic(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()), mFontSize1);

                    editor1.apply();

                    return true;

                default:
            }
            // Every toolbar click reports itself as handled, including unknown titles.
            return true;

        });

        /*============================================*/
       // Saves the app's language from user preferences or default settings
        saveLanguage(Language);

        // Increment the app's launch count in the preferences
        AppPreferences.getInstance(getApplicationContext()).incrementLaunchCount();

        // Show a rating dialog at certain launch counts
        showRateAppDialogIfNeeded();


        /*=============================================================*/
        // Set up the floating action button (FAB) for full-screen mode and set its click listener
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            Exit_FullScreen();
        });

        // Hide the FAB initially
        fab.setVisibility(View.INVISIBLE);

        // Initialize PhoneStateListener to listen for call state changes
        phoneStateListener = new ListenToPhoneState(this);

        // Obtain access to the telephony manager to monitor phone call events
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Register the listener to handle call state changes (e.g., incoming call)
            // ListenToPhoneState will handle what actions to take during call events
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Load and configure a Google banner ad at the bottom of the activity.
     * Retrieves the ad unit ID from preferences or falls back to a default value.
     * Called in the onCreate method.
     */
    void loadGoogleBannerAd(){

        // Retrieve ad unit ID from preferences, default to a live banner ad unit ID if not set
        SharedPreferences preferenceAds = PreferenceManager.getDefaultSharedPreferences(this);
        // An ad unit id stored from the web API overrides the built-in resource id. The resource
        // is used only when the key is absent.
        String AdUnitId = preferenceAds.getString("GoogleBannerAdIdFromWebApi", getString(R.string.google_live_banner_ad_unit_id));

        // Find the container in the layout where the banner ad will be placed
        bannerAdContainer = findViewById(R.id.banner_container);

        // Create a new AdView instance for the banner ad
        AdView mAdView = new AdView(this); // Create an ad.

        // Set the ad size to standard banner size
        mAdView.setAdSize(AdSize.BANNER); // Set the ad size.

        // Set the ad unit ID to the retrieved or default value
        if (AdUnitId != null) {
            mAdView.setAdUnitId(AdUnitId); // Set the ad unit ID for the Ad.
        }

        // Load a generic ad request
        AdRequest adRequest = new AdRequest.Builder().build(); // Create an ad request.
        // The ad is loaded before the listener is attached and before the view is added to the
        // container. The load result still reaches the listener because the callbacks arrive later
        // on the main thread.
        mAdView.loadAd(adRequest); // Load the ad with the ad request.

        // Set the layout parameters to match the parent container
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mAdView.setLayoutParams(layoutParams);

        // Add the banner ad view to the container
        bannerAdContainer.addView(mAdView);

        // Set an AdListener to handle ad events (loading, errors, etc.)
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Called when the ad is successfully loaded
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Called when the ad fails to load
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Called when the ad is opened (e.g., full-screen)
            }

            @Override
            public void onAdClicked() {
                // Called when the ad is clicked by the user
            }

            @Override
            public void onAdClosed() {
                // Called when the ad is closed by the user
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Load and configure a Google interstitial ad for full-screen display.
     * Sets up a callback to handle ad loading success or failure.
     */
    public void loadGoogleInterstitialAd() {
        // Load a generic ad request for the interstitial ad
        AdRequest mAdRequest = new AdRequest.Builder().build();

        InterstitialAdLoadCallback mAdLoadCallback;

        // Retrieve ad unit ID from preferences, default to the live interstitial ad unit ID resource if not set
        SharedPreferences preferenceAds = PreferenceManager.getDefaultSharedPreferences(this);
        String googleAdUnitId = preferenceAds.getString("GoogleInterstitialAdIdFromWebApi", getString(R.string.google_live_interstitial_ad_unit_id));

        // Load the interstitial ad if the ad unit ID is valid
        if (googleAdUnitId != null) {
            // Callback to handle ad loading success or failure
            mAdLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    // Store the loaded ad in the _mInterstitialAdGoogle variable
                    _mInterstitialAdGoogle = interstitialAd;

                    // Set a FullScreenContentCallback to handle ad display events
                    _mInterstitialAdGoogle.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when the ad is dismissed
                            _mInterstitialAdGoogle = null;
                            previousActivity();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when the ad fails to show
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when the ad is shown
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Called when the ad fails to load
                    _mInterstitialAdGoogle = null;

                }
            };

            // Load the interstitial ad with the ad request and callback
            InterstitialAd.load(this, googleAdUnitId, mAdRequest, mAdLoadCallback);

        }

    }

    /**
     * Navigate to the previous activity (landingpage) and finish the current activity.
     */
    void previousActivity() {
        Intent intent = new Intent(MainActivity.this, landingpage.class);
        startActivity(intent);
        finish(); // Close MainActivity when navigating away
    }

    // A helper function to start playing a path if the conditions are met.
    /*=============================================*/
    public void Play() {

        // Check if the path is currently paused before proceeding.
        if (GlobalVariables.isPaused == true) {

            // Prepare and display the progress bar and labels for the current playing path.
            PrepareSeekbar();
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);

            // Resume the player from its paused position.
            GlobalVariables._player.start();

            // Use a handler to regularly update the progress bar while the path is playing.
            handler.postDelayed(progressRunnable, 1000);

            // Change the play button icon to a pause button and set its title to "Pause".
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_pause_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Pause");

            // Update the state of the player to show that it's playing, not paused, and not stopped.
            GlobalVariables.isPlaying = true;
            GlobalVariables.isPaused = false;
            GlobalVariables.isStopped = false;
            GlobalVariables.showSeekbar = true;

            // Call a method to show or hide banner ads.
            show_hide_BannerAd();

            // Show a quick message to indicate the path is now playing.
            Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();
        }

    }

    /* To pause the audio of the app*/
    public void Pause() {

        // Only pause if the player is currently playing.
        if (GlobalVariables.isPlaying == true && GlobalVariables._player.isPlaying()) {
            // Pause the audio playback.
            GlobalVariables._player.pause();

            // Change the play/pause button icon to a play icon and update its title.
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Play");

            // Update the player state to reflect that it's paused, with the seekbar still shown.
            GlobalVariables.isPaused = true;
            GlobalVariables.isPlaying = false;
            GlobalVariables.isStopped = false;
            GlobalVariables.showSeekbar = true;

            // Call a method to show or hide banner ads.
            show_hide_BannerAd();

            // Show a quick message to indicate that the audio has been paused.
            Toast.makeText(this, "Path is Paused", Toast.LENGTH_SHORT).show();
        }

    }

    /* To stop the audio and reset the app state */
    public void Stop() {

        // An empty branch for a null player means Stop() is a no-op when nothing was created.
        if (GlobalVariables._player == null) {
            // Nothing to stop
        } else if ((GlobalVariables._player.isPlaying() || GlobalVariables.isPaused)) {

            // Retrieve the current saved PathTime preference to store the time when stopped.
            int CurrentPathTime = PreferenceManager.getDefaultSharedPreferences(this).getInt("PathTime", GlobalVariables.PathTime);
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("PathTimeWhenStopped", CurrentPathTime);
            editor.apply();

            // Hide the progress bar and duration labels, then reset the seek bar progress to 0.
            GlobalVariables.seekbar1.setProgress(0);
            GlobalVariables.seekbar1.setVisibility(View.GONE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

            // Stop the current player.
            GlobalVariables._player.stop();
            GlobalVariables._player.release();

            // Create a new MediaPlayer instance with the audio file to reset for future use.
            GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);

            // Change the play/pause button icon back to play and reset the button title.
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Play");

            // Update the player state to reflect that it's stopped.
            GlobalVariables.isStopped = true;
            GlobalVariables.isPlaying = false;
            GlobalVariables.isPaused = false;
            GlobalVariables.showSeekbar = false;

            // Call a method to show or hide banner ads.
            show_hide_BannerAd();

            // Release audio focus.
            audioManager.abandonAudioFocus(afChangeListener);

            // Show a quick message to indicate that the audio has been stopped.
            Toast.makeText(this, "Path is Stopped", Toast.LENGTH_SHORT).show();
        }

    }

    // Method to switch to full-screen mode by hiding the UI elements not needed in full-screen view.
    public void Enter_FullScreen() {

        // Set up SharedPreferences editor for saving preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isFullScreen", "Yes");
        editor.apply();

        // Hide various UI elements to enter full-screen mode.
        this.appBarLayout.setVisibility(View.INVISIBLE);
        this._tabs.setVisibility(View.INVISIBLE);
        _toolbarBottom.setVisibility(View.INVISIBLE);
        bannerAdContainer.setVisibility(View.INVISIBLE);
        GlobalVariables.seekbar1.setVisibility(View.INVISIBLE);
        GlobalVariables._songCurrentDurationLabel.setVisibility(View.INVISIBLE);
        GlobalVariables._songTotalDurationLabel.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.VISIBLE);

        // Set the FAB color and icon based on the Night Mode setting.
        String NightMode = preferences.getString("NightMode", "No");
        if (NightMode != null && NightMode.equals("Yes")) {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
            fab.setImageResource(R.drawable.ic_fullscreen_exit_black);
        } else {
            String ColorCode = preferences.getString("txtViewTextColor", GlobalVariables.txtView_TextColor);
            // Color.parseColor throws on a malformed string, so "txtViewTextColor" must hold a
            // valid #RRGGBB value, as setNightMode writes.
            int txtViewTextColor_Drawable = Color.parseColor(ColorCode);
            fab.setBackgroundTintList(ColorStateList.valueOf(txtViewTextColor_Drawable));
            fab.setImageResource(R.drawable.ic_fullscreen_exit_white);
        }
    }

    // Method to exit full-screen mode and restore the UI elements.
    public void Exit_FullScreen() {
        // Set up SharedPreferences editor for saving preferences.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("isFullScreen", "No");
        editor.apply();

        // Show various UI elements to exit full-screen mode.
        this.appBarLayout.setVisibility(View.VISIBLE);
        this._tabs.setVisibility(View.VISIBLE);
        _toolbarBottom.setVisibility(View.VISIBLE);
        bannerAdContainer.setVisibility(View.VISIBLE);
        // If media playing, display seek bar and duration labels.
        if (GlobalVariables.isPlaying == true || GlobalVariables.isPaused == true) {
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
        }

        fab.setVisibility(View.INVISIBLE);

    }

    // helper method to start playing the path from a given position.
    /*=========================================*/
    public void PlayPath(MenuItem item, int position) {

        Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();

        // Update the seek bar and set the player position to the specified time.
        GlobalVariables.seekbar1.setProgress(position);
        GlobalVariables._player.seekTo(position);

        // Update the current time label based on the player's current time.
        GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));

        // Start or resume the player.
        GlobalVariables._player.start();

        // Use a handler to regularly update the player's progress while it's playing.
        handler.postDelayed(progressRunnable, 1000);//call the runnable task for playing the path
        // PrepareSeekbar runs after the state flags were last set. When coming from the stopped
        // state, isPlaying and isPaused are still false here, so the current label is reset to
        // "00.00" until the first tick.
        PrepareSeekbar();

        // Show the progress bar and duration labels to indicate that the player is active.
        GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
        GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);//show seek bar,current duration and total duration
        GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);

        // Update the toolbar icon and title to show "Pause" since the player is playing.
        item.setIcon(R.drawable.ic_pause_white);
        item.setTitle("Pause");

        // Update the player state to indicate that it's playing, not paused or stopped.
        GlobalVariables.isPlaying = true;
        GlobalVariables.isPaused = false;
        GlobalVariables.isStopped = false;
        GlobalVariables.showSeekbar = true;//The seekbar is now visible

        // Call a method to show or hide banner ads.
        show_hide_BannerAd();

    }

    /*=========================================*/
    /*Show Popup alert when the user presses play*/
    private void showResumePathAlert(final MenuItem item) {

        // Get the stored path time from shared preferences
        int CurrentPathTime = PreferenceManager.getDefaultSharedPreferences(this).getInt("PathTime", GlobalVariables.PathTime);

        int PathTimeWhenStopped = PreferenceManager.getDefaultSharedPreferences(this).getInt("PathTimeWhenStopped", GlobalVariables.PathTime);

        // Both saved positions are merged into the single resume point. Example: PathTime 0 and
        // PathTimeWhenStopped 95000 resume at 95000. PathTime 40000 and PathTimeWhenStopped 0 keep
        // 40000. Both 40000 and 95000 take the larger, 95000.
        if (CurrentPathTime == 0 && PathTimeWhenStopped != 0) {

            CurrentPathTime = PathTimeWhenStopped;

        } else if (CurrentPathTime != 0 && PathTimeWhenStopped == 0) {
            // Keep the current path time

        } else {
            // This branch also covers both values being zero, where the maximum stays 0 and the
            // dialog below is skipped.
            CurrentPathTime = Math.max(CurrentPathTime, PathTimeWhenStopped);

        }

        // PathTime is stored globally because the Resume button's lambda reads
        // GlobalVariables.PathTime when it is clicked, not a captured local value.
        GlobalVariables.PathTime = CurrentPathTime;

        // If the elapsed time is not zero, show the resume path alert dialog
        if (CurrentPathTime != 0) {

            TextView message = new TextView(this);
            final SpannableString s = new SpannableString(getString(R.string.resumePlay_Message));
            Linkify.addLinks(s, Linkify.WEB_URLS);
            message.setText(s);
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setTextColor(Color.parseColor("#468ED0"));
            message.setPadding(70, 20, 20, 20);

            TextView title = new TextView(this);
            title.setText(getString(R.string.resumePlay_Title));
            title.setPadding(70, 30, 20, 30);
            title.setTextSize(20);

            AlertDialog.Builder builder;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String NightMode = preferences.getString("NightMode", "No");
            if (NightMode != null && NightMode.equals("Yes")) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
                title.setTextColor(Color.WHITE);
            } else {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
                title.setTextColor(Color.BLACK);
            }

            // Resume reads GlobalVariables.PathTime at click time, and Start New plays from 0.
            // Dismissing the dialog any other way starts nothing.
            builder.setPositiveButton(getString(R.string.resumePlay_btnResume), (dialog, which) -> PlayPath(item, GlobalVariables.PathTime));

            builder.setNeutralButton(getString(R.string.resumePlay_btnNew), (dialog, which) -> PlayPath(item, 0));

            builder.setView(message);
            builder.setCustomTitle(title);

            AlertDialog alertResumePath = builder.create();
            alertResumePath.show();
        } else {
            PlayPath(item, 0);
        }
    }

    // Method to set the app's night mode (Yes or No) and apply the corresponding theme
    public void setNightMode(String NightMode) {
        // Get the SharedPreferences editor
        SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences1.edit();

        // If Night Mode is set to "Yes", apply dark theme settings
        if (NightMode.equals("Yes")) {
            setTheme(R.style.Theme_DarkMode);
            GlobalVariables.MyTheme = R.style.Theme_DarkMode;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_darkmode;
            GlobalVariables.button_drawable = R.drawable.button_style_darkmode;
            // The same colour is kept in memory and in preferences, so Enter_FullScreen and later
            // launches see the same value.
            GlobalVariables.txtView_TextColor = "#778899";
            editor.putInt("Theme", R.style.Theme_DarkMode);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_darkmode);
            editor.putInt("ButtonDrawable", R.drawable.button_style_darkmode);
            editor.putString("txtViewTextColor", "#778899");
            editor.putString("PrimaryColor1", "#23282d");
            editor.putString("PrimaryColor2", "#47515b");
            editor.putString("PrimaryColor3", "#778899");
            editor.apply();
        }

        // If Night Mode is set to "No", apply light theme settings
        if (NightMode.equals("No")) {
            setTheme(R.style.Theme_Yellow);
            GlobalVariables.MyTheme = R.style.Theme_Yellow;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_yellow;
            GlobalVariables.button_drawable = R.drawable.button_style_yellow;
            GlobalVariables.txtView_TextColor = "#d57401";
            editor.putInt("Theme", R.style.Theme_Yellow);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_yellow);
            editor.putInt("ButtonDrawable", R.drawable.button_style_yellow);
            editor.putString("txtViewTextColor", "#d57401");
            editor.putString("PrimaryColor1", "#b26b00");
            editor.putString("PrimaryColor2", "#4c2e00");
            editor.putString("PrimaryColor3", "#FF9A00");
            editor.apply();
        }

        // Store the Night Mode preference
        editor.putString("NightMode", NightMode);
        editor.apply();

        // Restart the main activity to apply the new theme
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        startActivity(intent);
        finish(); // Close the current activity
    }

    // Method to show the night mode popup (dialog) based on the current Night Mode setting
    public void showNightModePopup() {

        // Hide the keyboard if it is open
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = MainActivity.this.findViewById(android.R.id.content);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Retrieve the current Night Mode preference
        SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        String NightMode = preferences1.getString("NightMode", "No");

        TextView message = new TextView(this);

        AlertDialog.Builder builder;

        // Show a different dialog based on whether Night Mode is enabled or disabled
        if (NightMode != null && NightMode.equals("No")) {
            // Dialog to prompt enabling Night Mode (Dark Mode)

            final SpannableString s = new SpannableString(getString(R.string.NightMode_Message));
            Linkify.addLinks(s, Linkify.WEB_URLS);
            message.setText(s);
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setTextColor(Color.parseColor("#468ED0"));
            message.setPadding(70, 20, 20, 20);

            TextView title = new TextView(this);
            title.setText(getString(R.string.NightMode_Title));
            title.setPadding(70, 30, 20, 30);
            title.setTextSize(20);
            title.setTextColor(Color.BLACK);

            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
            builder.setPositiveButton(getString(R.string.NightMode_btnYes), (dialog, which) -> setNightMode("Yes"));

            builder.setNeutralButton(getString(R.string.NightMode_btnNo), (dialog, which) -> dialog.dismiss());

            builder.setView(message);
            builder.setCustomTitle(title);

        } else {
            // Dialog to prompt disabling Night Mode (Light Mode)
            final SpannableString s = new SpannableString(getString(R.string.NightMode_Message1));
            Linkify.addLinks(s, Linkify.WEB_URLS);
            message.setText(s);
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setTextColor(Color.parseColor("#468ED0"));
            message.setPadding(70, 20, 20, 20);

            TextView title = new TextView(this);
            title.setText(getString(R.string.NightMode_Title1));
            title.setPadding(70, 30, 20, 30);
            title.setTextSize(20);
            title.setTextColor(Color.WHITE);

            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
            builder.setPositiveButton(getString(R.string.NightMode_btnYes), (dialog, which) -> setNightMode("No"));

            builder.setNeutralButton(getString(R.string.NightMode_btnNo), (dialog, which) -> dialog.dismiss());

            builder.setView(message);
            builder.setCustomTitle(title);

        }

        // Show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }


    /*=========================================
     *Methods
     *=========================================*/

    // To set the pathtime to 0
    public void setPathTime() {

        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Both keys are cleared together. showResumePathAlert falls back to PathTimeWhenStopped
        // when PathTime is 0, so clearing only one would still offer a resume.
        editor.putInt("PathTime", 0);
        editor.putInt("PathTimeWhenStopped", 0);
        editor.apply();

    }




    // Method to check if the internet connection is available

    public boolean checkInternetConnectivity() {

        NetworkInfo activeNetInfo = null;

        // Get the connectivity manager to check network status
        ConnectivityManager CConnectM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (CConnectM != null) {
            activeNetInfo = CConnectM.getActiveNetworkInfo();
        } else {
            activeNetInfo = null;
        }

        // Return true if the network is connected or connecting, false otherwise
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();

    }

    // To show or hide the banner ad
    public void show_hide_BannerAd() {

        // Get the layout parameters of the toolbar relative layout
        RelativeLayout layout_toolbar = findViewById(R.id.RelativeLayout_toolbar);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout_toolbar.getLayoutParams();

        // Get the layout parameters of the timer display relative layout
        RelativeLayout layout_time = findViewById(R.id.timerDisplay);
        ViewGroup.MarginLayoutParams marginLayoutParams_time = (ViewGroup.MarginLayoutParams) layout_time.getLayoutParams();

        // Get the layout parameters of the seek bar relative layout
        RelativeLayout layout_seekbar = findViewById(R.id.relativeSeekbar);
        ViewGroup.MarginLayoutParams marginLayoutParams_seekbar = (ViewGroup.MarginLayoutParams) layout_seekbar.getLayoutParams();

        // If seekbar should be shown and an internet connection is available
        if (GlobalVariables.showSeekbar == true && checkInternetConnectivity() == true) {

            // Set bottom margins for toolbar, timer, and seek bar when the ad banner is visible
            marginLayoutParams.bottomMargin = 150;
            marginLayoutParams_time.bottomMargin = 312;
            marginLayoutParams_seekbar.bottomMargin = 312;

            // If seekbar should be shown but no internet connection
        } else if (GlobalVariables.showSeekbar == true && checkInternetConnectivity() == false) {
            // Set margins when the seekbar should be shown but there's no internet connection

            marginLayoutParams.bottomMargin = 0;
            // Offline there is no banner, so the toolbar drops to 0 and the timer and seekbar only
            // clear the toolbar at 168 px.
            marginLayoutParams_time.bottomMargin = 168;
            marginLayoutParams_seekbar.bottomMargin = 168;

            // If the music is not playing or paused and there is an internet connection
        } else if (GlobalVariables.isPlaying == false && GlobalVariables.isPaused == false && checkInternetConnectivity() == true) {
            // Set margins when no music is playing but internet is available (for the ad banner)

            marginLayoutParams.bottomMargin = 150;
            marginLayoutParams_time.bottomMargin = 0;
            marginLayoutParams_seekbar.bottomMargin = 0;

        } else {
            // Default margins for all other cases
            marginLayoutParams.bottomMargin = 0;
            marginLayoutParams_time.bottomMargin = 0;
            marginLayoutParams_seekbar.bottomMargin = 0;
        }

        // Apply the updated margin parameters to the layouts
        layout_toolbar.setLayoutParams(marginLayoutParams);
        layout_time.setLayoutParams(marginLayoutParams_time);
        layout_seekbar.setLayoutParams(marginLayoutParams_seekbar);

        // If there is a network connection, set the ad banner container to be visible
        if (checkInternetConnectivity() == true) {
            bannerAdContainer.setVisibility(View.VISIBLE);
        } else {
            // If no internet connection, set the ad banner container to be gone (hidden)
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    // Function to prepare the seek bar with the total duration of the current audio track and set up the UI for playback
    public void PrepareSeekbar() {
        // Set the maximum seek bar value to the total duration of the audio track
        GlobalVariables.seekbar1.setMax(GlobalVariables._player.getDuration());

        // Check if the music is neither playing nor paused
        if (GlobalVariables.isPlaying == false && GlobalVariables.isPaused == false) {
            // Set the current song duration label to 0 if the music is not playing or paused
            GlobalVariables._songCurrentDurationLabel.setText("00.00");
        }

        // Set the total song duration label to the audio track's total duration
        GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));

    }

    // Function to convert milliseconds into a formatted time string ([H:]MM:SS)
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Calculate hours, minutes, and seconds from the given milliseconds
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies before the division, so the remainder is cut to int first. This is
        // exact below about 24.8 days, since the remainder is under one hour.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Hour is added only if it's greater than 0
        if (hours > 0) {
            // Hours are not zero-padded. Example: 3725000 ms gives 1 h, 2 min, 5 s and becomes
            // "1:02:05". 500000 ms gives "08:20".
            finalTimerString = hours + ":";
        }

        // Ensure two-digit formatting for minutes
        if (minutes < 10) {
            finalTimerString += "0" + minutes;
        } else {
            finalTimerString += "" + minutes;
        }

        // Ensure two-digit formatting for seconds
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        // Complete the formatted timer string with minutes and seconds
        finalTimerString = finalTimerString + ":" + secondsString;

        // Return the formatted time string
        return finalTimerString;

    }

    // This method handles when the user presses the back button.
    @Override
    public void onBackPressed() {
        // Get shared preferences to edit the app's saved settings
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // Initially, we don't want to save the path time
        editor.putString("SavePathTime", "No");
        // "SavePathTime" = "No" tells onDestroy not to save the position again, since it is saved
        // here when a track is active.
        editor.putString("isFullScreen", "No");

        // If the player is either playing or paused, we want to save the current position
        if (GlobalVariables.isPlaying == true || GlobalVariables.isPaused == true) {
            // Update the saved path time with the current player position
            editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition());
            // Both keys get the same position, so showResumePathAlert's merge picks it whichever
            // key it reads.
            editor.putInt("PathTimeWhenStopped", GlobalVariables._player.getCurrentPosition());
        }
        editor.apply();

        // Check if a Google interstitial ad (full-screen ad) is available
        if (_mInterstitialAdGoogle != null) {
            // Show the Google interstitial ad
            _mInterstitialAdGoogle.show(this);
            // With an ad, only this activity is finished. The ad's dismissal callback opens the
            // landing page later.
            finish();

        } else {
            // No ad available, proceed to the previous screen

            previousActivity();

        }

        // Continue with the normal back button behavior (closing the activity)
        super.onBackPressed();

    }


    @Override
    // Called when the activity is about to be paused, usually when it's sent to the background.
    protected void onPause() {
        super.onPause();
    }

    @Override
    // Called when the activity is about to be resumed, i.e., brought to the foreground.
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Called when the activity is being destroyed, e.g., if the user leaves the app or the system kills it.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preference.edit();
        // Save the current page number in the Chaupai Sahib section
        editor.putInt("PageNumberChaupaiSahib", _tabs.getSelectedTabPosition());
        editor.putString("isFullScreen", "No");

        // Get the current value of "SavePathTime" from shared preferences
        String SavePathTime = preference.getString("SavePathTime", "Yes");

        // If "SavePathTime" is not "No" and either the music is playing or paused,
        // save the current playback position (path time) and the time when stopped.
        if (SavePathTime != null && !SavePathTime.equals("No")) {
            if (GlobalVariables.isPlaying == true || GlobalVariables.isPaused == true) {
                // "No" is written so that an immediate later destroy does not save the position a
                // second time.
                editor.putString("SavePathTime", "No");
                editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition());
                editor.putInt("PathTimeWhenStopped", GlobalVariables._player.getCurrentPosition());
            }
        }

        // Apply the changes made to the shared preferences
        editor.apply();

        // The progress updates and call events stop with this screen; a new MainActivity starts
        // its own.
        handler.removeCallbacks(progressRunnable);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // Call the superclass implementation to complete the activity destruction process.
        super.onDestroy();

    }

    public static class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call makes a new page fragment for the given index. The state adapter destroys
            // and recreates fragments as needed.
            return new page1().newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 1-based counts of 12. Example: position 0 shows "1/12".
            return (position + 1) + "/12"; // Display tab titles
        }

        @Override
        public int getCount() {
            // This count must match the 12 used in getPageTitle and the offscreen page limit.
            return 12;
        }

    }


    // Method to create the options menu for the activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the "right_menu_drawer" XML menu into the current menu object.
        getMenuInflater().inflate(R.menu.right_menu_drawer, menu);

        return true;

    }


    // Method called before the options menu is displayed
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Call the superclass method to continue with the default preparation
        super.onPrepareOptionsMenu(menu);

        MenuItem notificationItem = menu.findItem(R.id.notification);

        if (notificationItem != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Retrieve the notification flag from shared preferences
            String notificationFlag = preferences.getString("IsShowMessageFromWebApi", "N");

            // Check if the notification should be shown or hidden
            boolean shouldHide = notificationFlag != null && notificationFlag.equals("N");

            // Set the visibility of the notification menu item
            notificationItem.setVisible(!shouldHide);
        }

        return true;

    }

    // Method to handle menu option item selections
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get the ID of the selected menu item.
        int id = item.getItemId();

        if (id == R.id.go) {

            SharedPreferences preference1 = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor editor1 = preference1.edit();
            // Save the current page number in the "PageNumberChaupaiSahib" preference.
            editor1.putInt("PageNumberChaupaiSahib", _tabs.getSelectedTabPosition());
            editor1.apply();// Apply the changes to SharedPreferences.

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create the dialog fragment for going to a specific page and show it
            DialogFragment newFragment = GoToPage.newInstance(null);
            newFragment.show(ft, "dialog");

            return true;

        } else if (id == R.id.share) {
            // The user selected the "Share" option.
            String shareBody = "\n https://play.google.com/store/apps/details?id=com.fenbetor.chaupaisahib";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            try {
                // Set up the intent to share text, including the app link
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Chaupai Sahib Paath with Audio");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download app by clicking on the link" + shareBody);
                sharingIntent.setType("text/plain");
                // Failures while sharing are swallowed and nothing is shown to the user.
                startActivity(Intent.createChooser(sharingIntent, "Choose a Share client :"));
            } catch (Exception e) {
                // Do nothing if an error occurs during sharing
            }

        } else if (id == R.id.fullScreen) {

            Enter_FullScreen();

        } else if (id == R.id.notification) {

            ShowMessageFetchedFromWebApi();// Display notifications fetched from the web API

        }

        return super.onOptionsItemSelected(item);

    }

    // Method to handle navigation drawer item selections
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Get the ID of the selected menu item.
        int id = item.getItemId();

        if (id == R.id.home) {
            // Selecting home restarts this activity. This also reapplies any preference changes.
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.aboutus) {
            Intent intent = new Intent(MainActivity.this, aboutus.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.language) {

            //==========================================
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor editor = preference.edit();
            editor.putInt("PageNumberChaupaiSahib", _tabs.getSelectedTabPosition());
            editor.apply();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // start the picker
            DialogFragment newFragment = language_selection.newInstance(null);
            newFragment.show(ft, "dialog");

        } else if (id == R.id.theme) {
            Intent intent = new Intent(MainActivity.this, themechanger.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.feedback) {
            Intent intent = new Intent(MainActivity.this, feedback.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.rateus) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketDetails));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GooglePlayStoreDetails));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }


        } else if (id == R.id.aboutapp) {
            Intent intent = new Intent(MainActivity.this, aboutapp.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.moreapps) {

            try {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketPublisherPageUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } catch (ActivityNotFoundException exception) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GooglePlayStoreMoreApps));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

        } else if (id == R.id.privacypolicy) {

            //==========================================
            Intent intent = new Intent(MainActivity.this, privacypolicy.class);
            startActivity(intent);
            finish();

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    // Method to dynamically update text views based on the selected language and font size.
    public void gettextviews_dynamic(View v, Float TextSize) {

        // Retrieve the user's language preference from shared preferences.
        String Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", GlobalVariables.locale);

        if (Language == null) {
            // Default to Punjabi if no language is set
            Language = "pa";
        }

        // Create the typeface for the selected language from the assets folder.
        Typeface typeFace;
        switch (Language) {
            case "en":
                typeFace = Typeface.createFromAsset(getAssets(), GlobalVariables.pathEnglish);
                break;
            case "hi":
                typeFace = Typeface.createFromAsset(getAssets(), GlobalVariables.pathHindi);
                break;
            case "pa":
                typeFace = Typeface.createFromAsset(getAssets(), GlobalVariables.path);
                break;
            default:
                // Unknown language codes give a null typeface, which leaves the text view with the
                // default typeface.
                typeFace = null;
                break;
        }

        // Get the specific layout for the current view and update its text properties.
        if (v != null) {

            // Page1 Data
            LinearLayout linearLayout1 = v.findViewById(R.id.linear_layout1);// Find linear layout for page 1.
            // Only page views that contain linear_layout1 are resized. Other views are left
            // unchanged.
            if (linearLayout1 != null) {
                TextView txtPageData = linearLayout1.findViewById(R.id.page1_data);// Find text view for page 1 data.

                // Setting null first forces the view to drop its old typeface before the new one
                // is applied.
                txtPageData.setTypeface(null);// Clear existing typeface.
                txtPageData.setTypeface(typeFace);// Apply the language typeface.
                txtPageData.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize);// Set text size.
            }

        }

        // Set the textSizeChanged flag to true after updating the text.
        GlobalVariables.textSizeChanged = true;

    }

    private void saveLanguage(String language) {
        // Retrieve the SharedPreferences instance for storing user preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Language", language);
        // Every call flags a locale change, even when the language is the same.
        editor.putBoolean("localechanged", true);
        editor.apply();

    }


    // Method to check if the app should show a rating dialog based on the number of launches.
    private void showRateAppDialogIfNeeded() {

        int launchCount = AppPreferences.getInstance(getApplicationContext()).getLaunchCount();
        // The rating prompt appears only on these exact launch counts. "Ask later" resets the
        // counter, so the prompt repeats on the same schedule.
        if (launchCount == 5 || launchCount == 15 || launchCount == 35 || launchCount == 55 || launchCount == 75 || launchCount == 85) {

            // Show the rating dialog with appropriate messages.
            createAppRatingDialog(getString(R.string.rate_app_title), getString(R.string.rate_app_message)).show();
        }
    }


    // Method to create the rating dialog with custom messages and actions.
    private AlertDialog.Builder createAppRatingDialog(String title, String message) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            View view = MainActivity.this.findViewById(android.R.id.content);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        TextView m = new TextView(this);

        final SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        m.setText(s);
        m.setMovementMethod(LinkMovementMethod.getInstance());
        m.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        m.setTextColor(Color.parseColor("#468ED0"));
        m.setPadding(70, 20, 20, 20);

        TextView t = new TextView(this);
        t.setText(title);
        t.setPadding(70, 30, 20, 30);
        t.setTextSize(20);

        AlertDialog.Builder builder;
        String NightMode = preferences.getString("NightMode", "No");

        if (NightMode != null && NightMode.equals("Yes")) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
            t.setTextColor(Color.WHITE);
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
            t.setTextColor(Color.BLACK);
        }

        builder.setPositiveButton(getString(R.string.dialog_app_rate), (dialog, which) -> {

            // Open the app in the Play Store and mark the app as rated.
            openAppInPlayStore(this);
            AppPreferences.getInstance(getApplicationContext()).setAppRate();
        });

        builder.setNeutralButton(getString(R.string.dialog_ask_later), (dialog, which) -> {

            dialog.dismiss();// Dismiss the dialog.
            AppPreferences.getInstance(getApplicationContext()).resetLaunchCount();// Reset the launch count.
        });

        builder.setView(m);// Set the message view.
        builder.setCustomTitle(t);// Set the custom title view.
        // The dialog created here is discarded. The caller gets the builder and calls show(),
        // which builds another dialog.
        builder.create();
        return builder;

    }

    // Method to open the app in the Google Play Store.
    public static void openAppInPlayStore(Context context) {
        try {
            // Attempt to open the market:// URI to launch the Play Store app directly.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketDetails));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // If the Play Store app is not available, open the Play Store in a web browser.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GooglePlayStoreDetails));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    // Method to show a message fetched from WebApi.
    private void ShowMessageFetchedFromWebApi() {
        // Retrieve the SharedPreferences to fetch message data stored from WebApi.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String MessageFlag = preferences.getString("IsShowMessageFromWebApi", "N");// Check if the message is flagged to be shown

        // If the message flag is set to "Y", proceed to display the message.
        if (MessageFlag != null && MessageFlag.equals("Y")) {
            // Create a TextView to display the message body.

            TextView messageView = new TextView(this);
            // An empty or missing body gives an empty message. Links in the stored text are made
            // clickable.
            final SpannableString s = new SpannableString(preferences.getString("MessageBodyFromWebApi", ""));
            Linkify.addLinks(s, Linkify.WEB_URLS);// Automatically make URLs clickable.
            messageView.setText(s);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            messageView.setTextColor(Color.parseColor("#468ED0"));// Set link color
            messageView.setPadding(70, 20, 20, 20); // Set padding

            // Create a TextView to display the message title.
            TextView titleView = new TextView(this);
            titleView.setText(preferences.getString("MessageTitleFromWebApi", ""));
            titleView.setPadding(70, 30, 20, 30);// Set padding
            titleView.setTextSize(20);

            // Set up the alert dialog based on the selected night mode preference.
            AlertDialog.Builder alertBuilder;
            String NightMode = preferences.getString("NightMode", "No");

            if (NightMode != null && NightMode.equals("Yes")) {
                // Use a dark theme for the dialog.
                alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
                titleView.setTextColor(Color.WHITE);
            } else {
                // Use a light theme for the dialog.
                alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
                titleView.setTextColor(Color.BLACK);
            }

            // Set positive button text; clicking it just closes the dialog.
            alertBuilder.setPositiveButton("Ok", (dialog, which) -> {
            });

            alertBuilder.setView(messageView);
            alertBuilder.setCustomTitle(titleView); // Set the custom title view.
            AlertDialog messageDialog = alertBuilder.create();
            messageDialog.show(); // Show the dialog to the user.
        }

    }

    // Method to check the current app version against the latest version fetched from WebApi.
    public void GetAppVersionAndCheck() {
        // Retrieve the SharedPreferences to access version and update settings.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isUpdateRequired = preferences.getBoolean("IsUpdateRequiredFromWebApi", false);

        // If an update is required according to the preferences:
        if (isUpdateRequired) {
            // Get the current app version.
            String currentAppVersion = getAppVersion(getApplicationContext());
            // Get the version number provided by the WebApi.
            String latestVersionFromWebApi = preferences.getString("CurrentVersionFromWebApi", "");

            // Compare the current version with the latest version from WebApi.
            if (!TextUtils.equals(latestVersionFromWebApi, currentAppVersion)) {
                // Create a TextView to display the update message.

                TextView messageView = new TextView(this);
                final SpannableString s = new SpannableString("Please update the app to latest version to get the new features.");
                Linkify.addLinks(s, Linkify.WEB_URLS);// Automatically make URLs clickable.
                messageView.setText(s);
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                messageView.setTextColor(Color.parseColor("#468ED0"));// Set link color
                messageView.setPadding(70, 20, 20, 20);// Set padding

                // Create a TextView to display the update title.
                TextView titleView = new TextView(this);
                titleView.setText("New update available!");
                titleView.setPadding(70, 30, 20, 30);// Set padding
                titleView.setTextSize(20);

                // Set up the alert dialog based on the selected night mode preference.
                AlertDialog.Builder alertBuilder;
                String NightMode = preferences.getString("NightMode", "No");

                if (NightMode != null && NightMode.equals("Yes")) {
                    // Use a dark theme for the dialog.
                    alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
                    titleView.setTextColor(Color.WHITE); // Set text color
                } else {
                    // Use a light theme for the dialog.
                    alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
                    titleView.setTextColor(Color.BLACK);// Set text color
                }

                // Set positive button text and action to update the app.
                alertBuilder.setPositiveButton("Update Now", (dialog, which) -> {
                    String updateUrl = preferences.getString("UpdateUrlFromWebApi", "");
                    redirectStore(updateUrl);// Redirect to the update URL.
                });

                alertBuilder.setView(messageView);// Set the message view.
                alertBuilder.setCustomTitle(titleView);// Set the custom title view.
                AlertDialog updateDialog = alertBuilder.create();
                updateDialog.show();// Show the dialog to the user.
            }
        }

    }

    // Method to redirect to the app's store page for updates.
    public void redirectStore(String updateUrl) {
        // Create an intent to open the update URL.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // The URL comes from preferences written from the web API. An empty string still builds an
        // intent, and when no app handles it the dialog just closes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// Ensure it opens in a new task.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // No app can open the update link.
        }
    }

    // Method to get the current app version.
    private String getAppVersion(Context context) {
        String version = "";
        try {
            // Retrieve package info for the app's current version.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;// Get versionName from package info.
            // Letters and dashes are stripped so the name compares with the web API value.
            // Example: "2.1-beta" becomes "2.1".
            version = version.replaceAll("[a-zA-Z]|-", "");// Remove letters and dashes.
        } catch (PackageManager.NameNotFoundException e) {
            // Keep the empty version if the package is not found.
        }
        // Returns "" when the package info lookup fails.
        return version;// Return the current app version.
    }

    // Listener class to handle phone state changes, such as incoming calls.
    public class ListenToPhoneState extends PhoneStateListener {

        Context context;

        // True while audio that was playing is paused by a call.
        boolean pausedByCall;

        // Constructor for the PhoneStateListener.
        ListenToPhoneState(Context context) {
            this.context = context;
        }

        /**
         * Runs for every call-state change. Idle also fires once when the listener is first
         * registered, where nothing resumes because no call paused the audio.
         */
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Handle different call states, such as idle, off-hook, or ringing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // When the call ends, resume audio playback that the call paused.
                    if (pausedByCall) {
                        Play();
                    }
                    pausedByCall = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Pause audio when a call is active.
                    pausedByCall = pausedByCall || GlobalVariables.isPlaying;
                    Pause();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Pause audio when a call is coming in.
                    pausedByCall = pausedByCall || GlobalVariables.isPlaying;
                    Pause();
                    break;
                default:
                    break;
            }
        }

    }

}
