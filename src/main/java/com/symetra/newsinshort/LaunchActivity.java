/*
 * Lists the keys of Sources.mapLanguages, and a tap sends the value stored under the tapped key to
 * AppPreferences.saveSettings. The other settings go along as loadSettings read them, so only the
 * language changes, and then MainActivity takes over from this screen.
 */
package com.symetra.newsinshort;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.symetra.newsinshort.util.AppPreferences;
import com.symetra.newsinshort.util.Sources;

import java.util.Set;

/**
 * First launch: lists the language names; a tap saves that language and opens the main screen.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // Both loadSettings and the later saveSettings work through the context set here, so this
        // call has to come first.
        AppPreferences.setContext(this);
        AppPreferences.loadSettings();

        Set<String> allLanguages = Sources.mapLanguages.keySet();
        // The array is final so the click listener can turn a list position back into the key
        // shown at that position.
        final String[] languageArray = allLanguages.toArray(new String[allLanguages.size()]);

        ListView listLanguages = (ListView) findViewById(R.id.listLanguages);
        listLanguages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, languageArray));
        listLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppPreferences.saveSettings(Sources.mapLanguages.get(languageArray[position]),
                        AppPreferences.SelectedCategory,
                        AppPreferences.FeedLoadingInterval,
                        AppPreferences.TimeToKeepNewsFeeds,
                        AppPreferences.IsShowNotifications,
                        AppPreferences.IsLoadFeedsOnlyOnWifi);

                startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                // Removes this screen, so going back from MainActivity does not return to the
                // language list.
                finish();
            }
        });
    }
}
