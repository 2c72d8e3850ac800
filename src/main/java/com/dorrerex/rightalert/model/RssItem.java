/*
 * Immutable holder for one feed entry; RssFeedProvider leaves a value null when the item lacks
 * that element.
 */
package com.dorrerex.rightalert.model;

public class RssItem {
    private final String title;
    private final String link;
    private final String siteName;

    public RssItem(String title, String link, String siteName) {
        this.title = title;
        this.link = link;
        this.siteName = siteName;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getSiteName() {
        return siteName;
    }
}
