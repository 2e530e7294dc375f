package com.symetra.newsinshort.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.symetra.newsinshort.LoadDataService;

/**
 * The settings, held in static fields for the screens and saved in one SharedPreferences file
 * that Sources and FeedLoader read by key.
 */
public class AppPreferences {

    public static String SelectedLanguage;
    public static String SelectedCategory = Sources._ALL;
    public static String SelectedDBTable = SQLHelper._TABLE_MASTER;
    public static String FeedLoadingInterval;
    public static String TimeToKeepNewsFeeds;
    public static boolean IsShowNotifications = true;
    public static boolean IsLoadFeedsOnlyOnWifi;
    public static boolean IsCategoryChanged;
    public static boolean IsAppOpenedFirstTime;
    public static int TotalNotificationCount;

    /**
     * The spinner entries: a count and a unit, read by millisOf. The first entry is the default.
     */
    private static final String[] FEED_LOADING_INTERVALS = {"1 Hour", "3 Hours", "6 Hours", "12 Hours", "1 Day"};
    private static final String[] TIMES_TO_KEEP_NEWS_FEEDS = {"1 Day", "3 Days", "1 Week", "1 Month"};

    private static Context context;

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("NewsInShort", Context.MODE_PRIVATE);
    }

    public static void setContext(Context context) {
        AppPreferences.context = context.getApplicationContext();
    }

    /**
     * Reads the saved settings into the static fields; setContext must have been called.
     */
    public static void loadSettings() {
        SharedPreferences prefs = getSharedPreferences(context);
        SelectedLanguage = prefs.getString("SelectedLanguage", Sources.Langauges.ENGLISH.toString());
        SelectedCategory = prefs.getString("SelectedCategory", Sources._ALL);
        FeedLoadingInterval = prefs.getString("FeedLoadingInterval", FEED_LOADING_INTERVALS[0]);
        TimeToKeepNewsFeeds = prefs.getString("TimeToKeepNewsFeeds", TIMES_TO_KEEP_NEWS_FEEDS[0]);
        IsShowNotifications = prefs.getBoolean("IsShowNotifications", true);
        IsLoadFeedsOnlyOnWifi = prefs.getBoolean("IsLoadFeedsOnlyOnWifi", false);
    }

    /**
     * Saves the settings and schedules LoadDataService at the feed loading interval. A language or
     * category other than the saved one sets IsCategoryChanged, so the main screen loads again; a
     * new language also drops the stored non-favourite news, so that load fetches its feeds.
     */
    public static void saveSettings(String language, String category, String feedLoadingInterval,
                                    String timeToKeepNewsFeeds, boolean isShowNotifications,
                                    boolean isLoadFeedsOnlyOnWifi) {
        SharedPreferences prefs = getSharedPreferences(context);
        boolean isLanguageChanged = !language.equals(prefs.getString("SelectedLanguage", null));
        if (isLanguageChanged || !category.equals(prefs.getString("SelectedCategory", null))) {
            IsCategoryChanged = true;
        }
        if (isLanguageChanged) {
            new SQLHelper(context).deleteDataOlderThan(0);
        }

        SelectedLanguage = language;
        SelectedCategory = category;
        FeedLoadingInterval = feedLoadingInterval;
        TimeToKeepNewsFeeds = timeToKeepNewsFeeds;
        IsShowNotifications = isShowNotifications;
        IsLoadFeedsOnlyOnWifi = isLoadFeedsOnlyOnWifi;
        prefs.edit()
                .putString("SelectedLanguage", language)
                .putString("SelectedCategory", category)
                .putString("FeedLoadingInterval", feedLoadingInterval)
                .putString("TimeToKeepNewsFeeds", timeToKeepNewsFeeds)
                .putBoolean("IsShowNotifications", isShowNotifications)
                .putBoolean("IsLoadFeedsOnlyOnWifi", isLoadFeedsOnlyOnWifi)
                .apply();

        long interval = millisOf(feedLoadingInterval);
        PendingIntent loadData = PendingIntent.getService(context, 0,
                new Intent(context, LoadDataService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + interval, interval, loadData);
    }

    public static String[] getFeedLoadingIntervals() {
        return FEED_LOADING_INTERVALS;
    }

    public static String[] getTimersToKeepNewsFeeds() {
        return TIMES_TO_KEEP_NEWS_FEEDS;
    }

    /**
     * Whole days of an entry such as "1 Week"; null stands for the default time to keep news.
     */
    public static int getDaysOfTimeIntervalFor(String timeInterval) {
        if (timeInterval == null) {
            timeInterval = TIMES_TO_KEEP_NEWS_FEEDS[0];
        }
        return (int) (millisOf(timeInterval) / AlarmManager.INTERVAL_DAY);
    }

    private static long millisOf(String timeInterval) {
        String[] countAndUnit = timeInterval.split(" ");
        String unit = countAndUnit[1];
        long unitMillis = unit.startsWith("Hour") ? AlarmManager.INTERVAL_HOUR
                : unit.startsWith("Day") ? AlarmManager.INTERVAL_DAY
                : unit.startsWith("Week") ? 7 * AlarmManager.INTERVAL_DAY
                : 30 * AlarmManager.INTERVAL_DAY;
        return Long.parseLong(countAndUnit[0]) * unitMillis;
    }
}
