/*
 * Room access to the article_info row of one post: observe it by postId, insert it unless one
 * exists, and update it.
 */
package com.dorrerex.rightalert.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorrerex.rightalert.model.ArticleInfo;

@Dao
public interface ArticleInfoDao {
    /**
     * Emits null while no row has that postId.
     */
    @Query("SELECT * FROM article_info WHERE postId = :postId")
    LiveData<ArticleInfo> getInfoById(int postId);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertInfo(ArticleInfo articleInfo);

    @Update
    void updateInfo(ArticleInfo articleInfo);
}
