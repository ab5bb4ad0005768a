/*
 * Shows a dialog where the user types a page number from 1 to 12 and jumps to that page.
 * onCreateView inflates the layout and styles it from the default SharedPreferences, using the
 * saved button drawable and night mode. It then wires two handlers to the same EditText. The focus
 * listener clears the field when focus arrives and validates it when focus leaves. The Go button
 * validates again and, on success, stores the zero-based page under "PageNumberChaupaiSahib",
 * starts MainActivity and finishes the host activity.
 */
package com.fenbetor.chaupaisahib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoToPage extends DialogFragment {
    /**
     * Attaches the caller's bundle as the fragment arguments; onCreateView never reads them.
     */
    public static GoToPage newInstance(Bundle args) {
        GoToPage fragment = new GoToPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gotopage, container, false);
        SharedPreferences sharedpreferences =
                PreferenceManager.getDefaultSharedPreferences(getContext());
        // Define Input layout and validation messages
        final TextInputLayout inputLayout = (TextInputLayout) v.findViewById(R.id.txtInputLayoutgoto);
        // Page number input, numeric only

        final EditText EdittextInput = (EditText) v.findViewById(R.id.txtgoto);
        // Brings up a numeric keyboard, but the text is still checked on focus loss and on click.
        EdittextInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Define Go button
        final Button btnGoTo = (Button) v.findViewById(R.id.btnGO);

        // Uses the saved "ButtonDrawable" resource id so the button matches the chosen theme,
        // falling back to GlobalVariables.button_drawable when none is stored.
        int buttondrawable = sharedpreferences.getInt("ButtonDrawable", GlobalVariables.button_drawable);
        btnGoTo.setBackgroundResource(buttondrawable);

        // Move focus to the root view
        v.requestFocus();

        // Fetched once and captured by both listeners below; every use is guarded against null.
        final InputMethodManager inputMethodManager =
                (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // Progress indicator: hidden at first, shown when Go is pressed, and hidden again on every
        // validation failure; on success it stays visible while the activity finishes.
        final View avi = v.findViewById(R.id.avi);
        avi.setVisibility(View.INVISIBLE);

        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
        final TextView gotoheading = (TextView) v.findViewById(R.id.txtTitle);
        // Only the exact string "Yes" selects the dark palette; any other stored value, or none,
        // gives the light one.
        String mynightmode = sharedpreferences.getString("NightMode", "No");
        if (mynightmode != null && mynightmode.equals("Yes")) {
            layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            gotoheading.setTextColor(getResources().getColor(R.color.offWhite));
            inputLayout.setHintTextColor(
                    ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            EdittextInput.setTextColor(getResources().getColor(R.color.offWhite));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            gotoheading.setTextColor(getResources().getColor(R.color.blackColor));
            inputLayout.setHintTextColor(ColorStateList.valueOf(Color.BLACK));
            EdittextInput.setTextColor(getResources().getColor(R.color.blackColor));
        }
        // Focus gain clears the field and the error so each entry starts empty. Focus loss runs
        // the same three-step check as the Go button, but it only reports errors and never
        // navigates.
        EdittextInput.setOnFocusChangeListener((v1, hasFocus) -> {
            // Focus gained: show the keyboard and clear the input
            if (hasFocus) {
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(EdittextInput, InputMethodManager.SHOW_FORCED);
                }
                inputLayout.setError("");
                EdittextInput.setText("");
            } else {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(EdittextInput.getWindowToken(), 0);
                }
                String TxtNum = EdittextInput.getText().toString();
                if (TxtNum.equals("")) {
                    inputLayout.setError("Enter Page Number");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(EdittextInput, InputMethodManager.SHOW_FORCED);
                    }
                } else if (!IsPageNo_Valid(EdittextInput.getText().toString())) {
                    inputLayout.setError("Enter Page Number between 1 to 12");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(EdittextInput, InputMethodManager.SHOW_FORCED);
                    }
                } else if (Integer.parseInt(EdittextInput.getText().toString()) < 1
                        || Integer.parseInt(EdittextInput.getText().toString()) > 12) {
                    inputLayout.setError("Enter Page Number between 1 to 12");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(EdittextInput, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        });
        // Checks in order: empty text, then the one-or-two-digit pattern, then the range. Only
        // after the pattern has passed is parseInt given the text.
        btnGoTo.setOnClickListener(v1 -> {
            avi.setVisibility(View.VISIBLE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(EdittextInput.getWindowToken(), 0);
            }

            if (EdittextInput.getText().toString().equals("")) {
                inputLayout.setError("Enter Page Number");
                avi.setVisibility(View.INVISIBLE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(EdittextInput, InputMethodManager.SHOW_FORCED);
                }
            } else if (!IsPageNo_Valid(EdittextInput.getText().toString())) {
                inputLayout.setError("Enter Page Number between 1 to 12");
                avi.setVisibility(View.INVISIBLE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(EdittextInput, InputMethodManager.SHOW_FORCED);
                }
            } else if (Integer.parseInt(EdittextInput.getText().toString()) >= 1
                    && Integer.parseInt(EdittextInput.getText().toString()) <= 12) {
                // Stores the page zero-based, so typing "7" saves 6, then launches MainActivity
                // and finishes the host activity so it is not left behind it.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("PageNumberChaupaiSahib",
                        Integer.parseInt(EdittextInput.getText().toString()) - 1);
                editor.apply();
                startActivity(new Intent(getActivity(), MainActivity.class));
                requireActivity().finish();
            } else {
                inputLayout.setError("Enter Page Number between 1 to 12");
                avi.setVisibility(View.INVISIBLE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(EdittextInput, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        return v;
    }

    /**
     * Returns true only when the whole string is one or two digits, for example "7" or "12", but
     * not "" or "123"; any exception during matching yields false.
     */
    private boolean IsPageNo_Valid(String pageNo) {
        Pattern pattern;
        Matcher matcher;

        try {
            final String PAGE_PATTERN = "^[0-9]{1,2}$";
            pattern = Pattern.compile(PAGE_PATTERN);
            matcher = pattern.matcher(pageNo);
            return matcher.matches();
        } catch (Exception e) {
            return false;
        }
    }
}
