/*
 * Shows a bundled privacy-policy HTML page in a WebView inside a navigation-drawer layout with a
 * banner ad. onCreate applies the stored theme and sets up ads, toolbar and drawer. It also colors
 * both the page text and the drawer by the night-mode preference. The drawer's item handler and
 * the back button route the user to other screens, mostly by starting them and finishing this
 * activity.
 */
package com.fenbetor.chaupaisahib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

public class privacypolicy extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before setContentView so the inflated views pick it up; the stored
        // "Theme" int falls back to GlobalVariables.MyTheme.
        this.setTheme(p.getInt("Theme", GlobalVariables.MyTheme));

        setContentView(R.layout.privacypolicy);

        // The initialization callback is empty, and the banner is requested right after without
        // waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        loadGoogleBannerAd();
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimension is not found, and then the margin
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        ImageView navUserProfile = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView);
        ViewGroup.MarginLayoutParams navUserProfileParams = (ViewGroup.MarginLayoutParams) navUserProfile.getLayoutParams();
        // Pushes the drawer header image down by the status bar height so it is not drawn under
        // the bar.
        navUserProfileParams.topMargin = statusBarHeight;
        navUserProfile.setLayoutParams(navUserProfileParams);

        WebView webView = (WebView) findViewById(R.id.webView);
        // Loads from the app's assets folder; the text color is set only once the page has
        // finished loading.
        webView.loadUrl("file:///android_asset/privacypolicyhtml.html");

        // Final so the anonymous WebViewClient below can read it.
        final String mode=p.getString("NightMode", "No");

        WebSettings webSettings = webView.getSettings();
        // The color change in onPageFinished is done through javascript: URLs, which run only with
        // JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);

        // Transparent so the container's background, black in night mode, shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if(mode!=null && mode.equals("Yes")){
                    // Sets the body text to a light grey for dark backgrounds, and to black
                    // otherwise.
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#c2c2c2\");");
                }
                else{
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");
                }
            }
        });

        // Only night mode recolors the coordinator layout; both branches color the drawer
        // background, item text and icons.
        if(mode!=null && mode.equals("Yes")){
            CoordinatorLayout c_layout = (CoordinatorLayout) findViewById(R.id.mainCoordinateLayout);
            c_layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            navigationView.setBackgroundColor(getResources().getColor(R.color.blackColor));
            ColorStateList mycolorList = ColorStateList.valueOf(getResources().getColor(R.color.offWhite));
            navigationView.setItemTextColor(mycolorList);
            navigationView.setItemIconTintList(mycolorList);
        }
        else{
            navigationView.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            ColorStateList mycolorList = ColorStateList.valueOf(Color.BLACK);
            navigationView.setItemTextColor(mycolorList);
            navigationView.setItemIconTintList(mycolorList);
        }
    }
    /**
     * The ad unit id comes from the "GoogleBannerAdIdFromWebApi" preference, defaulting to a
     * string resource, and is set only when non-null and before loadAd. The view fills its
     * container and is added after the request starts.
     */
    void loadGoogleBannerAd(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String GoogleBannerAdIdFromWebApi=prefs.getString("GoogleBannerAdIdFromWebApi",getString(R.string.google_live_banner_ad_unit_id));
        //initializing the banner ad view
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        AdView googleAdView = new AdView(this);
        googleAdView.setAdSize(AdSize.BANNER);
        if (GoogleBannerAdIdFromWebApi != null) {
            googleAdView.setAdUnitId(GoogleBannerAdIdFromWebApi);
        }
        //create ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        googleAdView.setLayoutParams(params);
        adContainer.addView(googleAdView);
    }

    void previousActivity(){
        //Open main activity when back is pressed
        Intent intent = new Intent(privacypolicy.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and stays; only with the drawer closed does it start
        // MainActivity and finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // MainActivity is started and this activity finished.
            previousActivity();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items into the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch except the language dialog and the two store links starts another screen and
        // finishes this one; the privacy-policy entry restarts this same screen.
        int id = item.getItemId();

        if (id == R.id.home) {

            Intent intent = new Intent(privacypolicy.this,MainActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.aboutus) {

            Intent intent = new Intent(privacypolicy.this,aboutus.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.language) {

            // Removes any dialog already shown under the tag "dialog" before showing a new one,
            // and adds the transaction to the back stack so back dismisses the dialog.
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragmentManager.remove(prev);
            }
            fragmentManager.addToBackStack(null);
            // Create and show the dialog.
            language_selection newFragment = language_selection.newInstance(null);
            newFragment.show(fragmentManager, "dialog");

        } else if (id == R.id.theme) {

            Intent intent = new Intent(privacypolicy.this,themechanger.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.feedback) {

            Intent intent = new Intent(privacypolicy.this,feedback.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.rateus) {

            // Tries the store app's market URI first; if no app can handle it,
            // ActivityNotFoundException triggers the web-page fallback. NEW_TASK opens the store
            // in its own task.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenbetor.chaupaisahib"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.chaupaisahib"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } else if (id == R.id.aboutapp) {

            Intent intent = new Intent(privacypolicy.this,aboutapp.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.moreapps) {

            // Same store-app-then-web fallback, for the publisher's app listing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Publisher"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=example+publisher&c=apps"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } else if (id == R.id.privacypolicy) {

            Intent intent = new Intent(privacypolicy.this,privacypolicy.class);
            startActivity(intent);
            finish();

        }

        // The drawer is closed for every item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
