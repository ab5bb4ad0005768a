/*
 * Shows the about screen with the app version, themed and coloured from the default shared
 * preferences. onCreate applies the saved theme before the layout is inflated, fills in the
 * version text, then picks dark or light colours from the "NightMode" entry. Pressing back opens
 * MainActivity and closes this screen instead of popping the stack.
 */
package com.fenbetor.chaupaisahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows what the app offers and its version.
 */
public class aboutapp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before setContentView, because views inflated earlier keep the
        // theme they were created with; GlobalVariables.MyTheme is used when no theme is stored.
        setTheme(p.getInt("Theme", GlobalVariables.MyTheme));

        setContentView(R.layout.aboutapp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.aboutapp_screen_title);
        }

        LinearLayout layout = findViewById(R.id.aboutapp_layout);
        TextView text = findViewById(R.id.aboutapp_text);
        TextView version = findViewById(R.id.aboutapp_version);
        version.setText("Version " + BuildConfig.VERSION_NAME);

        String mode = p.getString("NightMode", "No");
        // Only the exact value "Yes" selects the dark colours; the default "No" or any other
        // string gives the light ones.
        if (mode != null && mode.equals("Yes")) {
            layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            text.setTextColor(getResources().getColor(R.color.offWhite));
            version.setTextColor(getResources().getColor(R.color.offWhite));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            text.setTextColor(getResources().getColor(R.color.blackColor));
            version.setTextColor(getResources().getColor(R.color.blackColor));
        }
    }

    /**
     * Starting MainActivity explicitly and then finishing leaves no copy of this screen behind it.
     */
    void previousActivity() {
        //Open main activity when back is pressed
        Intent intent = new Intent(aboutapp.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        previousActivity();
    }
}
