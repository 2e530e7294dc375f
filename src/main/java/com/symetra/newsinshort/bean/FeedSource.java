package com.symetra.newsinshort.bean;

/**
 * One RSS feed of a language (source, category, URL), or a menu category with its icon resource.
 */
public class FeedSource {

    private String source;
    private String category;
    private String url;
    private int icon;

    /**
     * Feeds pass -1 as icon; menu categories pass a drawable resource and no source.
     */
    public FeedSource(String source, String category, String url, int icon) {
        this.source = source;
        this.category = category;
        this.url = url;
        this.icon = icon;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }
}
