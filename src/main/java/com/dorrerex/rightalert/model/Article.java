package com.dorrerex.rightalert.model;

import java.util.Date;

/**
 * An article of the articles API, as Gson reads it.
 */
public class Article {
    public int postId;
    public String title;
    public String url;
    public String authors;
    public String image;
    public Date publishDate;
    public Subscription subscription;

    /**
     * Set by ArticleProvider on the first article of each day
     */
    public transient boolean isFirstDate;

    public static class Subscription {
        public String sourceName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Article && ((Article) o).postId == postId;
    }

    @Override
    public int hashCode() {
        return postId;
    }
}
