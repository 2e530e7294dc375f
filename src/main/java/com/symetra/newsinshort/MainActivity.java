/*
 * Shows news cards in a vertical pager, filtered by a category spinner, after making sure a
 * language has been stored; otherwise it hands over to the launch screen and closes. Every reload
 * goes through InitFeedLoader, which reads articles from SQLHelper into the shared
 * Util.listFeedItems on a background thread, fetching from Sources first when a non-Favorites
 * category comes back empty, and then attaches the pager adapter on the main thread. The category
 * spinner, the toolbar buttons and the settings-change flag all steer loading through the static
 * AppPreferences.SelectedCategory. Pressing back opens a dialog whose Exit button is the only way
 * out.
 */
package com.symetra.newsinshort;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.symetra.newsinshort.util.AdClass;
import com.symetra.newsinshort.util.AppPreferences;
import com.symetra.newsinshort.util.SQLHelper;
import com.symetra.newsinshort.util.Sources;
import com.symetra.newsinshort.util.Util;
import com.symetra.newsinshort.view.VerticalViewPager;
import com.symetra.newsinshort.view.VerticlePagerAdapter;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MainActivity extends AppCompatActivity {

    AdClass adClass;
    private Context context;

    VerticalViewPager verticalViewPager;
    VerticlePagerAdapter verticlePagerAdapter;

    SQLHelper sqlHelper;

    private Spinner spinnerCategories;

    /**
     * Backs the category spinner: "ALL" at index 0, followed by the categories stored in the
     * database; its size is compared on each resume to decide whether to rebuild the spinner.
     */
    ArrayList<String> listCategories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        adClass = new AdClass(this);
        adClass.showBannerAdd();

        // Null here means no language has ever been saved under this key.
        String language = AppPreferences.getSharedPreferences(this).getString("SelectedLanguage", null);

        // No language chosen yet: let the launch screen ask for one
        if (language == null) {
            // A default is put into the static preference before leaving, so code that runs before
            // the launch screen saves a choice still has a language.
            AppPreferences.SelectedLanguage = Sources.Langauges.ENGLISH.toString();
            startActivity(new Intent(this, LaunchActivity.class));
            finish();
            return;
        }

        AppPreferences.setContext(this);

        AppPreferences.loadSettings();

        verticalViewPager = (VerticalViewPager) findViewById(R.id.verticleViewPager);

        verticlePagerAdapter = new VerticlePagerAdapter(this);

        verticalViewPager.setOffscreenPageLimit(5);

        sqlHelper = new SQLHelper(this);
        TextView textAppTitle = (TextView) findViewById(R.id.textAppTitle);
        textAppTitle.setText(Sources.mapLanguages_News.get(AppPreferences.SelectedLanguage));

        spinnerCategories = (Spinner) findViewById(R.id.spinnerCategories);
        // setSelection in onResume also fires this listener, so the check below is what prevents a
        // second load for the category already shown.
        spinnerCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast matches the simple_spinner_dropdown_item layout used by the spinner
                // adapter built in onResume.
                CheckedTextView selectedTitle = (CheckedTextView) view;

                // Reloads only on a real change; for example, with SelectedCategory "Sports" and
                // the spinner set to "Sports", nothing happens.
                if (!selectedTitle.getText().toString().equals(AppPreferences.SelectedCategory)) {
                    AppPreferences.SelectedCategory = selectedTitle.getText().toString();

                    // The load is posted to the main looper, so it starts after this callback
                    // returns rather than inside it.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFeeds();
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // -1 marks an intent that carries no PUBDATE extra, which is the ordinary launch.
        long selectedNewsPubdate = getIntent().getLongExtra("PUBDATE", -1);
        Util.log("OnCreate: " + selectedNewsPubdate);

        if (selectedNewsPubdate != -1) {
            // Removing the extra means a recreated activity, which gets the same intent back, does
            // not select the item and mark it read a second time.
            getIntent().removeExtra("PUBDATE");
            // The chosen item is kept in Util.selectedNotifyItem and marked read; the first load, in
            // onResume, attaches the adapter, which shows it first.
            Util.selectedNotifyItem = sqlHelper.getFeedItemOf("NEWSMASTER", selectedNewsPubdate);
            Util.selectedNotifyItem.setRead(true);
            sqlHelper.makeRead(Util.selectedNotifyItem);
            Util.log("Selected Notify Feed: " + Util.selectedNotifyItem);
            verticlePagerAdapter.notifyDataSetChanged();

        }


        // Registered on the static Sources, so the most recently created MainActivity is the one
        // that receives the callback.
        Sources.setOnFeedLoadListener(new Sources.OnFeedLoadListener() {
            @Override
            public void onNewFeedsLoaded() {
                // Called from the loading thread; a toast can only show from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.newfeedsavailable), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * A new task is created on every call, because an AsyncTask instance can be executed only
     * once.
     */
    private void loadFeeds() {
        new InitFeedLoader().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before loading so one category change causes one reload. A screen
        // that has no cards yet loads them on its first resume.
        if (AppPreferences.IsCategoryChanged || verticalViewPager.getAdapter() == null) {
            AppPreferences.IsCategoryChanged = false;
            loadFeeds();
        }

        // Deferred to the main looper so the spinner is refreshed after onResume returns; it reads
        // the categories that were stored by then.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                ArrayList<String> tempListItems = sqlHelper.getAllCategories();

                // listCategories holds "ALL" besides the stored categories.
                if (tempListItems.size() + 1 != listCategories.size()) {
                    listCategories.clear();
                    listCategories.addAll(tempListItems);
                    listCategories.add(0, "ALL");

                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listCategories);
                    spinnerCategories.setAdapter(spinnerAdapter);
                    // Restores the shown category; the resulting selection callback reloads only
                    // if it differs from SelectedCategory.
                    spinnerCategories.setSelection(listCategories.indexOf(AppPreferences.SelectedCategory));
                }
            }
        });


    }


    /**
     * Dispatches by view id, so a single handler serves the download, favorite and settings
     * buttons.
     */
    public void doAction(View view) {
        switch (view.getId()) {

            case R.id.btDownload:
                loadFeeds();
                break;

            case R.id.btFavorite:
                // With no favorites stored, the press does nothing and the current category stays.
                if (sqlHelper.isFavExists()) {
                    AppPreferences.SelectedCategory = "Favorites";
                    // For "Favorites", the loader reads only the database and never fetches new
                    // feeds.
                    loadFeeds();
                }
                break;

            case R.id.btSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {

        try {
            showRateDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one exit-menu button; the padding is in pixels and the text size in scaled pixels.
     */
    private Button getButton(String text) {
        int exitMenuTextColor = getResources().getColor(R.color.colorExitMenuButtonText);
        Button btn = new Button(context);

        btn.setTextColor(exitMenuTextColor);
        btn.setPadding(0, 30, 0, 30);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btn.setTypeface(null, Typeface.BOLD);
        btn.setBackgroundResource(R.drawable.buttonoption);
        btn.setText(text);
        return btn;
    }

    /**
     * Builds the exit dialog in code: a message followed by four full-width buttons stacked
     * vertically.
     */
    private void showRateDialog() {

        String app_name = context.getString(R.string.app_name);
        final String APP_PNAME = getPackageName();

        final Dialog dialog = new Dialog(context);
        dialog.setTitle(app_name);

        final MainActivity curActivity = this;
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(30, 10, 30, 70);

        TextView tv = new TextView(context, null, android.R.attr.textAppearanceMedium);
        tv.setText(context.getString(R.string.exitText));
        tv.setTextColor(Color.GRAY);
        tv.setTypeface(Typeface.create("serif", Typeface.NORMAL));
        ll.addView(tv);


        Button rateButton = getButton(getString(R.string.stRateApp));
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.shareAnalytics(context, curActivity.getClass(), "ExitMenu", "Rating app");

                // The market: scheme asks the store app to open this package's listing.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
            }
        });


        Button shareButton = getButton(getString(R.string.stShareApp));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.shareThisApp(context);
                Util.shareAnalytics(context, MainActivity.class, "ExitMenu", "SharingApp");
            }
        });


        Button otherAppsButton = getButton(getString(R.string.stOtherApps));
        otherAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.shareAnalytics(context, curActivity.getClass(), "ExitMenu", "Other Apps");
                Util.showOtherApps(context);
            }
        });

        Button exitButton = getButton(getString(R.string.stExit));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the activity finishes, so its window is closed
                // first.
                try {
                    dialog.dismiss();
                    AppPreferences.loadSettings();
                    ((Activity) context).finish();
                } catch (Exception e) {
                    Util.log("Error in exit: ");
                    e.printStackTrace();
                }
            }
        });


        // One LayoutParams instance is shared by all four buttons, so they get the same width and
        // margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 0);
        ll.addView(rateButton, lp);

        ll.addView(shareButton, lp);
        ll.addView(otherAppsButton, lp);
        ll.addView(exitButton, lp);

        dialog.setContentView(ll);
        dialog.show();


    }

    /// ********************************** GAME GUIDE / Tutorial Overlays/ CoachMark/ -- materialshowcaseview
    private void showGameGuide() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(100); // delay between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "News_In_Short");

        sequence.setConfig(config);

        sequence.addSequenceItem(findViewById(R.id.btSettings), getString(R.string.guideSettings), "NEXT")
                .addSequenceItem(findViewById(R.id.textStoryLink), getString(R.string.guideReadStory), "NEXT")
                .addSequenceItem(findViewById(R.id.fab), getString(R.string.guideFav), "NEXT")
                .addSequenceItem(findViewById(R.id.textDescription), getString(R.string.guideSwipe), "NEXT")
                .addSequenceItem(findViewById(R.id.btDownload), getString(R.string.guideDownload), "NEXT")
                .addSequenceItem(findViewById(R.id.fabShare), getString(R.string.guideShare), "FINISH");

        sequence.start();
    }

    /**
     * Runs each load in three steps: a progress dialog on the main thread, the database reads and
     * any fetch in the background, then adapter attachment back on the main thread.
     */
    private class InitFeedLoader extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.log("Inside onPreExecute()####");

            progress = ProgressDialog.show(context, null, "Loading feeds###");
        }

        @Override
        protected Void doInBackground(Void... params) {
            Util.log("Inside doInbackground()####");

            // The result replaces the shared list that the pager adapter draws from.
            Util.listFeedItems = sqlHelper.getAllArticles(AppPreferences.SelectedCategory, AppPreferences.SelectedDBTable, -1);

            // An empty non-Favorites category triggers a fetch through Sources followed by a
            // second query; an empty Favorites result stays empty.
            if (!("Favorites".equals(AppPreferences.SelectedCategory))) {
                if (Util.listFeedItems.size() == 0) {

                    Sources.load(context);

                    Util.listFeedItems = sqlHelper.getAllArticles(AppPreferences.SelectedCategory, AppPreferences.SelectedDBTable, -1);
                }
            }

            // Analytics events are sent from the background thread, one for the category and one
            // for each current loading setting.
            Util.shareAnalytics(context, SettingsActivity.class, "LoadingFeeds", "Category_" + AppPreferences.SelectedCategory);
            Util.shareAnalytics(context, SettingsActivity.class, "LoadingFeeds", "FeedLoadInterval_" + AppPreferences.FeedLoadingInterval);
            Util.shareAnalytics(context, SettingsActivity.class, "LoadingFeeds", "TimeToKeepFeeds_" + AppPreferences.TimeToKeepNewsFeeds);
            Util.shareAnalytics(context, SettingsActivity.class, "LoadingFeeds", "IsShowNotications_" + AppPreferences.IsShowNotifications);
            Util.shareAnalytics(context, SettingsActivity.class, "LoadingFeeds", "LoadFeedsOnlyOnWifi_" + AppPreferences.IsLoadFeedsOnlyOnWifi);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Util.log("Inside onPostExecute()####");

            // Stores the card count in Util next to the list that was just loaded.
            Util.TotalCardsCount = Util.listFeedItems.size();

            // Setting the adapter on every load also makes getAdapter() non-null, which stops
            // onResume from reloading on each resume.
            verticalViewPager.setAdapter(verticlePagerAdapter);
            verticlePagerAdapter.notifyDataSetChanged();

            if (progress.isShowing())
                progress.dismiss();

            // The guide runs only while IsAppOpenedFirstTime is false, and only after the cards
            // exist.
            if (!AppPreferences.IsAppOpenedFirstTime)
                showGameGuide();

        }
    }
}
