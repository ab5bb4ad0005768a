/*
 * Fragment that renders one numbered page of text in the stored language. onCreateView reads the
 * page number from the arguments and picks English, Hindi or Gurmukhi by the "Language"
 * preference. It then loads the matching typeface from GlobalVariables and fetches the text
 * through one of three lookup methods that map page indexes 0 to 11 onto string resources. It also
 * applies the night-mode background and the stored font size, and tags the root view with its page
 * number.
 */
package com.fenbetor.chaupaisahib;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

public class page1 extends Fragment {

    // The argument key for the page number fragment argument.
    private static final String ARG_PAGE_NUMBER = "page_number";

    // Method to instantiate fragments based on page.
    public page1 newInstance(int pageNumber) {
        // Builds a separate fragment with the page number in its arguments; nothing from the
        // instance this is called on is used.
        page1 fragment = new page1();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the page1 layout for this fragment.

        View v = inflater.inflate(R.layout.page1, container, false);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
        TextView page1_data = (TextView) v.findViewById(R.id.page1_data);

        String nightmode=p.getString("NightMode", "No");
        // Only the dark case is styled; otherwise the layout's own colors stay.
        if(nightmode!=null && nightmode.equals("Yes")){
            CoordinatorLayout c_layout = (CoordinatorLayout) v.findViewById(R.id.main_content);
            c_layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            page1_data.setTextColor(getResources().getColor(R.color.offWhite));
        }
        // Clears any typeface so the language branch below sets the only font.
        page1_data.setTypeface(null);

        // Stays 0, the first page, when no arguments were supplied.
        int pageNumber = 0;

        // Get the page number from the fragment's arguments.
        Bundle args = getArguments();
        if (args != null) {
            pageNumber = args.getInt(ARG_PAGE_NUMBER);
        }

        // The default is the current GlobalVariables.locale, and "pa" is used if that is null too.
        String language = p.getString("Language",GlobalVariables.locale);
        if(language ==null) language="pa";

        // There is no default branch: a code other than "en", "hi" or "pa" leaves the text unset
        // and the default typeface in place.
        switch (language){
            case "en": {
                // A new Typeface is created from the asset path each time the view is built.
                page1_data.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathEnglish));
                String mytext=GetPathString_English(pageNumber);
                page1_data.setText(mytext);
                break;
            }
            case "hi": {
                page1_data.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathHindi));
                String mytext=GetPathString_Hindi(pageNumber);
                page1_data.setText(mytext);
                break;
            }
            case "pa": {
                page1_data.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.path));
                String mytext=GetPathString_Gurmukhi(pageNumber);
                page1_data.setText(mytext);
                break;
            }

        }

        // Read as a float preference and applied in scale-independent pixels, so it follows the
        // system text scale.
        float myfontsize=p.getFloat("fontsize",GlobalVariables.fontsize);

        page1_data.setTextSize(TypedValue.COMPLEX_UNIT_SP,myfontsize);

        // Save it into tag
        v.setTag("myview"+pageNumber);

        // The root view was tagged "myview" plus the page number just above, e.g. page 3 gives
        // "myview3", so a page's view can be looked up by that tag.
        return v;
    }

    /**
     * Indexes are zero-based while resource names count from one: page 0 returns
     * English_page1_data and page 11 returns English_page12_data. Any other number, negative or
     * above 11, returns the empty string.
     */
    private String GetPathString_English(int page_number){
        String inputstring="";
        switch (page_number){
            case 0:
                inputstring=getString(R.string.English_page1_data);
                break;
            case 1:
                inputstring=getString(R.string.English_page2_data);
                break;
            case 2:
                inputstring=getString(R.string.English_page3_data);
                break;
            case 3:
                inputstring=getString(R.string.English_page4_data);
                break;
            case 4:
                inputstring=getString(R.string.English_page5_data);
                break;
            case 5:
                inputstring=getString(R.string.English_page6_data);
                break;
            case 6:
                inputstring=getString(R.string.English_page7_data);
                break;
            case 7:
                inputstring=getString(R.string.English_page8_data);
                break;
            case 8:
                inputstring=getString(R.string.English_page9_data);
                break;
            case 9:
                inputstring=getString(R.string.English_page10_data);
                break;
            case 10:
                inputstring=getString(R.string.English_page11_data);
                break;
            case 11:
                inputstring=getString(R.string.English_page12_data);
                break;
            default:
                break;
        }
        return  inputstring;
    }
    /**
     * Same mapping onto the Hindi resources, e.g. page 4 gives Hindi_page5_data; out-of-range
     * numbers give the empty string.
     */
    private String GetPathString_Hindi(int page_number){
        String inputstring="";
        switch (page_number){
            case 0:
                inputstring=getString(R.string.Hindi_page1_data);
                break;
            case 1:
                inputstring=getString(R.string.Hindi_page2_data);
                break;
            case 2:
                inputstring=getString(R.string.Hindi_page3_data);
                break;
            case 3:
                inputstring=getString(R.string.Hindi_page4_data);
                break;
            case 4:
                inputstring=getString(R.string.Hindi_page5_data);
                break;
            case 5:
                inputstring=getString(R.string.Hindi_page6_data);
                break;
            case 6:
                inputstring=getString(R.string.Hindi_page7_data);
                break;
            case 7:
                inputstring=getString(R.string.Hindi_page8_data);
                break;
            case 8:
                inputstring=getString(R.string.Hindi_page9_data);
                break;
            case 9:
                inputstring=getString(R.string.Hindi_page10_data);
                break;
            case 10:
                inputstring=getString(R.string.Hindi_page11_data);
                break;
            case 11:
                inputstring=getString(R.string.Hindi_page12_data);
                break;
            default:
                break;
        }
        return  inputstring;
    }
    /**
     * Same mapping onto the Gurmukhi resources, e.g. page 0 gives Gurmukhi_page1_data;
     * out-of-range numbers give the empty string.
     */
    private String GetPathString_Gurmukhi(int page_number){
        String inputstring="";
        switch (page_number){
            case 0:
                inputstring=getString(R.string.Gurmukhi_page1_data);
                break;
            case 1:
                inputstring=getString(R.string.Gurmukhi_page2_data);
                break;
            case 2:
                inputstring=getString(R.string.Gurmukhi_page3_data);
                break;
            case 3:
                inputstring=getString(R.string.Gurmukhi_page4_data);
                break;
            case 4:
                inputstring=getString(R.string.Gurmukhi_page5_data);
                break;
            case 5:
                inputstring=getString(R.string.Gurmukhi_page6_data);
                break;
            case 6:
                inputstring=getString(R.string.Gurmukhi_page7_data);
                break;
            case 7:
                inputstring=getString(R.string.Gurmukhi_page8_data);
                break;
            case 8:
                inputstring=getString(R.string.Gurmukhi_page9_data);
                break;
            case 9:
                inputstring=getString(R.string.Gurmukhi_page10_data);
                break;
            case 10:
                inputstring=getString(R.string.Gurmukhi_page11_data);
                break;
            case 11:
                inputstring=getString(R.string.Gurmukhi_page12_data);
                break;
            default:
                break;
        }
        return  inputstring;
    }
}
