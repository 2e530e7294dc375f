/*
 * Drives the running app through AppStart, launched with English news before each test, by tapping
 * labelled controls. It then checks the texts on screen, the read and favourite flags stored
 * through SQLHelper, and the intents the app sends outside itself. Util.listFeedItems and
 * AppPreferences.SelectedCategory are static state that the app rewrites after taps and that the
 * tests read back. The first card shown after launch is the head of Util.listFeedItems, kept as
 * festival.
 */
package com.symetra.newsinshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.symetra.newsinshort.bean.FeedItem;
import com.symetra.newsinshort.util.AppPreferences;
import com.symetra.newsinshort.util.SQLHelper;
import com.symetra.newsinshort.util.Util;
import com.symetra.newsinshort.view.VerticlePagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * JUnit builds a new CardsTest for each test method, so each test gets its own AppStart and
     * its own launch.
     */
    private final AppStart app = new AppStart();
    private SQLHelper sqlHelper;
    private FeedItem festival;

    @Before
    public void launchWithEnglishNews() throws Exception {
        app.launch("ENGLISH");
        sqlHelper = new SQLHelper(app.app);
        // Taken before any tap, because Favourites, Reload and a category choice all replace the
        // contents of the shared Util.listFeedItems.
        festival = Util.listFeedItems.get(0);
    }

    /**
     * Returns the latest intent sent outside the app. It throws an index error if none was sent,
     * so call it only after a tap that opens something.
     */
    private Intent lastStartedOutside() {
        return app.startedOutside.get(app.startedOutside.size() - 1);
    }

    @Test
    public void cardShowsItsItemOpensItsStoryAndIsReadOnceShown() throws Exception {
        assertTrue(app.texts().containsAll(List.of(festival.getTitle(), festival.getDescription())));
        // Showing the first card marks it as read, while the second item has not been shown yet
        // and stays unread.
        assertTrue(sqlHelper.getFeedItemOf("NEWSMASTER", festival.getPubDate()).isRead());
        assertFalse(sqlHelper.getFeedItemOf("NEWSMASTER", Util.listFeedItems.get(1).getPubDate()).isRead());

        app.tap("Read full story");

        assertEquals(Intent.ACTION_VIEW, lastStartedOutside().getAction());
        assertEquals("http://localhost/movies/festival", lastStartedOutside().getDataString());
    }

    @Test
    public void favouriteButtonTogglesAndFavouritesShowsOnlyThem() throws Exception {
        // With no favourites stored yet, this tap leaves the category at ALL instead of switching
        // to a favourites-only list.
        app.tap("Favourites");
        assertEquals("ALL", AppPreferences.SelectedCategory);

        app.tap("Add to favourites");
        assertTrue(sqlHelper.getFeedItemOf("NEWSMASTER", festival.getPubDate()).isFav());
        // With one favourite stored, the same tap narrows the list to that single item, and the
        // card's button label turns into Remove.
        app.tap("Favourites");
        assertEquals(1, Util.listFeedItems.size());
        assertTrue(app.texts().containsAll(List.of(festival.getTitle(), "Remove from favourites")));

        app.tap("Remove from favourites");
        // Removing the only favourite leaves none stored.
        assertFalse(sqlHelper.isFavExists());
    }

    @Test
    public void shareOpensTheChooserWithTheLinkAndTheAppsLink() throws Exception {
        app.tap("Share");

        assertEquals(Intent.ACTION_CHOOSER, lastStartedOutside().getAction());
        String text = lastStartedOutside().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the item's link, a blank line, the sharing text, a space, and the
        // store path ending in the package name.
        assertEquals("http://localhost/movies/festival\n\n" + app.app.getString(R.string.sharingText) + " "
                + app.app.getString(R.string.appSharingPath) + "com.symetra.newsinshort", text);
    }

    @Test
    public void categorySpinnerListsAllThenStoredCategoriesAndShowsOnlyTheChosen() throws Exception {
        // Going to Settings and back makes the main screen resume and fill the category spinner,
        // and ALL is one of its entries.
        app.tap("Settings");
        app.tap("back");
        assertTrue(app.texts().contains("ALL"));

        app.tap("Movies");

        // Three of the seven loaded items are in Movies, and only those remain.
        assertEquals(3, Util.listFeedItems.size());
        for (FeedItem item : Util.listFeedItems) {
            assertEquals("Movies", item.getCategory());
        }
        assertTrue(app.texts().containsAll(List.of("Movies", "Sequel starts shooting")));

        // A resume with the same categories stored keeps the spinner as it is.
        SpinnerAdapter categories = ((Spinner) app.top().get().findViewById(R.id.spinnerCategories)).getAdapter();
        app.tap("Settings");
        app.tap("back");
        assertSame(categories, ((Spinner) app.top().get().findViewById(R.id.spinnerCategories)).getAdapter());
    }

    @Test
    public void reloadShowsTheCardsAgainUnreadFirst() throws Exception {
        app.tap("Reload");

        // Reload brings back all seven items. The festival card, already read, moves from index 0
        // to the last index (6), and the unread bridge item comes first.
        assertEquals(7, Util.listFeedItems.size());
        assertEquals("City opens new river bridge", Util.listFeedItems.get(0).getTitle());
        assertEquals(festival.getTitle(), Util.listFeedItems.get(6).getTitle());
        assertTrue(app.texts().contains("City opens new river bridge"));
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsDoTheirJobs() throws Exception {
        app.tap("back");
        assertTrue(app.texts().contains(app.app.getString(R.string.exitText)));

        app.tap("Rate the app");
        assertEquals("market://details?id=com.symetra.newsinshort", lastStartedOutside().getDataString());
        app.tap("Share the app");
        assertEquals(Intent.ACTION_CHOOSER, lastStartedOutside().getAction());
        app.tap("Other apps");
        assertEquals(app.app.getString(R.string.symetra), lastStartedOutside().getDataString());
        app.tap("Exit");
        assertTrue(app.screens.isEmpty());
    }

    @Test
    public void guideStepsThroughOnceAfterTheFirstLoad() throws Exception {
        // The six guide steps in their expected order. NEXT dismisses every step except the last,
        // which is dismissed with FINISH.
        int[] steps = {R.string.guideSettings, R.string.guideReadStory, R.string.guideFav,
                R.string.guideSwipe, R.string.guideDownload, R.string.guideShare};
        for (int step = 0; step < steps.length; step++) {
            assertTrue(app.texts().contains(app.app.getString(steps[step])));
            app.tap(step < steps.length - 1 ? "NEXT" : "FINISH");
        }
        // Once the guide has finished, showing the cards again does not bring it back.
        app.tap("Reload");
        assertFalse(app.texts().contains(app.app.getString(R.string.guideSettings)));
    }

    @Test
    public void notificationItemIsTheFirstCardAndNotShownAgain() {
        // Makes the third loaded item (index 2) the notified one. The expected order puts it
        // first, followed by the other six in load order without it.
        Util.selectedNotifyItem = Util.listFeedItems.get(2);
        VerticlePagerAdapter adapter = new VerticlePagerAdapter(app.top().get());
        // The tests use a plain FrameLayout as the container. Each instantiateItem call adds the
        // card's view as the next child, so child index and card index match.
        FrameLayout pager = new FrameLayout(app.app);
        List<String> titles = new ArrayList<>();
        for (int card = 0; card < adapter.getCount(); card++) {
            adapter.instantiateItem(pager, card);
            titles.add(((TextView) pager.getChildAt(card).findViewById(R.id.textTitle)).getText().toString());
        }
        assertEquals(List.of("Monsoon rains end early this year", festival.getTitle(), "City opens new river bridge",
                "School exams move to March", "Markets close higher", "Sequel starts shooting",
                "Old classic returns to cinemas"), titles);
    }
}
