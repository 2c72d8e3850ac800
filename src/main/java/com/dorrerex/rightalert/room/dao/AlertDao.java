/*
 * Room queries on the alerts table: an observable name search, a one-off lookup by name, and
 * insert and update.
 */
package com.dorrerex.rightalert.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorrerex.rightalert.model.Alert;

import java.util.List;

@Dao
public interface AlertDao {
    /**
     * Matches any name containing the text, so "" returns every alert; the LiveData emits again
     * whenever the table changes.
     */
    @Query("SELECT * FROM alerts WHERE name LIKE '%' || :name || '%' ORDER BY name")
    LiveData<List<Alert>> getAlertsByName(String name);

    /**
     * Returns null when no row has that name; Room rejects this blocking query on the main thread.
     */
    @Query("SELECT * FROM alerts WHERE name = :name")
    Alert getByName(String name);

    /**
     * An alert already stored under that name keeps the user's choice
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Alert alert);

    @Update
    void update(Alert alert);
}
