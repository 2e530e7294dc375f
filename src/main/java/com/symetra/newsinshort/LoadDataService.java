package com.symetra.newsinshort;

import android.app.IntentService;
import android.content.Intent;

import com.symetra.newsinshort.util.Sources;

/**
 * Started by the alarm that AppPreferences.saveSettings schedules, at the feed loading interval.
 */
public class LoadDataService extends IntentService {

    public LoadDataService() {
        super("LoadDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Sources.loadInBackground(this);
    }
}
