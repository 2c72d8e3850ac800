/*
 * Room database of the Alert and ArticleInfo tables, opened once per process under the name
 * right_alert and shared through getInstance; the DAOs are obtained from it.
 */
package com.dorrerex.rightalert.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorrerex.rightalert.model.Alert;
import com.dorrerex.rightalert.model.ArticleInfo;
import com.dorrerex.rightalert.room.dao.AlertDao;
import com.dorrerex.rightalert.room.dao.ArticleInfoDao;

/**
 * With exportSchema false, no schema file is written at build time.
 */
@Database(entities = {Alert.class, ArticleInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "right_alert";
    private static AppDatabase sInstance;

    // Synchronized so two threads cannot each build an instance; the application context keeps the
    // database from holding on to an activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .build();
        }
        return sInstance;
    }

    public abstract AlertDao alertDao();

    public abstract ArticleInfoDao articleVoteDao();
}
