/*
 * Stores analytics screen views and events in a local SQLite database, so they can be queued and
 * later marked as sent. Callers insert model objects with addScreenView or addEvent. They fetch
 * them, filtered by the sent flag, with getScreenViews or getEvents, and flip that flag per row
 * with updateScreenView or updateEvent. Table and column names come from the two contract classes,
 * which keeps the schema strings and the queries in step. Each of the six data methods opens the
 * database, does one operation and closes it again, so no connection is held between calls.
 */
package com.dorrerex.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrerex.analytics.model.Event;
import com.dorrerex.analytics.model.ScreenView;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "salem_ganalytics";
    /**
     * onCreate runs only when the database file is new; for an existing file, a higher number
     * makes SQLiteOpenHelper call onUpgrade instead, and onUpgrade currently changes no table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * _ID is an INTEGER PRIMARY KEY, so SQLite fills it from the rowid when an insert leaves it
     * out, as both add methods do. has_sent holds the boolean flag as 1 or 0.
     */
    private static final String CREATE_SCREEN_VIEW_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ScreenViewContract.ScreenViewEntry.TABLE_NAME + " (" +
                    ScreenViewContract.ScreenViewEntry._ID + " INTEGER PRIMARY KEY," +
                    ScreenViewContract.ScreenViewEntry.COLUMN_NAME_SCREEN_NAME + " TEXT," +
                    ScreenViewContract.ScreenViewEntry.COLUMN_NAME_HAS_SENT + " INTEGER)";

    private static final String CREATE_EVENT_TABLE =
            "CREATE TABLE IF NOT EXISTS " + EventContract.EventEntry.TABLE_NAME + " (" +
                    EventContract.EventEntry._ID + " INTEGER PRIMARY KEY," +
                    EventContract.EventEntry.COLUMN_NAME_CATEGORY + " TEXT," +
                    EventContract.EventEntry.COLUMN_NAME_ACTION + " TEXT," +
                    EventContract.EventEntry.COLUMN_NAME_LABEL + " TEXT," +
                    EventContract.EventEntry.COLUMN_NAME_VALUE + " INTEGER," +
                    EventContract.EventEntry.COLUMN_NAME_HAS_SENT + " INTEGER)";

    /**
     * The helper opens nothing here; the file is created or opened on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op when the table is already present.
        db.execSQL(CREATE_SCREEN_VIEW_TABLE);
        db.execSQL(CREATE_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // we're at the first version yet
    }

    /**
     * Add a new ScreenView.
     * @param screenView the ScreenView to store
     */
    public void addScreenView(ScreenView screenView) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ScreenViewContract.ScreenViewEntry.COLUMN_NAME_SCREEN_NAME, screenView.getScreenName());
        // The Boolean is stored as integer 1 or 0, which is what the getters match when they bind
        // "1" or "0" and test == 1.
        values.put(ScreenViewContract.ScreenViewEntry.COLUMN_NAME_HAS_SENT, screenView.isHasSent());

        // The row id that insert returns (or -1 on failure) is discarded, so the passed ScreenView
        // keeps whatever ID it had; the assigned id only comes back through getScreenViews.
        db.insert(ScreenViewContract.ScreenViewEntry.TABLE_NAME, null, values);

        // After this close, the next call reopens the database through the helper.
        db.close();
    }

    /**
     * Add a new Event.
     * @param event the Event to store
     */
    public void addEvent(Event event) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(EventContract.EventEntry.COLUMN_NAME_CATEGORY, event.getCategory());
        values.put(EventContract.EventEntry.COLUMN_NAME_ACTION, event.getAction());
        values.put(EventContract.EventEntry.COLUMN_NAME_LABEL, event.getLabel());
        // The long value fits the INTEGER column and is read back with getLong in getEvents.
        values.put(EventContract.EventEntry.COLUMN_NAME_VALUE, event.getValue());
        values.put(EventContract.EventEntry.COLUMN_NAME_HAS_SENT, event.isHasSent());

        // As in addScreenView, the new row id is not handed back to the caller.
        db.insert(EventContract.EventEntry.TABLE_NAME, null, values);

        db.close();
    }

    /**
     * Get the ScreenViews stored with the given sent state.
     * @param hasSent whether the ScreenViews were already sent
     * @return the matching ScreenViews
     */
    public ArrayList<ScreenView> getScreenViews(boolean hasSent) {
        ArrayList<ScreenView> screenViews = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The flag is bound through the ? placeholder as "1" or "0"; for example, hasSent=false
        // binds "0" and returns only unsent rows. With no ORDER BY, the list order is whatever
        // SQLite yields.
        Cursor cursor = db.query(ScreenViewContract.ScreenViewEntry.TABLE_NAME,
                new String[]{
                        ScreenViewContract.ScreenViewEntry._ID,
                        ScreenViewContract.ScreenViewEntry.COLUMN_NAME_SCREEN_NAME,
                        ScreenViewContract.ScreenViewEntry.COLUMN_NAME_HAS_SENT
                },
                ScreenViewContract.ScreenViewEntry.COLUMN_NAME_HAS_SENT + "=?",
                new String[]{String.valueOf(hasSent ? 1 : 0)},
                null,
                null,
                null,
                null);

        // moveToFirst is false for an empty result, so the loop is skipped and an empty list,
        // never null, is returned.
        if (cursor.moveToFirst()) {
            do {
                ScreenView screenView = new ScreenView();
                screenView.setID(cursor.getInt(cursor.getColumnIndex(ScreenViewContract.ScreenViewEntry._ID)));
                screenView.setScreenName(cursor.getString(cursor.getColumnIndex(ScreenViewContract.ScreenViewEntry.COLUMN_NAME_SCREEN_NAME)));
                // Any stored value other than 1 reads back as false.
                screenView.setHasSent(cursor.getInt(cursor.getColumnIndex(ScreenViewContract.ScreenViewEntry.COLUMN_NAME_HAS_SENT)) == 1);
                screenViews.add(screenView);
            } while (cursor.moveToNext());
        }

        // Every row has already been copied into a ScreenView, so the cursor and then the database
        // can be closed before returning.
        cursor.close();
        db.close();

        return screenViews;
    }

    /**
     * Get the Events stored with the given sent state.
     * @param hasSent whether the Events were already sent
     * @return the matching Events
     */
    public ArrayList<Event> getEvents(boolean hasSent) {
        ArrayList<Event> events = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Same filter as getScreenViews: "1" selects sent events, "0" unsent ones, with no defined
        // order.
        Cursor cursor = db.query(EventContract.EventEntry.TABLE_NAME,
                new String[]{
                    EventContract.EventEntry._ID,
                    EventContract.EventEntry.COLUMN_NAME_CATEGORY,
                    EventContract.EventEntry.COLUMN_NAME_ACTION,
                    EventContract.EventEntry.COLUMN_NAME_LABEL,
                    EventContract.EventEntry.COLUMN_NAME_VALUE,
                    EventContract.EventEntry.COLUMN_NAME_HAS_SENT
                },
                EventContract.EventEntry.COLUMN_NAME_HAS_SENT + "=?",
                new String[]{String.valueOf(hasSent ? 1 : 0)},
                null,
                null,
                null,
                null);

        if (cursor.moveToFirst()) {
            do {
                Event event = new Event();
                event.setID(cursor.getInt(cursor.getColumnIndex(EventContract.EventEntry._ID)));
                event.setCategory(cursor.getString(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_NAME_CATEGORY)));
                event.setAction(cursor.getString(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_NAME_ACTION)));
                event.setLabel(cursor.getString(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_NAME_LABEL)));
                event.setValue(cursor.getLong(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_NAME_VALUE)));
                // As with screen views, only a stored 1 maps to true.
                event.setHasSent(cursor.getInt(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_NAME_HAS_SENT)) == 1);
                events.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return events;
    }

    /**
     * Update the sent state of a ScreenView
     * @param ID the ScreenView's row id
     * @param hasSent the new sent state
     */
    public void updateScreenView(int ID, boolean hasSent) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only has_sent is written; the other columns of the row stay unchanged.
        values.put(ScreenViewContract.ScreenViewEntry.COLUMN_NAME_HAS_SENT, hasSent);

        // updating row
        db.update(ScreenViewContract.ScreenViewEntry.TABLE_NAME, values,
                ScreenViewContract.ScreenViewEntry._ID + " = ?",
                new String[] {String.valueOf(ID)});

        db.close();
    }

    /**
     * Update the sent state of an Event
     * @param ID the Event's row id
     * @param hasSent the new sent state
     */
    public void updateEvent(int ID, boolean hasSent) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Same single-column update as updateScreenView, applied to the event table.
        values.put(EventContract.EventEntry.COLUMN_NAME_HAS_SENT, hasSent);

        // updating row
        db.update(EventContract.EventEntry.TABLE_NAME, values,
                EventContract.EventEntry._ID + " = ?",
                new String[] {String.valueOf(ID)});

        db.close();
    }
}
