/*
 * Holds one news item as a plain value whose fields are all set by the constructor. Only the read
 * and favourite flags change later, through setRead and setFav. VerticlePagerAdapter flips these
 * on the shared object before writing them through SQLHelper, so every holder of that object sees
 * the new value.
 */
package com.symetra.newsinshort.bean;

/**
 * One news item, in the column order of SQLHelper's NEWSMASTER table. The publish time is its key.
 */
public class FeedItem {

    /**
     * Milliseconds since the epoch, which FeedLoader takes from Date.getTime().
     * VerticlePagerAdapter compares it to skip the notified item in the list.
     */
    private long pubDate;
    private String feedSource;
    private String category;
    private String title;
    private String description;
    private String targetURL;
    /**
     * FeedLoader fills this and thumbnailURL from the same enclosure or media URL.
     */
    private String imageURL;
    private String thumbnailURL;
    private boolean read;
    private boolean fav;

    public FeedItem(long pubDate, String feedSource, String category, String title, String description,
                    String targetURL, String imageURL, String thumbnailURL, boolean read, boolean fav) {
        this.pubDate = pubDate;
        this.feedSource = feedSource;
        this.category = category;
        this.title = title;
        this.description = description;
        this.targetURL = targetURL;
        this.imageURL = imageURL;
        this.thumbnailURL = thumbnailURL;
        this.read = read;
        this.fav = fav;
    }

    public long getPubDate() {
        return pubDate;
    }

    public String getFeedSource() {
        return feedSource;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetURL() {
        return targetURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    @Override
    public String toString() {
        // Description and URLs are left out to keep log lines short.
        return "FeedItem{" + pubDate + ", " + feedSource + ", " + category + ", " + title
                + ", read=" + read + ", fav=" + fav + "}";
    }
}
