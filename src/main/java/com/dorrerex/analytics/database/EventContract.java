package com.dorrerex.analytics.database;

import android.provider.BaseColumns;

/**
 * Table and column names for events. _ID comes from BaseColumns and is the INTEGER PRIMARY KEY.
 */
public final class EventContract {
    // To prevent someone from accidentally instantiating the contract class,
    // give it a private empty constructor.
    private EventContract() {
    }

    /* Inner class that defines the table contents */
    public static class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "event";
        public static final String COLUMN_NAME_CATEGORY = "category";
        public static final String COLUMN_NAME_ACTION = "action";
        public static final String COLUMN_NAME_LABEL= "label";
        public static final String COLUMN_NAME_VALUE = "value";
        /**
         * Same name as the screen_view flag. Both columns hold 1 for sent and 0 for not sent.
         */
        public static final String COLUMN_NAME_HAS_SENT = "has_sent";
    }
}
