package com.dorrerex.analytics.database;

import android.provider.BaseColumns;

/**
 * Table and column names for screen views, used by DatabaseHandler in its CREATE statement and
 * queries.
 */
public final class ScreenViewContract {
    // To prevent someone from accidentally instantiating the contract class,
    // give it a private empty constructor.
    private ScreenViewContract() {
    }

    /* Inner class that defines the table contents */
    public static class ScreenViewEntry implements BaseColumns {
        public static final String TABLE_NAME = "screen_view";
        public static final String COLUMN_NAME_SCREEN_NAME = "screen_name";
        public static final String COLUMN_NAME_HAS_SENT = "has_sent";
    }
}
