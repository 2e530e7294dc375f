/*
 * Builds one card view per page from a FeedItem, with controls to open the story link, toggle the
 * favourite and share. When Util.selectedNotifyItem is set, getFeedItem shifts positions so that
 * item comes first and its list entry is skipped. The card on screen is marked read once, both on
 * the shared item and through SQLHelper.
 */
package com.symetra.newsinshort.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.symetra.newsinshort.R;
import com.symetra.newsinshort.bean.FeedItem;
import com.symetra.newsinshort.util.SQLHelper;
import com.symetra.newsinshort.util.Util;

/**
 * The news cards: Util.listFeedItems, with the item opened from a notification
 * (Util.selectedNotifyItem) as the first card and not again among the rest.
 */
public class VerticlePagerAdapter extends PagerAdapter {

    private Context context;
    private SQLHelper sqlHelper;

    public VerticlePagerAdapter(Context context) {
        this.context = context;
        sqlHelper = new SQLHelper(context);
    }

    /**
     * Example: list dates [5, 7, 9] with the selected date 7. Position 0 gives the selected item,
     * 1 gives 5 and 2 gives 9, because 7 is passed over without counting.
     */
    private FeedItem getFeedItem(int position) {
        FeedItem selected = Util.selectedNotifyItem;
        if (selected == null) {
            return Util.listFeedItems.get(position);
        }
        if (position == 0) {
            return selected;
        }
        for (FeedItem item : Util.listFeedItems) {
            // The short-circuit && keeps the selected item's own entry from using up a position.
            if (item.getPubDate() != selected.getPubDate() && --position == 0) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Read from Util at each call rather than from listFeedItems, so the two have to agree for
        // getFeedItem to find an item at every position.
        return Util.TotalCardsCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final FeedItem item = getFeedItem(position);
        View card = LayoutInflater.from(context).inflate(R.layout.card_news, container, false);
        // The tag lets setPrimaryItem get back to the item from the view that ViewPager hands it.
        card.setTag(item);

        ((TextView) card.findViewById(R.id.textTitle)).setText(item.getTitle());
        ((TextView) card.findViewById(R.id.textDescription)).setText(item.getDescription());

        card.findViewById(R.id.textStoryLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getTargetURL())));
            }
        });

        final Button fab = (Button) card.findViewById(R.id.fab);
        fab.setText(item.isFav() ? R.string.removeFavorite : R.string.addFavorite);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped first and the new value then written, so the item, the database and the
                // label below stay in step. The item is the list's own object, so cards built
                // later show the change.
                item.setFav(!item.isFav());
                sqlHelper.addFavorite(item, item.isFav());
                fab.setText(item.isFav() ? R.string.removeFavorite : R.string.addFavorite);
            }
        });

        card.findViewById(R.id.fabShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.shareLink(context, item.getTargetURL());
            }
        });

        // The card itself is the key object for the page, which is why isViewFromObject compares
        // by identity and destroyItem removes this same view.
        container.addView(card);
        return card;
    }

    /**
     * The card on screen has been shown, so its item is marked read, as makeRead asks: the flag
     * first, then the database.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        FeedItem item = (FeedItem) ((View) object).getTag();
        // ViewPager calls this repeatedly for the page on screen, and the flag set on the shared
        // item keeps the database write to the first call.
        if (!item.isRead()) {
            item.setRead(true);
            sqlHelper.makeRead(item);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
