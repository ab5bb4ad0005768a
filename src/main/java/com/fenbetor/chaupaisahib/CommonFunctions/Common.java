/*
 * Shared helper that each screen builds with its own context and views. Construction resolves the
 * hosting activity from a sender tag, shows the privacy-settings menu entry when the consent
 * manager requires it, starts the Mobile Ads SDK and loads a banner into the given layout. Banner
 * loading tries Google first, falls back to a Facebook banner on failure, and shows a plain
 * placeholder text if that also fails. The two interstitial loaders store their ad objects in
 * static GlobalVariables fields, clearing them when the ad is dismissed, so the ads stay reachable
 * outside this class. Navigation-drawer clicks go through onNavigationItemSelected, which opens
 * the chosen screen and, for most items, finishes the current one by casting the context according
 * to the sender tag.
 */
package com.fenbetor.chaupaisahib.CommonFunctions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.fenbetor.chaupaisahib.GlobalVariables;
import com.fenbetor.chaupaisahib.MainActivity;
import com.fenbetor.chaupaisahib.R;
import com.fenbetor.chaupaisahib.aboutapp;
import com.fenbetor.chaupaisahib.aboutus;
import com.fenbetor.chaupaisahib.feedback;
import com.fenbetor.chaupaisahib.landingpage;
import com.fenbetor.chaupaisahib.language_selection;
import com.fenbetor.chaupaisahib.privacypolicy;
import com.fenbetor.chaupaisahib.themechanger;

/**
 * The sender string decides which activity type the context is cast to in CreateActivity and
 * FinishActivity. It must therefore be one of the tags listed there, and the context must really
 * be that activity.
 */
public class Common {

    private final Context _context;
    /**
     * Used as a switch key and with equals, so a null sender throws NullPointerException on the
     * first switch in CreateActivity.
     */
    private final String _sender;

    /**
     * Set by CreateActivity; it stays null when the sender matches none of the known tags.
     */
    Activity _activity;

    /**
     * This field and the views below are filled only by the long constructor and remain null with
     * the short one.
     */
    RelativeLayout _rlAdView;
    RelativeLayout _rrTimerDisplay;
    RelativeLayout _rrRelativeSeekbar;
    TabLayout  _tabs;
    RelativeLayout _toolbarBottom;
    /**
     * Default preference store, read for the ad unit id overrides and the NightMode setting.
     */
    final SharedPreferences _prefs;
    NavigationView _navigationView;
    /**
     * Container that receives either the loaded banner view or the placeholder text.
     */
    private  final LinearLayout _adLayout;
    GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * Full constructor for screens that pass their timer, seekbar, tab and bottom toolbar views.
     * The navigationView must be non-null because its menu is read here.
     */
    public Common(Context context,LinearLayout adLayout, String sender,RelativeLayout rlAdView,RelativeLayout rrTimerDisplay, RelativeLayout rrRelativeSeekbar,
                  TabLayout tabs, RelativeLayout toolbarBottom,NavigationView navigationView){
        _context=context;
        _adLayout =adLayout;
        _sender=sender;
        _rlAdView = rlAdView;
        _rrTimerDisplay =rrTimerDisplay;
        _rrRelativeSeekbar =rrRelativeSeekbar;
        _tabs =tabs;
        _toolbarBottom =toolbarBottom;
        _navigationView =navigationView;
        _prefs  = PreferenceManager.getDefaultSharedPreferences(_context);
        googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(context);


        // Runs first so a context of the wrong type for the sender fails at once with
        // ClassCastException.
        CreateActivity();

        // The privacy settings entry is shown only when the consent manager reports that privacy
        // options are required. This is read once at construction and not refreshed later by this
        // class.
        navigationView.getMenu().findItem(R.id.privacysettings)
                .setVisible(googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        // The completion listener is empty, so the banner request below is issued right away
        // rather than after initialization finishes.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadGoogleBannerAd();
    }

   /**
    * Short constructor for screens without the timer, seekbar, tab and toolbar views, which stay
    * null. A "MainActivity" sender needs the long constructor, because the language item reads the
    * tab position from _tabs.
    */
   public Common(Context context,LinearLayout adLayout, String sender,NavigationView navigationView){
        _context=context;
        _adLayout =adLayout;
        _sender=sender;
        _navigationView =navigationView;
       _prefs  = PreferenceManager.getDefaultSharedPreferences(_context);
        googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(context);

        CreateActivity();
        navigationView.getMenu().findItem(R.id.privacysettings)
                .setVisible(googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadGoogleBannerAd();
    }



    /**
     * Asynchronous: the method returns after issuing the request, and the view is attached or
     * replaced by the Facebook fallback later from the listener.
     */
    void  loadGoogleBannerAd(){
        // A stored value under GoogleBannerAdIdFromWebApi overrides the built-in unit id; the
        // string resource is used only when that key is absent.
        String adunitid =PreferenceManager.getDefaultSharedPreferences(_context).getString("GoogleBannerAdIdFromWebApi",_context.getString(R.string.google_live_banner_ad_unit_id));
        final AdView _mAdView = new AdView(_context);
        _mAdView.setAdSize(AdSize.BANNER);
        _mAdView.setAdUnitId(adunitid);
        _mAdView.loadAd(new AdRequest.Builder().build());
        _mAdView.setLayoutParams((new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)));
        _mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On a Google failure the chain moves to Facebook. Because the Google view was
                // never attached, nothing needs removing here.
                loadFacebookBannerAd();

            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLoaded() {
                // The view is attached only once a banner has loaded, so a failed request never
                // leaves an empty AdView in the layout. A refreshed banner is already attached.
                if (_mAdView.getParent() == null) {
                    _adLayout.addView(_mAdView);
                }
                _adLayout.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });

    }

    /**
     * Second stage of the banner chain. It is also callable directly, and each call creates and
     * requests a new view.
     */
    void  loadFacebookBannerAd(){
        // Same override pattern as the Google banner, under the key BannerAdIdFromWebApi.
        String adunitid =PreferenceManager.getDefaultSharedPreferences(_context).getString("BannerAdIdFromWebApi",_context.getString(R.string.facebook_live_banner_ad_unit_id));
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(_context, adunitid, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setLayoutParams((new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)));
        // Clears the container before requesting, so a placeholder left by an earlier failed
        // attempt is removed.
        _adLayout.removeAllViews();
        // Create a listener for ad events
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                    //Show the ad space placeholder if the ad fails
                ShowAdSpaceTextView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // adView is captured from the enclosing method, so each load attaches its own
                // view; calling this method twice adds two banners if both load. A refreshed
                // banner is already attached.
                if (adView.getParent() == null) {
                    _adLayout.addView(adView);
                }
                _adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Request ad delivery
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
    }

    /**
     * Fallback shown when the Facebook banner fails. It appends to the container without clearing
     * it, so each failed Facebook load adds one more placeholder.
     */
    void  ShowAdSpaceTextView(){
        String nightMode = _prefs.getString("NightMode","No");
       TextView textView = new TextView(_context);
       textView.setText(_context.getString(R.string.AdSpace));
       textView.setAllCaps(true);
       textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
       // setHeight takes pixels, not dp, so the placeholder's physical size varies with screen
       // density.
       textView.setHeight(150);
       // Only the exact value "Yes" selects the dark colours; the default "No" or any other value
       // gives black text on white.
       if (nightMode.equals("Yes")){
           textView.setTextColor(_context.getResources().getColor(R.color.offWhite));
           textView.setBackgroundColor(_context.getResources().getColor(R.color.blackColor));
       }
       else{
           textView.setTextColor(_context.getResources().getColor(R.color.blackColor));
           textView.setBackgroundColor(_context.getResources().getColor(R.color.whiteColor));
       }
        textView.setGravity(Gravity.CENTER);
        _adLayout.addView(textView);
    }

    /**
     * The loaded ad reaches GlobalVariables.googleInterstitialAd only later, from the callback, so
     * the field may still be null or hold an older ad right after this returns.
     */
    public void loadGoogleInterstitialAd(){
        ///////////////////////////////////////////////////////////////////////////
        /////////////////Load Google Interstitial Ad
        /////////////////////////////////////////////////////////////////////////
        String adunitid =_prefs.getString("GoogleInterstitialAdIdFromWebApi", _context.getString(R.string.google_live_interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(_context, adunitid, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd xgoogleInterstitialAd) {
                        //Assign in GlobalVariables
                        GlobalVariables.googleInterstitialAd = xgoogleInterstitialAd;
                        xgoogleInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.

                                GlobalVariables.googleInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when ad fails to show.
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Set the ad reference to null so you don't show the ad.
                        GlobalVariables.googleInterstitialAd = null;
                    }
                });
    }

    /**
     * Unlike the Google loader, this assigns the global field before loading. From that point the
     * field is non-null even while loading, and it stays set after a load error because onError
     * leaves it alone.
     */
    public void  LoadFacebookInterstitialAd(){
        String adUnitId=_prefs.getString("InterstitialAdIdFromWebApi", _context.getString(R.string.facebook_live_interstitial_ad_unit_id));
        // The ad unit id is taken from InterstitialAdIdFromWebApi when stored, otherwise from the
        // built-in resource.
        GlobalVariables.facebookInterstitialAdFacebook = new com.facebook.ads.InterstitialAd(_context, adUnitId);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                //nullify facebook intersitial object
                GlobalVariables.facebookInterstitialAdFacebook  = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Casts the callback's ad back to the interstitial type and stores it in the
                // shared field.
                com.facebook.ads.InterstitialAd xfacebookInterstitialAd =(com.facebook.ads.InterstitialAd) ad;
                GlobalVariables.facebookInterstitialAdFacebook = xfacebookInterstitialAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // Load a new interstitial ad
        GlobalVariables.facebookInterstitialAdFacebook.loadAd(
                GlobalVariables.facebookInterstitialAdFacebook.buildLoadAdConfig().withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Each cast checks that the context is the activity named by the sender. Any other sender
     * falls through to default and leaves _activity null.
     */
    private void CreateActivity() {
        // CreateActivity
        switch (_sender) {
            case "LandingPage":
                this._activity = (landingpage) _context;
                break;
            case "PrivacyPolicy":
                this._activity = (privacypolicy) _context;
                break;
            case "Feedback":
                this._activity = (feedback) _context;
                break;
            case "ThemeChanger":
                this._activity = (themechanger) _context;
                break;
            case "AboutUs":
                this._activity = (aboutus) _context;
                break;
            case "MainActivity":
                this._activity = (MainActivity) _context;
                break;
            case "AboutApp":
                this._activity = (aboutapp) _context;
                break;
            default:
        }
    }

    /**
     * Uses the same tags as CreateActivity. An unknown sender finishes nothing, so the newly
     * started screen stacks on top of the current one.
     */
    private void FinishActivity() {

        // FinishActivity
        switch (_sender) {
            case "LandingPage":
                ((landingpage) _context).finish();
                break;
            case "PrivacyPolicy":
                ((privacypolicy) _context).finish();
                break;
            case "Feedback":
                ((feedback) _context).finish();
                break;
            case "ThemeChanger":
                ((themechanger) _context).finish();
                break;
            case "AboutUs":
                ((aboutus) _context).finish();
                break;
            case "MainActivity":
                ((MainActivity) _context).finish();
                break;
            case "AboutApp":
                ((aboutapp) _context).finish();
                break;
            default:
        }
    }


    /**
     * Item ids are compared in turn, and an id not listed does nothing. Home, about app, about us,
     * theme, feedback and privacy policy start their screen and then finish the current one, while
     * language, rate and more-apps leave it open.
     */
    public void onNavigationItemSelected(MenuItem menuItem) {
        // NavigationView Item Clicker
        int itemId = menuItem.getItemId();

        if (itemId == R.id.home) {
                Intent igotohome = new Intent(_context, MainActivity.class);
                _context.startActivity(igotohome);
                // The new screen is started before the current one finishes, so the user lands on
                // it rather than the previous back-stack entry. Choosing home from MainActivity
                // replaces it with a fresh instance.
                FinishActivity();

        } else if (itemId == R.id.aboutapp) {
                Intent aboutapp = new Intent(_context, com.fenbetor.chaupaisahib.aboutapp.class);
                _context.startActivity(aboutapp);
                FinishActivity();

        } else if (itemId == R.id.aboutus) {
                Intent gotoaboutus = new Intent(_context, com.fenbetor.chaupaisahib.aboutus.class);
                _context.startActivity(gotoaboutus);
                FinishActivity();

        } else if (itemId == R.id.language) {

                // Only MainActivity keeps its selected tab under PageNumberChaupaiSahib before the
                // dialog opens. For example, if the third tab is selected, position 2 is stored.
                if (_sender.equals("MainActivity")){
                    SharedPreferences.Editor editor =PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor.putInt("PageNumberChaupaiSahib", _tabs.getSelectedTabPosition());
                    editor.apply();
                }


                // The context must be a FragmentActivity here, or the cast throws.
                FragmentManager fm = ((FragmentActivity)_context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any dialog already shown under the "dialog" tag is removed in the same
                // transaction, so repeated taps leave at most one language dialog.
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                // Adding the transaction to the back stack lets Back undo it, which dismisses the
                // dialog.
                ft.addToBackStack(null);
                DialogFragment newFragment = language_selection.newInstance(null);
                newFragment.show(ft, "dialog");


        } else if (itemId == R.id.theme) {
                // themeChange
                Intent themechange = new Intent(_context, themechanger.class);
                _context.startActivity(themechange);
                FinishActivity();

        } else if (itemId == R.id.rateus) {
                // RateUs.
                Uri uri;
                Intent goToMarket;
                try{
                    // Tries the store app's own scheme first. When no app handles it,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // listing as a web page.
                    uri = Uri.parse("market://details?id=com.fenbetor.chaupaisahib");
                    goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK allows starting the external app from a context that may not be an
                    // activity.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(goToMarket);

                }catch(ActivityNotFoundException e){
                    goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.chaupaisahib"));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(goToMarket);
                }

        } else if (itemId == R.id.moreapps) {
                // MoreApps.
                Uri uri1;
                Intent goToMarket1;
                try{
                    // Same two-step pattern as rate us, but it searches the store for the
                    // publisher's apps instead of opening one listing.
                    uri1 = Uri.parse("market://search?q=pub:Example+Developer");
                    goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                    goToMarket1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(goToMarket1);

                }catch(ActivityNotFoundException e){
                    goToMarket1 = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/search?q=example+developer&c=apps"));
                    goToMarket1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(goToMarket1);
                }


        } else if (itemId == R.id.feedback) {
                //Write to Developer.
                Intent gotofeedback = new Intent(_context, feedback.class);
                _context.startActivity(gotofeedback);
                FinishActivity();

        } else if (itemId == R.id.privacypolicy) {

                // Same start-then-finish sequence as the other screen items.
                Intent privacyg = new Intent(_context, com.fenbetor.chaupaisahib.privacypolicy.class);
                _context.startActivity(privacyg);
                FinishActivity();

        }
    }

}
