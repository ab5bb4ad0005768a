/*
 * Dialog that lets the user pick one of three languages with radio buttons, pre-selecting the
 * stored "Language" preference. A change in the radio group updates the shared locale fields in
 * GlobalVariables. saveLanguage then persists the choice, starts MainActivity and finishes the
 * activity hosting the dialog, so a pick takes effect by rebuilding the main screen.
 */
package com.fenbetor.chaupaisahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class language_selection extends DialogFragment {
    public language_selection(){}

    /**
     * The bundle becomes the fragment arguments as passed; callers may pass null, and onCreateView
     * never reads the arguments.
     */
    public static language_selection newInstance(Bundle bundle) {
        language_selection f = new language_selection();
        f.setArguments(bundle);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.language_selection, container, false);
        RadioGroup radioGroup;
        radioGroup = view.findViewById(R.id.radioGroup);
        view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);

        RadioButton rb1 = (RadioButton) radioGroup.findViewById(R.id.RB1);
        RadioButton rb2 = (RadioButton) radioGroup.findViewById(R.id.RB2);
        RadioButton rb3 = (RadioButton) radioGroup.findViewById(R.id.RB3);

        // Only the first button gets the font from GlobalVariables.path and its text set here.
        Typeface font = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.path);
        rb1.setTypeface(font);
        rb1.setText(getString(R.string.language1));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        String nightmode=prefs.getString("NightMode", "No");
        if(nightmode!=null && nightmode.equals("Yes")){
            layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            txtTitle.setTextColor(getResources().getColor(R.color.offWhite));
            rb1.setTextColor(getResources().getColor(R.color.offWhite));
            rb2.setTextColor(getResources().getColor(R.color.offWhite));
            rb3.setTextColor(getResources().getColor(R.color.offWhite));
        }
        else{
            layout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            txtTitle.setTextColor(getResources().getColor(R.color.blackColor));
            rb1.setTextColor(getResources().getColor(R.color.blackColor));
            rb2.setTextColor(getResources().getColor(R.color.blackColor));
            rb3.setTextColor(getResources().getColor(R.color.blackColor));
        }

        // Maps the stored code to a button: "en" to RB3, "hi" to RB2, and "pa" or any unknown
        // value to RB1.
        String language = prefs.getString("Language", "pa");
        if (language == null) language = "pa";

        switch (language) {
            case "en":
                rb3.setChecked(true);
                break;
            case "hi":
                rb2.setChecked(true);
                break;
            case "pa":
                rb1.setChecked(true);
                break;
            default:
                rb1.setChecked(true);
                break;
        }

        // The listener is attached only after the initial setChecked call above, so restoring the
        // saved choice does not itself save and restart.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            view.findViewById(R.id.avi).setVisibility(View.VISIBLE);
            // RB1 and the fallback branch also reset the font path; RB2 and RB3 change only the
            // locale.
            if (checkedId == R.id.RB1) {
                GlobalVariables.path="fonts/gurblipi.ttf";
                GlobalVariables.locale="pa";
                saveLanguage("pa");
            }
            else if (checkedId == R.id.RB2) {
                GlobalVariables.locale="hi";
                saveLanguage("hi");
            }
            else if (checkedId == R.id.RB3) {
                GlobalVariables.locale="en";
                saveLanguage("en");
            }
            else {
                GlobalVariables.path="fonts/gurblipi.ttf";
                GlobalVariables.locale="pa";
                saveLanguage("pa");
            }
            // Runs after saveLanguage has returned, having already called startActivity and finish
            // on the host.
            GlobalVariables.localeChanged = true;
        });

        return view;
    }

    /**
     * apply writes the preferences asynchronously, storing the "localechanged" flag alongside the
     * language; requireActivity throws if the dialog is no longer attached.
     */
    private void saveLanguage(String language)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language",language);
        editor.putBoolean("localechanged",true);
        editor.apply();
        startActivity(new Intent(getActivity(), MainActivity.class));
        requireActivity().finish();
    }
}
