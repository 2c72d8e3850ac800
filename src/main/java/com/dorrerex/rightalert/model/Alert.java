/*
 * Room row of the alerts table, keyed by name. The name starts as "", so a new Alert never has a
 * null primary key, while enable starts false and channel null until they are set.
 */
package com.dorrerex.rightalert.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A news source the user can be alerted about, subscribed as a topic while enabled.
 */
@Entity(tableName = "alerts")
public class Alert {
    @PrimaryKey
    @NonNull
    private String name = "";
    private boolean enable;
    private String channel;

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
