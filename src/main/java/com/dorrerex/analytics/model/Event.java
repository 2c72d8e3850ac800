/*
 * Plain data holder mirroring one row of the event table: category, action, label, a long value
 * and the sent flag. DatabaseHandler builds instances with the empty constructor and setters while
 * reading rows, and reads the getters when inserting.
 */
package com.dorrerex.analytics.model;

public class Event {
    private int ID;
    private String mCategory;
    private String mAction;
    private String mLabel;
    private long mValue;
    private boolean mHasSent;

    /**
     * ID is not set here and stays 0; SQLite assigns the real row id on insert, and it is only
     * seen after reading the row back.
     */
    public Event(String category, String action, String label, long value, boolean hasSent) {
        mCategory = category;
        mAction = action;
        mLabel = label;
        mValue = value;
        mHasSent = hasSent;
    }

    public Event(){}

    public int getID() {
        return this.ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        mValue = value;
    }

    public boolean isHasSent() {
        return mHasSent;
    }

    public void setHasSent(boolean hasSent) {
        mHasSent = hasSent;
    }
}
