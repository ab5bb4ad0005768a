/*
 * Shows a landing screen that labels the app in three fonts, colors itself by the stored
 * night-mode flag, and on the first finger lift opens MainActivity and finishes itself. Creation
 * sets up the views and colors. Resuming stops any shared audio player in GlobalVariables that is
 * left playing or paused, and replaces it with a fresh one. The touch listener on the root layout
 * is the only way forward besides back.
 */
package com.fenbetor.chaupaisahib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class landingpage extends Activity implements View.OnTouchListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.landingpage);

        // container's listeners
        RelativeLayout RL = (RelativeLayout) findViewById(R.id.RL);
        // The whole root layout is the touch target, so a tap anywhere on the screen advances; the
        // activity itself is the listener through onTouch.
        RL.setOnTouchListener(this);
        RelativeLayout rlImage = (RelativeLayout) findViewById(R.id.RLImage);

        // setStatusBarColor exists only from API 21, and the translucent flag must be cleared and
        // the system-bar-backgrounds flag added for the color to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        TextView textView1 = (TextView) findViewById(R.id.textView1);
        TextView textView2 = (TextView) findViewById(R.id.textView2);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        TextView textView4 = (TextView)findViewById(R.id.textView4);
        TextView textView5 = (TextView)findViewById(R.id.textView5);

        // Each text view gets the font loaded from the asset path held in GlobalVariables; the
        // first two show the same string resource in two scripts, the third the plain app name.
        Typeface fontGurmukhi = Typeface.createFromAsset(getAssets(), GlobalVariables.path);
        textView1.setTypeface(fontGurmukhi);
        textView1.setText(getString(R.string.app_name_Gurmukhi_Hindi));

        Typeface fontHindi = Typeface.createFromAsset(getAssets(), GlobalVariables.pathHindi);
        textView2.setTypeface(fontHindi);
        textView2.setText(getString(R.string.app_name_Gurmukhi_Hindi));

        Typeface fontEnglish = Typeface.createFromAsset(getAssets(), GlobalVariables.pathEnglish);
        textView3.setTypeface(fontEnglish);
        textView3.setText(getString(R.string.app_name));

        // Reset to zero every time this screen is created.
        GlobalVariables.counter=0;

        // Hidden here and only shown in onTouch just before the switch to MainActivity.
        findViewById(R.id.avi).setVisibility(View.INVISIBLE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored value other than exactly "Yes", including the default "No", selects the light
        // colors below.
        String nightmode=prefs.getString("NightMode", "No");

        if(nightmode!=null && nightmode.equals("Yes")){
            RL.setBackgroundColor(getResources().getColor(R.color.blackColor));
            rlImage.setBackgroundResource(R.drawable.borderdesigndark);
            textView1.setTextColor(getResources().getColor(R.color.offWhite));
            textView2.setTextColor(getResources().getColor(R.color.offWhite));
            textView3.setTextColor(getResources().getColor(R.color.offWhite));
            textView4.setTextColor(getResources().getColor(R.color.offWhite));
            textView5.setTextColor(getResources().getColor(R.color.offWhite));
        }
        else{
            RL.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            rlImage.setBackgroundResource(R.drawable.borderdesign);
            textView1.setTextColor(getResources().getColor(R.color.blackColor));
            textView2.setTextColor(getResources().getColor(R.color.blackColor));
            textView3.setTextColor(getResources().getColor(R.color.blackColor));
            textView4.setTextColor(getResources().getColor(R.color.blackColor));
            textView5.setTextColor(getResources().getColor(R.color.blackColor));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Runs before super.onResume, and the player is only touched when it exists and is playing
        // or paused. It is released and recreated from the raw audio resource so the shared field
        // never keeps a released player, and the three flags are set to the stopped state.
        if(GlobalVariables._player!= null && (GlobalVariables._player.isPlaying() ||  GlobalVariables.isPaused)){ //Stop Audio if playing
            GlobalVariables._player.stop();
            GlobalVariables._player.release();
            GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);
            GlobalVariables.isStopped=true;
            GlobalVariables.isPlaying=false;
            GlobalVariables.isPaused=false;
        }

        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP, once the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) 
        {
            findViewById(R.id.avi).setVisibility(View.VISIBLE);

            Intent intent = new Intent(landingpage.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        // Returning true also consumes ACTION_DOWN, which keeps the later ACTION_UP of the same
        // gesture coming to this listener.
        return true;
    }
}
