/*
 * Downloads one RSS feed with an XmlPullParser and stores each dated item through
 * SQLHelper.insertArticle under the source and category given at construction. It then records the
 * fetch time for the feed URL. If an item is newer than the previous fetch and notifications are
 * on in the saved preferences, it notifies about the latest stored item of that source and
 * category. loadFeeds blocks on the network, so it belongs off the main thread.
 */
package com.symetra.newsinshort.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import com.symetra.newsinshort.MainActivity;
import com.symetra.newsinshort.R;
import com.symetra.newsinshort.bean.FeedItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;

/**
 * Fetches one RSS feed, stores its items under the feed's source and category, keeps the feed's
 * last fetch time, and posts a notification when the feed brought new items.
 */
public class FeedLoader {

    private Context context;
    private String source;
    private String category;
    private String url;

    public FeedLoader(Context context, String source, String category, String url) {
        this.context = context;
        this.source = source;
        this.category = category;
        this.url = url;
    }

    /**
     * An item is new when it is dated after the feed's last fetch. Returns whether any item was
     * new; a feed that can't be fetched or read throws.
     */
    public boolean loadFeeds() throws Exception {
        SQLHelper sqlHelper = new SQLHelper(context);
        long lastUpdated = sqlHelper.getFeedLatestUpdated(url);
        // Taken before the download, so an item published while the download runs is still later
        // than the recorded time and counts as new on the next fetch.
        long fetchTime = System.currentTimeMillis();
        boolean isNewFeeds = false;

        InputStream in = new URL(url).openStream();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // The values of the item being read. They are cleared at each item start tag, so a
            // field missing from one item never keeps the previous item's value.
            String title = null, link = null, description = null, pubDate = null, image = null;
            boolean inItem = false;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("item".equals(name)) {
                        inItem = true;
                        title = link = description = pubDate = image = null;
                    } else if (!inItem) {
                        // Tags outside an item, such as the channel's own title, link and
                        // description, are skipped so they cannot fill item fields.
                        continue;
                    } else if ("enclosure".equals(name) || name.startsWith("media:")) {
                        image = parser.getAttributeValue(null, "url");
                    } else if ("title".equals(name)) {
                        title = parser.nextText().trim();
                    } else if ("link".equals(name)) {
                        link = parser.nextText().trim();
                    } else if ("description".equals(name)) {
                        // Trimmed after the HTML is turned to text, so whitespace left by removed
                        // markup is dropped too.
                        description = Util.fromHtmlToString(parser.nextText()).trim();
                    } else if ("pubDate".equals(name)) {
                        pubDate = parser.nextText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                    inItem = false;
                    // An item for which Util.toDate gives null, including one with no pubDate tag,
                    // is logged and not stored, because the publish time is the item's key.
                    Date date = Util.toDate(pubDate);
                    if (date == null) {
                        Util.log("Item without a date skipped: " + title);
                        continue;
                    }
                    // Every dated item is stored, old or new; only the comparison below decides
                    // whether it counts as new. Read and favourite start false.
                    sqlHelper.insertArticle(new FeedItem(date.getTime(), source, category, title,
                            description, link, image, image, false, false));
                    // Example: with lastUpdated 1000, an item dated 1500 sets the flag, while one
                    // dated 900 is stored but leaves it unchanged.
                    if (date.getTime() > lastUpdated) {
                        isNewFeeds = true;
                    }
                }
            }
        } finally {
            // Runs even when parsing throws. The exception then propagates and the fetch time
            // below is not recorded, so the next run compares against the older time.
            in.close();
        }
        sqlHelper.updateFeedHistory(url, fetchTime);

        // Reads the preference file as saveSettings wrote it, defaulting to true like
        // loadSettings, because the static field is only filled once loadSettings has run.
        if (isNewFeeds && AppPreferences.getSharedPreferences(context).getBoolean("IsShowNotifications", true)) {
            notifyLatestItem(sqlHelper.getLatestItemOf(source, category));
        }
        return isNewFeeds;
    }

    /**
     * Tapping the notification opens MainActivity on the item (extra "PUBDATE"); its action shares
     * the item's link.
     */
    private void notifyLatestItem(FeedItem item) {
        // Each notification takes the next number from a static counter, so a new one does not
        // replace an earlier one. The same number serves as the request code, which keeps
        // FLAG_UPDATE_CURRENT from overwriting another notification's PUBDATE extra, since extras
        // do not make two PendingIntents differ.
        int notificationId = AppPreferences.TotalNotificationCount++;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("PUBDATE", item.getPubDate());
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.newspaper)
                .setContentTitle(item.getTitle())
                .setContentText(item.getDescription())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .addAction(R.drawable.newspaper, context.getString(R.string.shareVia),
                        Util.getPendingIntentForItem(context, item.getTargetURL()))
                .build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }
}
