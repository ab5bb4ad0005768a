/*
 * An activity that lets the user pick one of seven colour themes, saves the choice, and redraws
 * itself in that theme. Each theme button writes matching values to static GlobalVariables fields
 * and to the default SharedPreferences, then calls recreate(). That re-runs onCreate, which reads
 * the saved "Theme" before inflating the layout. onCreate also sets up the navigation drawer,
 * recolours the screen when night mode is "Yes", and loads a banner ad; the ad container's
 * visibility and the scroll area's bottom margin follow the ad callbacks and network state. Drawer
 * items open other activities, a language dialog fragment, or a store listing.
 */
package com.fenbetor.chaupaisahib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class themechanger extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in loadGoogleBannerAd; show_hide_BannerAd and the ad listener use it, so
     * loadGoogleBannerAd must run before either can be reached.
     */
    LinearLayout bannerAdContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before setContentView so the inflated views use it. The saved
        // value wins; GlobalVariables.MyTheme is only the fallback when no theme has been stored
        // yet.
        setTheme(SP.getInt("Theme", GlobalVariables.MyTheme));

        setContentView(R.layout.themechanger);

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {/*nothing to do*/}
        });

        // Runs after setContentView because it looks up the banner container with findViewById.
        loadGoogleBannerAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        //+++++++++++++++++++++++++start set top margin of navigation view program
        int resourceId1 = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the margin then
        // stays 0.
        int status_bar_height = 0;

        if (resourceId1 > 0) {
            status_bar_height = getResources().getDimensionPixelSize(resourceId1);
        }
        View headerLayout = navigationView.getHeaderView(0);
        ImageView imageView = headerLayout.findViewById(R.id.imageView);

        // The cast requires the image's parent layout to give it margin-capable layout params.
        // Pushing it down by the status bar height keeps the header image clear of the status bar.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        mlp.topMargin = status_bar_height;            //set top margin
        imageView.setLayoutParams(mlp);

        //+++++++++++++++++++++++++end set top margin of navigation view program

        JustifiedTextView myViewThemePageTextView = findViewById(R.id.themepagedata);
        //----------------set text color start here
        String txtViewTextColor = SP.getString("txtViewTextColor", GlobalVariables.txtView_TextColor);
        // Only the exact string "Yes" turns on the dark colours; a missing key defaults to "No".
        // Every theme button below writes "No", so choosing a theme also switches night mode off.
        String night_modeOnOff = SP.getString("NightMode", "No");

        if(night_modeOnOff != null && night_modeOnOff.equals("Yes")){
            CoordinatorLayout co_ordinate = (CoordinatorLayout)findViewById(R.id.mainCoordinateLayout);
            // Night mode paints the page black and uses off-white for the text and for the
            // drawer's item text and icons, whatever the saved text colour is.
            co_ordinate.setBackgroundColor(getResources().getColor(R.color.blackColor));

            myViewThemePageTextView.setTextColor(getResources().getColor(R.color.offWhite));

            //------------------change navigationview ----
            navigationView.setBackgroundColor(this.getResources().getColor(R.color.blackColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
        }
        else {
            // The saved colour string must be in a format Color.parseColor accepts, such as
            // "#RRGGBB"; otherwise it throws IllegalArgumentException and onCreate fails.
            myViewThemePageTextView.setTextColor(Color.parseColor(txtViewTextColor));

            //------------------change navigationview ----
            navigationView.setBackgroundColor(this.getResources().getColor(R.color.whiteColor));
            // The light drawer uses plain black item text and icons, whatever the chosen theme is.
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLACK));
        }

        //----------------set text color end here

        ImageButton imgYellow = (ImageButton)findViewById(R.id.imgyellow);
        // Every theme handler follows the same steps: update the GlobalVariables fields, write the
        // same values under the keys "Theme", "SeekbarTheme", "ButtonDrawable", "txtViewTextColor"
        // and "NightMode", apply, then recreate.
        imgYellow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                GlobalVariables.MyTheme = R.style.Theme_Yellow;
                // setTheme on a running activity does not restyle views that already exist; the
                // visible change comes from recreate() below.
                setTheme(GlobalVariables.MyTheme);
                GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_yellow;
                GlobalVariables.button_drawable = R.drawable.button_style_yellow;
                GlobalVariables.txtView_TextColor = "#d57401";

                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(themechanger.this);
                SharedPreferences.Editor editor = SP.edit();

                editor.putInt("Theme", R.style.Theme_Yellow);
                editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_yellow);
                editor.putInt("ButtonDrawable", R.drawable.button_style_yellow);
                editor.putString("txtViewTextColor", "#d57401");
                editor.putString("NightMode", "No");

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the onCreate triggered by recreate() already reads the new theme.
                editor.apply();

                // recreate() destroys and rebuilds this activity, so onCreate runs again with the
                // new preferences.
                themechanger.this.recreate();
            }
        });
        ImageButton imgOrange = (ImageButton)findViewById(R.id.imgorange);
        imgOrange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                GlobalVariables.MyTheme = R.style.Theme_Yellow;
                setTheme(GlobalVariables.MyTheme);
                GlobalVariables.MyTheme = R.style.Theme_Orange;
                GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_orange;
                GlobalVariables.button_drawable = R.drawable.button_style_orange;
                GlobalVariables.txtView_TextColor = "#E35110";

                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(themechanger.this);
                SharedPreferences.Editor editor = SP.edit();
                // The stored text colour must match the one in GlobalVariables, because onCreate
                // colours the page text from the stored value.
                editor.putInt("Theme", R.style.Theme_Orange);
                editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_orange);
                editor.putInt("ButtonDrawable", R.drawable.button_style_orange);
                editor.putString("txtViewTextColor", "#E35110");
                editor.putString("NightMode", "No");
                editor.apply();
                themechanger.this.recreate();
            }
        });

        // Same steps as the other handlers, using the dark grey theme, seek bar and button
        // drawables, and text colour.
        ImageButton imgDarkGrey = (ImageButton)findViewById(R.id.imgdarkgrey);
        imgDarkGrey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                GlobalVariables.MyTheme = R.style.Theme_DarkGrey;
                setTheme(GlobalVariables.MyTheme);
                GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_darkgrey;
                GlobalVariables.button_drawable = R.drawable.button_style_darkgrey;
                GlobalVariables.txtView_TextColor = "#778899";

                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(themechanger.this);
                SharedPreferences.Editor editor = SP.edit();

                editor.putInt("Theme", R.style.Theme_DarkGrey);
                editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_darkgrey);
                editor.putInt("ButtonDrawable", R.drawable.button_style_darkgrey);
                editor.putString("txtViewTextColor", "#778899");
                editor.putString("NightMode", "No");

                editor.apply();

                themechanger.this.recreate();
            }
        });
        ImageButton imgPurple = (ImageButton)findViewById(R.id.imgpurple);
        imgPurple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                GlobalVariables.MyTheme = R.style.Theme_Purple;
                setTheme(GlobalVariables.MyTheme);
                GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_purple;
                GlobalVariables.button_drawable = R.drawable.button_style_purple;
                GlobalVariables.txtView_TextColor = "#7465b4";

                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(themechanger.this);
                SharedPreferences.Editor editor = SP.edit();

                editor.putInt("Theme", R.style.Theme_Purple);
                editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_purple);
                editor.putInt("ButtonDrawable", R.drawable.button_style_purple);
                editor.putString("txtViewTextColor", "#7465b4");
                editor.putString("NightMode", "No");

                editor.apply();
                themechanger.this.recreate();
            }
        });
        ImageButton imgBlue = (ImageButton)findViewById(R.id.imgblue);
        imgBlue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                GlobalVariables.MyTheme = R.style.Theme_Blue;
                setTheme(GlobalVariables.MyTheme);
                GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_blue;
                GlobalVariables.button_drawable = R.drawable.button_style_blue;
                GlobalVariables.txtView_TextColor = "#3B5998";

                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(themechanger.this);
                SharedPreferences.Editor editor = SP.edit();

                editor.putInt("Theme", R.style.Theme_Blue);
                editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_blue);
                editor.putInt("ButtonDrawable", R.drawable.button_style_blue);
                editor.putString("txtViewTextColor", "#3B5998");
                editor.putString("NightMode", "No");

                editor.apply();
                themechanger.this.recreate();
            }
        });
        // Green theme handler; a new theme needs a button here plus all five preference writes, or
        // onCreate falls back to defaults for any missing key.
        ImageButton imgGreen = (ImageButton)findViewById(R.id.imggreen);
        imgGreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                GlobalVariables.MyTheme = R.style.Theme_Green;
                setTheme(GlobalVariables.MyTheme);
                GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_green;
                GlobalVariables.button_drawable = R.drawable.button_style_green;
                GlobalVariables.txtView_TextColor = "#247985";

                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(themechanger.this);
                SharedPreferences.Editor editor = SP.edit();

                editor.putInt("Theme", R.style.Theme_Green);
                editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_green);
                editor.putInt("ButtonDrawable", R.drawable.button_style_green);
                editor.putString("txtViewTextColor", "#247985");
                editor.putString("NightMode", "No");
                editor.apply();
                themechanger.this.recreate();
            }
        });
        ImageButton imgNewPurple = (ImageButton)findViewById(R.id.imgnewpurple);
        imgNewPurple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                GlobalVariables.MyTheme = R.style.Theme_NewPurple;
                setTheme(GlobalVariables.MyTheme);
                GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_newpurple;
                GlobalVariables.button_drawable = R.drawable.button_style_newpurple;
                GlobalVariables.txtView_TextColor = "#D63BB2";

                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(themechanger.this);
                SharedPreferences.Editor editor = SP.edit();

                editor.putInt("Theme", R.style.Theme_NewPurple);
                editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_newpurple);
                editor.putInt("ButtonDrawable", R.drawable.button_style_newpurple);
                editor.putString("txtViewTextColor", "#D63BB2");
                editor.putString("NightMode", "No");
                editor.apply();
                themechanger.this.recreate();

            }
        });
    }
    void loadGoogleBannerAd() {
        //Start of Display Banner Ad.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        // The ad unit id comes from the stored "GoogleBannerAdIdFromWebApi" value when one exists,
        // and otherwise from the string resource. The null check below only skips setting the id
        // when a null was stored.
        String google_banner_ad = SP.getString("GoogleBannerAdIdFromWebApi", getString(R.string.google_live_banner_ad_unit_id));
        bannerAdContainer = (LinearLayout) findViewById(R.id.banner_container);

        AdView bannerAd = new AdView(this);
        // The banner has a fixed size; its layout params below stretch it to fill the container.
        bannerAd.setAdSize(AdSize.BANNER);

        if(google_banner_ad != null){
            bannerAd.setAdUnitId(google_banner_ad);
        }

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);

        // add this ad to the view.
        bannerAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The view is added to the container before any listener callback can change the
        // container's visibility.
        bannerAdContainer.addView(bannerAd);

        // Each callback first sets the scroll area's margin from connectivity through
        // show_hide_BannerAd, then overrides the container's visibility by the event. For example,
        // a failed load while online keeps a 150 margin but hides the container.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Google Banner Ad is loaded. Display Banner Ad
                show_hide_BannerAd();
                // Being loaded counts as enough to show the banner, even if show_hide_BannerAd
                // just hid it for lack of connectivity.
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.GONE);
            }
            @Override
            public void onAdClosed() {
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.GONE);
            }
            @Override
            public void onAdOpened() {
                //nothing to do
            }
            @Override
            public void onAdClicked() {
                //nothing to do.
            }
        });

        //------------End of Display Banner Ad.
    }
    /**
     * Used when the user goes back: it returns the user to MainActivity and removes this screen.
     */
    void previousActivity(){

        Intent i = new Intent(themechanger.this, MainActivity.class);
        startActivity(i);
        themechanger.this.finish();

    }
    /**
     * Sets the bottom margin of the scroll area so a shown banner does not cover its content.
     * Online gives a 150-pixel margin and a visible container; offline gives 0 and a gone
     * container.
     */
    public void show_hide_BannerAd(){
        RelativeLayout RL_scrollview = findViewById(R.id.RL_scrollview);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) RL_scrollview.getLayoutParams();

        // Connectivity is checked twice, once for the margin and once for visibility, so the two
        // results could in principle differ if the network changes in between.
        if(checkInternetConnectivity())
        {
            mlp.bottomMargin = 150;
        }
        else{

            mlp.bottomMargin = 0;
        }
        RL_scrollview.setLayoutParams(mlp);

        //-- check Internet Connectivity
        if (checkInternetConnectivity())
        {
            bannerAdContainer.setVisibility(View.VISIBLE);
        }
        else{
            bannerAdContainer.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {

        // When the drawer is open, back only closes it and the user stays on this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // previousActivity starts MainActivity and finishes this activity.
            previousActivity();
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true tells the system the menu was created, but no items are inflated, so the
        // options menu stays empty.
        return true;
    }
    public boolean checkInternetConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Stays null when the connectivity service is unavailable, so the method then reports no
        // connection.
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        // Connecting also counts as online, so a network that is still coming up already reserves
        // space for the banner.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No local options items exist, so this defers to the superclass, which also receives
        // clicks on the toolbar's home button.
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Most activity destinations start the target and finish this one, so this screen does not
        // remain on the back stack behind it.
        if (id == R.id.home) {
            Intent i = new Intent(themechanger.this, MainActivity.class);
            startActivity(i);
            themechanger.this.finish();
        }
        else if (id == R.id.aboutus) {
            Intent i = new Intent(themechanger.this, aboutus.class);
            startActivity(i);
            themechanger.this.finish();
        }
        else if (id == R.id.language) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Removing an existing "dialog" fragment inside the same transaction stops two
            // language dialogs from stacking.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // Adding to the back stack lets the back button dismiss the dialog by popping this
            // transaction.
            ft.addToBackStack(null);
            // Create and show the dialog.
            language_selection newFragment = language_selection.newInstance(null);
            newFragment.show(ft, "dialog");

        }
        else if (id == R.id.theme) {
            // Choosing the theme item here starts a fresh copy of this activity and finishes the
            // current one.
            Intent i = new Intent(themechanger.this, themechanger.class);
            startActivity(i);
            themechanger.this.finish();
        }
        else if (id == R.id.feedback) {
            Intent i = new Intent(themechanger.this, feedback.class);
            startActivity(i);
            themechanger.this.finish();
        }
        else if (id == R.id.rateus) {
            try {

                // The store's own URI scheme is tried first; if no installed app handles it,
                // startActivity throws ActivityNotFoundException and the web page is opened
                // instead.
                Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenbetor.chaupaisahib"));
                // NEW_TASK opens the store in its own task, apart from this app's back stack.
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goMarket);
            } catch (ActivityNotFoundException e) {
                Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.fenbetor.chaupaisahib"));
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goMarket);
            }
        }
        else if (id == R.id.aboutapp) {
            Intent i = new Intent(themechanger.this, aboutapp.class);
            startActivity(i);
            themechanger.this.finish();
        }
        else if (id == R.id.moreapps) {
            try {

                // Searches the store for apps by a publisher name, with the same app-first,
                // web-fallback order as the rate-us item.
                Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example+Publisher"));
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goMarket);

            } catch (ActivityNotFoundException e) {
                Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/search?q=" + "example+publisher" + "&c=apps"));
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goMarket);
            }
        }
        else if (id == R.id.privacypolicy) {
            Intent i = new Intent(themechanger.this, privacypolicy.class);
            startActivity(i);
            themechanger.this.finish();
        }
        // Runs for every item, including ids that match no branch, so the drawer always closes
        // after a selection.
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the selected item as handled and shows it as selected in the
        // drawer.
        return true;
    }
}
