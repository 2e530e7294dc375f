/*
 * Static helpers shared across the app: logging under one tag, lenient date parsing, connectivity
 * checks, Firebase analytics events, share intents and toasts. Every share path builds its text
 * through getSharingText, which appends the app's sharing message and a store link made from a
 * resource prefix plus the package name. getPendingIntentForItem and shareLink also record an
 * analytics event through shareAnalytics. The analytics instance is created lazily on the first
 * event and reused afterwards.
 */
package com.symetra.newsinshort.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.symetra.newsinshort.MainActivity;
import com.symetra.newsinshort.R;
import com.symetra.newsinshort.bean.FeedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Util {
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static int TotalCardsCount;
    public static ArrayList<FeedItem> listFeedItems;
    public static FeedItem selectedNotifyItem;

    public static void log(String msg) {
        Log.d("NEWS", msg);
    }

    /**
     * Tries the platform Date(String) parser first. On IllegalArgumentException it falls back to
     * the yyyy-MM-dd'T'HH:mm:ss pattern, but only when the text contains "T". Null input, or text
     * the first parser rejects that has no "T", gives null, and a ParseException from the fallback
     * reaches the caller.
     */
    public static Date toDate(String date) throws Exception {
        Date pubDate = null;
        try {
            if (date != null) {
                pubDate = new Date(date);
            }
        } catch (IllegalArgumentException e) {
            if(date.contains("T")){
                pubDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
            }
        }
        return pubDate;
    }


    /**
     * True only when the active network is Wi-Fi and is connected or connecting; no active network
     * gives false.
     */
    public static boolean isNetworkWifi(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        return netInfo != null
                && netInfo.isConnectedOrConnecting()
                && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns true at the first network found in the CONNECTED state, and false when the service
     * or the network list is missing.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        NetworkInfo[] info = connManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    // allow network access on the current thread once connected
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                        StrictMode.setThreadPolicy(policy);

                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Spaces in the event and item names become underscores, and the item name gets the selected
     * language appended, English by default; for example, "Sharing News" becomes
     * "Sharing_News_ENGLISH" if the enum's text is ENGLISH. Any exception is swallowed, so
     * analytics failures never reach the caller.
     */
    public static void shareAnalytics(Context context,Class clazz, String eventName, String itemName) {
        try{
            if(mFirebaseAnalytics == null){
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            String language = AppPreferences.getSharedPreferences(context).getString("SelectedLanguage", Sources.Langauges.ENGLISH.toString());
            itemName = itemName + "_"+language;
            eventName = eventName.replace(" ", "_");
            itemName = itemName.replace(" ", "_");
            Bundle bundle = new Bundle();
            bundle.putString("screenname", clazz.getSimpleName());
            bundle.putString("item_name", itemName.trim());

            mFirebaseAnalytics.logEvent(eventName.trim(), bundle);
        }catch (Exception e){}

    }

    public static void showOtherApps(Context context){
        String playStorelink = context.getResources().getString(R.string.symetra);
        Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStorelink));
        context.startActivity(otherAppsIntent);
    }

    /**
     * For link "x", this gives "x", a blank line, then the sharing text, a space and the store
     * link. A null link contributes nothing, and a blank link is kept as is without the blank
     * line.
     */
    private static String getSharingText(Context context, String link){
        String regLink = context.getResources().getString(R.string.appSharingPath)+context.getPackageName();
        if(link != null && link.trim().length()>0){
            link += "\n\n";
        }
        return (link == null ? "" : link)+context.getString(R.string.sharingText)+" "+regLink;
    }

    /**
     * The request code comes from the shared text, so each item's PendingIntent keeps its own
     * link. The analytics event is logged when the intent is built, not when
     * the user shares.
     */
    public static PendingIntent getPendingIntentForItem(Context ctx, String itemLink){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
        String text = getSharingText(ctx, itemLink);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareAnalytics(ctx, MainActivity.class, "NewsItem", "Sharing News from link");
        return PendingIntent.getActivity(ctx, text.hashCode(), shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Shares only the app's own message and store link, through a chooser with no analytics event.
     */
    public static void shareThisApp(Context ctx){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                ctx.getResources().getString(R.string.app_name) + ": ");
        String text = getSharingText(ctx, null);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.shareVia)));
    }

    public static void shareLink(Context ctx, String link){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                ctx.getResources().getString(R.string.app_name) + ": ");
        String text = getSharingText(ctx, link);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.shareVia)));
        shareAnalytics(ctx, MainActivity.class, "NewsItem", "Sharing News from menu");

    }

    /**
     * Strips HTML markup and decodes entities into plain text; null is returned unchanged.
     */
    public static String fromHtmlToString(String text){
        if(text != null){
            return Html.fromHtml(text).toString();
        }
        return text;
    }

    public static void showMessage(final Context ctx, final String message){
        // Called from loading threads too; a toast can only show from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast mToast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
        // Logging happens immediately on the calling thread under the context's class name, before
        // the posted toast runs.
        Log.d(ctx.getClass().toString(), message);

    }


}
