/*
 * Shows a dialog with the meaning text of one page in the chosen language. onCreateView reads
 * "Language" from the default SharedPreferences to pick a typeface asset and one of three lookup
 * methods. Each lookup maps the stored "SelectedMeaningPage" index 0 to 11 onto a string resource.
 * The text is then split into lines and rebuilt with spans. Lines marked with '#' get the language
 * typeface before their last '#' and the accent colour; other lines are black, or off-white in
 * night mode. Font size comes from "fontsize" and the close button's drawable from
 * "ButtonDrawable".
 */
package com.fenbetor.chaupaisahib;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class PageMeaning extends DialogFragment {
    /**
     * Attaches the caller's bundle as the fragment arguments; onCreateView never reads them.
     */
    public static PageMeaning newInstance(Bundle args) {
        PageMeaning fragment = new PageMeaning();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pagemeaning, container, false);
        TextView metxtview = (TextView) v.findViewById(R.id.meaning_page1);
        // Clears the view's typeface, so the language font shows only where spans on '#' lines
        // apply it.
        metxtview.setTypeface(null);
        SharedPreferences sharedpreferences =
                PreferenceManager.getDefaultSharedPreferences(getContext());
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
        String mynightmode = sharedpreferences.getString("NightMode", "No");
        // Only "Yes" darkens the background; any other value keeps the layout's own background.
        if (mynightmode != null && mynightmode.equals("Yes")) layout.setBackgroundColor(
                getResources().getColor(R.color.blackColor));
        Typeface tf = null;
        // Defaults to GlobalVariables.locale when no language is saved, and a stored null falls
        // back to "pa".
        String myLanguage = sharedpreferences.getString("Language", GlobalVariables.locale);
        if (myLanguage == null) {
            myLanguage = "pa";
        }
        String pagemeaning = "";

        // Only "en", "hi" and "pa" are handled. Any other code leaves tf null and the text empty;
        // splitting "" gives one empty line, so the dialog shows just a newline.
        switch (myLanguage) {
            case "en":
                tf = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathEnglish);
                pagemeaning = GetPathString_English(sharedpreferences);
                break;
            case "hi":
                tf = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathHindi);
                pagemeaning = GetPathString_Hindi(sharedpreferences);
                break;
            case "pa":
                tf = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.path);
                pagemeaning = GetPathString_Gurmukhi(sharedpreferences);
                break;
        }

        // Lines containing '#' get the language typeface and the text colour; the last '#' is removed
        String[] separated = pagemeaning.split("\n");
        // Accumulates every styled line in order, each followed by its own newline.
        SpannableStringBuilder SS = new SpannableStringBuilder();
        for (String aSeparated : separated) {
            SpannableStringBuilder styledLine =
                    new SpannableStringBuilder(aSeparated);
            if (aSeparated.contains("#")) {
                // The last '#' ends the typeface span. For "abc#def" the index is 3, so the
                // typeface covers "abc" and, after the replace below, the line reads "abcdef".
                int index = aSeparated.lastIndexOf("#");

                styledLine.setSpan(new CustomTypefaceSpan("", tf), 0, index, Spanned.SPAN_PRIORITY);
                // Must be a string Color.parseColor accepts, such as the default "#3B5998".
                String foregroundcolor =
                        sharedpreferences.getString("txtViewTextColor", GlobalVariables.txtView_TextColor);
                if (mynightmode != null && mynightmode.equals("Yes")) {
                    styledLine.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.whiteColor)), 0,
                            aSeparated.length(), 0);
                } else {
                    styledLine.setSpan(new ForegroundColorSpan(Color.parseColor(foregroundcolor)), 0,
                            aSeparated.length(), 0);
                }
                // Dropping the marker after the spans are set shortens the line by one. The
                // builder shifts the existing spans itself, so the colour span that ran to the
                // line end shrinks to match.
                styledLine.replace(index, index + 1, "");
            } else {
                if (mynightmode != null && mynightmode.equals("Yes")) {
                    styledLine.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.offWhite)), 0,
                            aSeparated.length(), 0);
                } else {
                    styledLine.setSpan(new ForegroundColorSpan(Color.BLACK), 0, aSeparated.length(), 0);
                }
            }
            // Every line, including the last, gets a trailing newline, even when the source text
            // did not end with one.
            SS.append(styledLine);
            SS.append('\n');
        }

        metxtview.setText(SS);

        // Applied in scaled pixels, so the user's system font scale still multiplies it; defaults
        // to GlobalVariables.fontsize, which is 16.
        float myFontSize = sharedpreferences.getFloat("fontsize", GlobalVariables.fontsize);
        metxtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, myFontSize);

        final Button button = (Button) v.findViewById(R.id.CloseButton);

        int buttondrawable = sharedpreferences.getInt("ButtonDrawable", GlobalVariables.button_drawable);
        button.setBackgroundResource(buttondrawable);

        // Close the dialog when "Close" button is clicked
        button.setOnClickListener(v1 -> {
            dismiss();
        });

        return v;
    }

    /**
     * Maps "SelectedMeaningPage" 0 to 11 onto English_meaning_page1 to page12; for example, stored
     * 4 gives page5. Any other value returns the empty string, which leaves the dialog blank.
     */
    private String GetPathString_English(SharedPreferences sharedpreferences) {
        String mypage = "";
        int myvalue = sharedpreferences.getInt("SelectedMeaningPage", 0);
        switch (myvalue) {
            case 0:
                mypage = getString(R.string.English_meaning_page1);
                break;
            case 1:
                mypage = getString(R.string.English_meaning_page2);
                break;
            case 2:
                mypage = getString(R.string.English_meaning_page3);
                break;
            case 3:
                mypage = getString(R.string.English_meaning_page4);
                break;
            case 4:
                mypage = getString(R.string.English_meaning_page5);
                break;
            case 5:
                mypage = getString(R.string.English_meaning_page6);
                break;
            case 6:
                mypage = getString(R.string.English_meaning_page7);
                break;
            case 7:
                mypage = getString(R.string.English_meaning_page8);
                break;
            case 8:
                mypage = getString(R.string.English_meaning_page9);
                break;
            case 9:
                mypage = getString(R.string.English_meaning_page10);
                break;
            case 10:
                mypage = getString(R.string.English_meaning_page11);
                break;
            case 11:
                mypage = getString(R.string.English_meaning_page12);
                break;
            default:
                break;
        }
        return mypage;
    }

    /**
     * Same index mapping as the English lookup, over the Hindi resources; indexes outside 0 to 11
     * return "".
     */
    private String GetPathString_Hindi(SharedPreferences sharedpreferences) {
        String mypage = "";
        int myvalue = sharedpreferences.getInt("SelectedMeaningPage", 0);
        switch (myvalue) {
            case 0:
                mypage = getString(R.string.Hindi_meaning_page1);
                break;
            case 1:
                mypage = getString(R.string.Hindi_meaning_page2);
                break;
            case 2:
                mypage = getString(R.string.Hindi_meaning_page3);
                break;
            case 3:
                mypage = getString(R.string.Hindi_meaning_page4);
                break;
            case 4:
                mypage = getString(R.string.Hindi_meaning_page5);
                break;
            case 5:
                mypage = getString(R.string.Hindi_meaning_page6);
                break;
            case 6:
                mypage = getString(R.string.Hindi_meaning_page7);
                break;
            case 7:
                mypage = getString(R.string.Hindi_meaning_page8);
                break;
            case 8:
                mypage = getString(R.string.Hindi_meaning_page9);
                break;
            case 9:
                mypage = getString(R.string.Hindi_meaning_page10);
                break;
            case 10:
                mypage = getString(R.string.Hindi_meaning_page11);
                break;
            case 11:
                mypage = getString(R.string.Hindi_meaning_page12);
                break;
            default:
                break;
        }
        return mypage;
    }

    /**
     * Same index mapping as the English lookup, over the Gurmukhi resources; indexes outside 0 to
     * 11 return "".
     */
    private String GetPathString_Gurmukhi(SharedPreferences sharedpreferences) {
        String mypage = "";
        int myvalue = sharedpreferences.getInt("SelectedMeaningPage", 0);
        switch (myvalue) {
            case 0:
                mypage = getString(R.string.Gurmukhi_meaning_page1);
                break;
            case 1:
                mypage = getString(R.string.Gurmukhi_meaning_page2);
                break;
            case 2:
                mypage = getString(R.string.Gurmukhi_meaning_page3);
                break;
            case 3:
                mypage = getString(R.string.Gurmukhi_meaning_page4);
                break;
            case 4:
                mypage = getString(R.string.Gurmukhi_meaning_page5);
                break;
            case 5:
                mypage = getString(R.string.Gurmukhi_meaning_page6);
                break;
            case 6:
                mypage = getString(R.string.Gurmukhi_meaning_page7);
                break;
            case 7:
                mypage = getString(R.string.Gurmukhi_meaning_page8);
                break;
            case 8:
                mypage = getString(R.string.Gurmukhi_meaning_page9);
                break;
            case 9:
                mypage = getString(R.string.Gurmukhi_meaning_page10);
                break;
            case 10:
                mypage = getString(R.string.Gurmukhi_meaning_page11);
                break;
            case 11:
                mypage = getString(R.string.Gurmukhi_meaning_page12);
                break;
            default:
                break;
        }
        return mypage;
    }
}
