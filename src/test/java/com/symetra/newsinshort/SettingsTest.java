/*
 * Checks the settings screen and the background refresh. The screen tests tap choices through
 * AppStart and read the results back from AppPreferences and from the alarm scheduled for
 * LoadDataService. The service tests save settings directly with saveEnglish, seed the database
 * with store, and call onHandleIntent. That call drops old items and loads the feeds according to
 * the Wi-Fi rule.
 */
package com.symetra.newsinshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.symetra.newsinshort.bean.FeedItem;
import com.symetra.newsinshort.util.AppPreferences;
import com.symetra.newsinshort.util.SQLHelper;
import com.symetra.newsinshort.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One day in milliseconds, the unit that store uses for item ages.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    private final AppStart app = new AppStart();

    @Test
    public void settingsShowTheSavedValuesAndSaveChanges() throws Exception {
        app.launch("ENGLISH");
        app.tap("Settings");
        assertTrue(app.texts().containsAll(List.of("English", "1 Hour", "1 Day")));

        // These taps pick a six-hour interval and a one-week keep time, turn notifications off and
        // turn the Wi-Fi rule on.
        app.tap("6 Hours");
        app.tap("1 Week");
        app.tap("Notifications");
        app.tap("Load news on Wi-Fi only");
        app.tap("Save");

        assertTrue(app.top().get() instanceof MainActivity);
        SharedPreferences prefs = AppPreferences.getSharedPreferences(app.app);
        assertEquals("6 Hours", prefs.getString("FeedLoadingInterval", null));
        assertEquals("1 Week", prefs.getString("TimeToKeepNewsFeeds", null));
        assertFalse(prefs.getBoolean("IsShowNotifications", true));
        assertTrue(prefs.getBoolean("IsLoadFeedsOnlyOnWifi", false));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.app.getSystemService(Context.ALARM_SERVICE));
        // Saving schedules the repeating alarm at the new six-hour interval, aimed at
        // LoadDataService.
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals(LoadDataService.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        app.tap("Settings");
        assertTrue(app.texts().containsAll(List.of("English", "6 Hours", "1 Week")));
        assertFalse(((android.widget.Switch) app.top().get().findViewById(R.id.switchNotifications)).isChecked());
    }

    @Test
    public void savingAnotherLanguageBringsItsNewsOnResume() throws Exception {
        app.launch("ENGLISH");
        app.tap("Settings");
        // Choosing Hindi and going back saves it. The resumed main screen then shows the Hindi
        // feed, and the database returns three items.
        app.tap("हिन्दी");
        app.tap("back");

        assertEquals("HINDI", AppPreferences.getSharedPreferences(app.app).getString("SelectedLanguage", null));
        assertEquals("शहर में नया पुल खुला", Util.listFeedItems.get(0).getTitle());
        List<FeedItem> stored = new SQLHelper(app.app).getAllArticles("ALL", "NEWSMASTER", -1);
        assertEquals(3, stored.size());
        assertTrue(app.texts().contains("शहर में नया पुल खुला"));
    }

    /** Stores an item dated that many days ago, as a favourite or not. */
    private long store(SQLHelper sqlHelper, double daysAgo, boolean favorite) {
        // The pubDate is now minus daysAgo days, truncated to whole milliseconds, so 0.5 gives
        // twelve hours back. That pubDate is also the key for getFeedItemOf.
        FeedItem item = new FeedItem(System.currentTimeMillis() - (long) (daysAgo * DAY), "ET", "News",
                "Kept " + daysAgo, "", "http://localhost/" + daysAgo, null, null, false, false);
        sqlHelper.insertArticle(item);
        sqlHelper.addFavorite(item, favorite);
        return item.getPubDate();
    }

    /** Saves English, a keep time of one day and the Wi-Fi rule, with the stand-in feeds. */
    private SQLHelper saveEnglish(boolean isLoadFeedsOnlyOnWifi) {
        app.useStandInFeeds();
        AppPreferences.setContext(app.app);
        AppPreferences.saveSettings("ENGLISH", "ALL", "1 Hour", "1 Day", true, isLoadFeedsOnlyOnWifi);
        return new SQLHelper(app.app);
    }

    @Test
    public void backgroundRefreshDropsOldNewsButFavouritesAndLoadsTheFeeds() throws Exception {
        // With a one-day keep time, the items two and three days old are past it and the half-day
        // item is within it.
        SQLHelper sqlHelper = saveEnglish(false);
        long old = store(sqlHelper, 2, false);
        long oldFavorite = store(sqlHelper, 3, true);
        long recent = store(sqlHelper, 0.5, false);

        // Runs one refresh directly, with no intent.
        Robolectric.setupService(LoadDataService.class).onHandleIntent(null);

        assertNull(sqlHelper.getFeedItemOf("NEWSMASTER", old));
        assertNotNull(sqlHelper.getFeedItemOf("NEWSMASTER", oldFavorite));
        assertNotNull(sqlHelper.getFeedItemOf("NEWSMASTER", recent));
        // The two kept items plus the seven loaded from the feeds make nine.
        assertEquals(9, sqlHelper.getAllArticles("ALL", "NEWSMASTER", -1).size());
    }

    @Test
    public void wifiOnlyLoadsOnWifiAlone() throws Exception {
        SQLHelper sqlHelper = saveEnglish(true);
        LoadDataService service = Robolectric.setupService(LoadDataService.class);

        // With the Wi-Fi rule on and no Wi-Fi network active, the refresh loads nothing.
        service.onHandleIntent(null);
        assertTrue(sqlHelper.getAllArticles("ALL", "NEWSMASTER", -1).isEmpty());

        // Reports a connected Wi-Fi network as active, after which the same service instance loads
        // all seven items.
        shadowOf((ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        service.onHandleIntent(null);
        assertEquals(7, sqlHelper.getAllArticles("ALL", "NEWSMASTER", -1).size());
    }
}
