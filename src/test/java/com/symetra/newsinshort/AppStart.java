package com.symetra.newsinshort;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.symetra.newsinshort.bean.FeedSource;
import com.symetra.newsinshort.util.AppPreferences;
import com.symetra.newsinshort.util.Sources;
import com.symetra.newsinshort.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start. Robolectric is the Android host here, and this class does the host's part:
 * mvn -q test -Dtest=AppStart -Dtaps="English,Reload"
 * It points the feeds at stubs/feeds, launches MainActivity as the launcher does, starts each
 * activity that the app starts, and prints the texts on the screen after each step. Each tap is a
 * text on the screen (or a spinner's entry), or "back". The tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The AsyncTasks that the app started, waiting for idle() to run them. */
    static final List<Runnable> BACKGROUND = new ArrayList<>();

    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Intents for other apps (browser, chooser, store), which the host does not start. */
    final List<Intent> startedOutside = new ArrayList<>();
    private int toastsPrinted;

    @Test
    public void run() throws Exception {
        launch(null);
        print("launch");
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                tap(tap.trim());
                print("tap " + tap.trim());
            }
        }
    }

    /**
     * Launches MainActivity with the stand-in feeds; a language (an enum name) is saved first, as
     * LaunchActivity saves it.
     */
    void launch(String language) throws Exception {
        useStandInFeeds();
        if (language != null) {
            AppPreferences.setContext(app);
            AppPreferences.loadSettings();
            AppPreferences.saveSettings(language, Sources._ALL, AppPreferences.FeedLoadingInterval,
                    AppPreferences.TimeToKeepNewsFeeds, true, false);
        }
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class));
    }

    /**
     * Clears what the app keeps in static fields from an earlier run in this process, then points
     * the feeds at stubs/feeds: English at the two English feeds, every other language at the
     * Hindi one.
     */
    void useStandInFeeds() {
        BACKGROUND.clear();
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
        AppPreferences.SelectedCategory = Sources._ALL;
        AppPreferences.IsCategoryChanged = false;
        Util.selectedNotifyItem = null;
        Sources.setOnFeedLoadListener(null);
        SharedPreferences prefs = AppPreferences.getSharedPreferences(app);
        String saved = prefs.getString("SelectedLanguage", null);
        for (Sources.Langauges language : Sources.Langauges.values()) {
            prefs.edit().putString("SelectedLanguage", language.toString()).commit();
            List<FeedSource> feeds = Sources.getCurrentListFeedSource(app);
            feeds.clear();
            if (language == Sources.Langauges.ENGLISH) {
                feeds.add(new FeedSource(Sources._ET, Sources._NEWS, feed("english-news.xml"), -1));
                feeds.add(new FeedSource(Sources._FILMIBEAT, Sources._MOVIES, feed("english-movies.xml"), -1));
            } else {
                feeds.add(new FeedSource(Sources._NBT, Sources._NEWS, feed("hindi-news.xml"), -1));
            }
        }
        prefs.edit().putString("SelectedLanguage", saved).commit();
    }

    static String feed(String name) {
        return new File("stubs/feeds/" + name).toURI().toString();
    }

    /** Starts an activity over the current one, as Android does, then settles. */
    void start(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            top().pause();
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        screens.add(screen);
        // An activity that finishes in onCreate is not started.
        if (!screen.get().isFinishing()) {
            screen.start().postCreate(null).resume().visible();
        }
        settle();
    }

    /**
     * Runs the main looper until idle, then each queued AsyncTask on a thread of its own, and so
     * on until both are idle: as on a device, the screen is laid out before a load ends.
     */
    static void idle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.runToEndOfTasks();
        while (!BACKGROUND.isEmpty() || !main.getNextScheduledTaskTime().isZero()) {
            if (!BACKGROUND.isEmpty()) {
                Thread loading = new Thread(BACKGROUND.remove(0));
                loading.start();
                loading.join();
            }
            main.runToEndOfTasks();
        }
    }

    /** Starts the activities that the app started and closes those that finished. */
    void settle() throws Exception {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app.getPackageName())) {
            start(next);
        } else if (next != null) {
            System.out.println("[started outside the app] " + next + " " + next.getExtras());
            startedOutside.add(next);
            settle();
        } else if (!screens.isEmpty() && top().get().isFinishing()) {
            screens.remove(screens.size() - 1).pause().stop().destroy();
            if (!screens.isEmpty() && !top().get().isFinishing()) {
                top().restart().resume();
            }
            settle();
        } else {
            // Those that finished under the top one, such as LaunchActivity, are gone.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    screens.remove(screen);
                    screen.destroy();
                }
            }
        }
    }

    ActivityController<? extends Activity> top() {
        return screens.get(screens.size() - 1);
    }

    /** The showing dialog's window, else the top activity's. */
    View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().get().getWindow().getDecorView();
    }

    void tap(String text) throws Exception {
        if ("back".equals(text)) {
            top().get().onBackPressed();
        } else if (!tapIn(screen(), text)) {
            throw new IllegalArgumentException("Nothing on the screen reads: " + text);
        }
        settle();
    }

    /** Shown, and not a card of the pager other than the one on screen. */
    private static boolean shown(View view) {
        return view.isShown() && !(view.getParent() instanceof ViewPager
                && view.getLeft() != ((ViewPager) view.getParent()).getScrollX());
    }

    private static boolean tapIn(View view, String text) {
        if (!shown(view)) {
            return false;
        }
        if (view instanceof Spinner && ((Spinner) view).getAdapter() != null) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            if (view.getParent() instanceof ListView) {
                ListView list = (ListView) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
            } else {
                view.performClick();
            }
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The view drawn on top comes last, so it is tried first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (tapIn(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    void print(String step) {
        System.out.println("== after " + step + ": " + (screens.isEmpty() ? "closed"
                : top().get().getClass().getSimpleName()));
        for (String text : texts()) {
            System.out.println("   " + text);
        }
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The texts on the screen, the dialog's where one shows. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (!screens.isEmpty()) {
            collectTexts(screen(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!shown(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
