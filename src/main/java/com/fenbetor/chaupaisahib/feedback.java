/*
 * Lets the user write a message to the developer and hands it to an email app. onCreate applies
 * the saved theme and button background, then colours the background, text, input and hint for
 * night or day mode, and wires Send to sendFeedback. sendFeedback checks the trimmed text and
 * builds a mailto intent, which is shown through a chooser. Back opens MainActivity and finishes
 * this screen.
 */
package com.fenbetor.chaupaisahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

/**
 * "Write to Developer": the user types a message and Send hands it to an email app.
 */
public class feedback extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // This must come before setContentView so the inflated views pick up the saved theme.
        setTheme(p.getInt("Theme", GlobalVariables.MyTheme));

        setContentView(R.layout.feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.feedback_screen_title);
        }

        LinearLayout layout = findViewById(R.id.feedback_layout);
        TextView text = findViewById(R.id.feedback_text);
        final TextInputLayout inputLayout = findViewById(R.id.feedback_input_layout);
        final EditText message = findViewById(R.id.feedback_message);
        Button send = findViewById(R.id.feedback_send);

        // The stored drawable resource id becomes the Send button background;
        // GlobalVariables.button_drawable is used when none is saved.
        int buttondrawable = p.getInt("ButtonDrawable", GlobalVariables.button_drawable);
        send.setBackgroundResource(buttondrawable);

        String mode = p.getString("NightMode", "No");
        if (mode != null && mode.equals("Yes")) {
            int offWhite = getResources().getColor(R.color.offWhite);
            layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            text.setTextColor(offWhite);
            message.setTextColor(offWhite);
            // The hint is coloured on the TextInputLayout as well, so it matches the typed text in
            // both modes.
            inputLayout.setHintTextColor(ColorStateList.valueOf(offWhite));
        } else {
            int black = getResources().getColor(R.color.blackColor);
            layout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            text.setTextColor(black);
            message.setTextColor(black);
            inputLayout.setHintTextColor(ColorStateList.valueOf(black));
        }

        // The views are captured as finals so the click lambda can pass them on; each click reads
        // the current text afresh.
        send.setOnClickListener(v -> sendFeedback(inputLayout, message));
    }

    /**
     * An empty message only shows an error; otherwise the message goes to an email app chosen by
     * the user, addressed to the developer.
     */
    private void sendFeedback(TextInputLayout inputLayout, EditText message) {
        // Trimming makes a message of only spaces or newlines count as empty: for example "  \n"
        // becomes "" and gets the error.
        String body = message.getText().toString().trim();
        if (body.isEmpty()) {
            inputLayout.setError(getString(R.string.feedback_screen_error));
            return;
        }
        // Clearing the error removes one shown by an earlier empty attempt.
        inputLayout.setError(null);

        // A mailto: URI with ACTION_SENDTO offers only email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL takes an array of addresses; here it holds a single one, read from
        // resources.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_developer_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser lets the user pick among the email apps each time; its title comes from
        // resources.
        startActivity(Intent.createChooser(intent, getString(R.string.feedback_screen_chooser)));
    }

    void previousActivity() {
        //Open main activity when back is pressed
        Intent intent = new Intent(feedback.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        previousActivity();
    }
}
