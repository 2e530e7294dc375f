/*
 * Checks how the RSS feeds get into the SQLHelper database. It covers the order and fields of the
 * items parsed from the feed files named through AppStart.feed, and the no-network and
 * failing-feed paths of Sources.load. It also covers FeedLoader's rule for which items count as
 * new and raise a notification, and opening the app from such a notification. Tests either launch
 * the whole app through AppStart or call Sources and FeedLoader directly after useStandInFeeds.
 */
package com.symetra.newsinshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.symetra.newsinshort.bean.FeedItem;
import com.symetra.newsinshort.bean.FeedSource;
import com.symetra.newsinshort.util.AppPreferences;
import com.symetra.newsinshort.util.FeedLoader;
import com.symetra.newsinshort.util.SQLHelper;
import com.symetra.newsinshort.util.Sources;
import com.symetra.newsinshort.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    private final AppStart app = new AppStart();

    /**
     * Keeps list order, so a single assertEquals checks both content and order.
     */
    private static List<String> titles(List<FeedItem> items) {
        List<String> titles = new ArrayList<>();
        for (FeedItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void emptyDatabaseLoadsTheFeedsAsCardsNewestFirst() throws Exception {
        app.launch("ENGLISH");

        assertEquals(List.of("Festival picks its opening film", "City opens new river bridge",
                "Monsoon rains end early this year", "School exams move to March", "Markets close higher",
                "Sequel starts shooting", "Old classic returns to cinemas"), titles(Util.listFeedItems));
        FeedItem bridge = Util.listFeedItems.get(1);
        assertEquals("The new bridge cuts the trip across the river to ten minutes.", bridge.getDescription());
        assertEquals("News", bridge.getCategory());
        assertEquals("http://localhost/news/bridge.jpg", bridge.getImageURL());
        assertTrue(app.texts().contains("Festival picks its opening film"));
        // A first load that brings in new items shows the new-feeds toast.
        assertTrue(ShadowToast.showedToast(app.app.getString(R.string.newfeedsavailable)));
    }

    @Test
    public void aSavedLanguageLoadsItsFeedsAtStartWhenNothingIsStored() throws Exception {
        // Saves English with all categories, hourly loading, a one-day keep time and the Wi-Fi
        // rule off, all before any launch.
        AppPreferences.setContext(app.app);
        AppPreferences.saveSettings("ENGLISH", "ALL", "1 Hour", "1 Day", true, false);
        // launch starts as a new process does, with no change of settings pending.
        app.launch(null);

        assertTrue(app.texts().contains("Festival picks its opening film"));
    }

    @Test
    public void withoutNetworkNothingIsFetched() throws Exception {
        app.useStandInFeeds();
        // Marks the default network inactive, so Sources.load finds no connection.
        shadowOf((ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);

        Sources.load(app.app);
        // Lets posted work run, so the toast is shown before its text is read.
        AppStart.idle();

        assertEquals("No internet! Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // A result of -1 means no fetch time is recorded for the feed, so nothing was fetched.
        assertEquals(-1, new SQLHelper(app.app).getFeedLatestUpdated(AppStart.feed("english-news.xml")));
    }

    @Test
    public void aFeedThatFailsIsPassedOver() throws Exception {
        app.useStandInFeeds();
        // Puts a feed that cannot be read at the head of the list. The load passes over it and
        // still stores the seven items of the other feeds.
        Sources.getCurrentListFeedSource(app.app).add(0, new FeedSource(Sources._ET, Sources._NEWS, AppStart.feed("missing.xml"), -1));

        Sources.load(app.app);

        assertEquals(7, new SQLHelper(app.app).getAllArticles("ALL", "NEWSMASTER", -1).size());
    }

    @Test
    public void onlyItemsAfterTheLastFetchAreNewAndNotifiedWhileNotificationsAreOn() throws Exception {
        String url = AppStart.feed("english-news.xml");
        AppPreferences.getSharedPreferences(app.app).edit().putBoolean("IsShowNotifications", false).commit();
        // Notifications are off for this first load, so its items count as new (loadFeeds returns
        // true) but nothing is posted.
        assertTrue(new FeedLoader(app.app, Sources._ET, Sources._NEWS, url).loadFeeds());
        NotificationManager notifications = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        AppPreferences.getSharedPreferences(app.app).edit().putBoolean("IsShowNotifications", true).commit();
        // A second load of the same file finds no item after the recorded fetch time. It returns
        // false and posts nothing, even with notifications on.
        assertFalse(new FeedLoader(app.app, Sources._ET, Sources._NEWS, url).loadFeeds());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Fetched before the newest item's date: that item is new again.
        new SQLHelper(app.app).updateFeedHistory(url, Util.toDate("Mon, 14 Dec 2026 08:00:00 +0000").getTime());
        assertTrue(new FeedLoader(app.app, Sources._ET, Sources._NEWS, url).loadFeeds());
        // One new item gives exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void notificationOpensItsItemFirstAndMarksItRead() throws Exception {
        app.launch("ENGLISH");
        NotificationManager notifications = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with ID 1 belongs to the bridge item, and its first action carries the
        // share intent.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("City opens new river bridge", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent share = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://localhost/news/bridge"));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The open intent carries the item's pubDate, which is the key used to look the item up in
        // NEWSMASTER.
        long pubDate = open.getLongExtra("PUBDATE", -1);
        SQLHelper sqlHelper = new SQLHelper(app.app);
        assertFalse(sqlHelper.getFeedItemOf("NEWSMASTER", pubDate).isRead());
        // Starting this intent over the main screen adds a second screen. That screen shows the
        // notified item instead of the festival card and marks the item read.
        app.start(open);

        assertEquals(2, app.screens.size());
        assertTrue(app.texts().contains("City opens new river bridge"));
        assertFalse(app.texts().contains("Festival picks its opening film"));
        assertTrue(sqlHelper.getFeedItemOf("NEWSMASTER", pubDate).isRead());
    }
}
