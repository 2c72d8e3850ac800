/*
 * Plain data holder mirroring one row of the screen_view table. The two-argument constructor
 * leaves ID at 0 for new records, while DatabaseHandler fills every field through the setters when
 * reading rows.
 */
package com.dorrerex.analytics.model;

public class ScreenView {
    private int ID;
    private String mScreenName;
    private boolean mHasSent;


    public ScreenView(String screenName, boolean hasSent) {
        mScreenName = screenName;
        mHasSent = hasSent;
    }

    public ScreenView(){}

    public int getID() {
        return this.ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public boolean isHasSent() {
        return mHasSent;
    }

    public void setHasSent(boolean hasSent) {
        mHasSent = hasSent;
    }
}
