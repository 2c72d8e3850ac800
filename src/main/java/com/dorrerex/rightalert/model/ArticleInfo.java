package com.dorrerex.rightalert.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The user's vote on an article: 1 up, -1 down, 0 none.
 */
@Entity(tableName = "article_info")
public class ArticleInfo {
    /**
     * postId is the key, so each article has at most one vote row.
     */
    @PrimaryKey
    public int postId;
    public int vote;
}
