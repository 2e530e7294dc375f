/*
 * Lets the user pick a language, feed-loading interval and news-keeping time from spinners and
 * toggle two switches, all starting from the static AppPreferences values. Leaving through back,
 * or through the save or settings button, writes every value at once with
 * AppPreferences.saveSettings and then closes the screen. The category is captured when the screen
 * opens and passed back unchanged.
 */
package com.symetra.newsinshort;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.symetra.newsinshort.util.AppPreferences;
import com.symetra.newsinshort.util.Sources;
import com.symetra.newsinshort.util.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SettingsActivity extends AppCompatActivity {

    private Spinner spinnerLanguage;
    private Spinner spinnerFeedInterval;
    private Spinner spinnerNewsKeepingTime;

    private Switch switchNotifications;
    private Switch switchLoadFeedsOnWifi;
    private Switch switchNightMode;


    /**
     * Copied in onCreate and handed back to saveSettings unchanged, since this screen has no
     * category control.
     */
    private String selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        selectedCategory = AppPreferences.SelectedCategory;

        // The shared header's download and favorite buttons are hidden here; the settings button
        // stays and saves.
        Button button = (Button) findViewById(R.id.btDownload);
        button.setVisibility(View.INVISIBLE);

        button = (Button) findViewById(R.id.btFavorite);
        button.setVisibility(View.INVISIBLE);

        spinnerFeedInterval = (Spinner) findViewById(R.id.spinnerFeedInterval);
        spinnerNewsKeepingTime = (Spinner) findViewById(R.id.spinnerNewsKeepTime);
        spinnerLanguage = (Spinner) findViewById(R.id.spinnerLanguage);

        switchNotifications = (Switch) findViewById(R.id.switchNotifications);
        switchNotifications.setChecked(AppPreferences.IsShowNotifications);
        switchLoadFeedsOnWifi = (Switch) findViewById(R.id.switchLoadFeedsOnWifi);
        switchLoadFeedsOnWifi.setChecked(AppPreferences.IsLoadFeedsOnlyOnWifi);

        settingFeedInterval();
        settingNewsKeepingTime();
        settingLanguages();

    }

    private void settingFeedInterval() {
        String[] feedIntervals = AppPreferences.getFeedLoadingIntervals();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_dropdown_item, feedIntervals);
        spinnerFeedInterval.setAdapter(spinnerAdapter);
        // If the stored interval is not in the list, indexOf returns -1.
        int selectedItemIndex = Arrays.asList(feedIntervals).indexOf(AppPreferences.FeedLoadingInterval);

        spinnerFeedInterval.setSelection(selectedItemIndex);
    }

    private void settingNewsKeepingTime() {
        String[] newsKeepingInterval = AppPreferences.getTimersToKeepNewsFeeds();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_dropdown_item, newsKeepingInterval);
        spinnerNewsKeepingTime.setAdapter(spinnerAdapter);
        int selectedItemIndex = Arrays.asList(newsKeepingInterval).indexOf(AppPreferences.TimeToKeepNewsFeeds);

        spinnerNewsKeepingTime.setSelection(selectedItemIndex);
    }

    private void settingLanguages() {

        // The spinner shows the map's keys, which are language names, while the preference stores
        // the matching values, which are codes.
        Set<String> allLanguages = Sources.mapLanguages.keySet();
        // languageArray and the list built from it keep the same order, so a key's list index is
        // its spinner position.
        String[] languageArray = allLanguages.toArray(new String[allLanguages.size()]);


        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_dropdown_item, languageArray);
        spinnerLanguage.setAdapter(spinnerAdapter);

        List<String> languages = Arrays.asList(languageArray);

        // Stays 0, the first entry, when no language is stored or no code matches; if several keys
        // map to the stored code, the last match wins.
        int selectedItemIndex = 0;
        if (AppPreferences.SelectedLanguage != null) {
            for (String language : Sources.mapLanguages.keySet()) {
                String langCode = Sources.mapLanguages.get(language);
                if (langCode.equals(AppPreferences.SelectedLanguage))
                    selectedItemIndex = languages.indexOf(language);
            }
        }


        spinnerLanguage.setSelection(selectedItemIndex);
    }

    /**
     * Resets every child's icon background to the plain oval, then marks the one whose label
     * equals selectedMenu; each child must be a LinearLayout holding menuIconBG and menuText.
     */
    private void setMenuBG(GridLayout gridLayout, String selectedMenu) {

        for (int idx = 0; idx < gridLayout.getChildCount(); idx++) {
            LinearLayout linearLayout_btn = (LinearLayout) gridLayout.getChildAt(idx);
            View view = linearLayout_btn.findViewById(R.id.menuIconBG);
            view.setBackgroundResource(R.drawable.oval);

            TextView menuTextView = (TextView) linearLayout_btn.findViewById(R.id.menuText);

            if (menuTextView.getText().toString().equals(selectedMenu)) {
                view.setBackgroundResource(R.drawable.oval_selected);
            }
        }
    }

    /**
     * Both ids go through onBackPressed, so every exit from this screen takes the same save path.
     */
    public void doAction(View view) {
        switch (view.getId()) {

            case R.id.btSettings:
            case R.id.btSave:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Saving comes before finishing; super is not called, so finish() alone closes the screen.
        savePreferences();
        this.finish();
    }

    private void savePreferences() {

        Util.log("AppPreferences.SelectedCategory: " + AppPreferences.SelectedCategory);
        Util.log("selectedCategory: " + selectedCategory);


        // The selected item is a language name, and the map lookup turns it into the code that is
        // stored.
        AppPreferences.saveSettings(Sources.mapLanguages.get(spinnerLanguage.getSelectedItem()),
                selectedCategory,
                spinnerFeedInterval.getSelectedItem().toString(),
                spinnerNewsKeepingTime.getSelectedItem().toString(),
                switchNotifications.isChecked(),
                switchLoadFeedsOnWifi.isChecked());

    }
}
