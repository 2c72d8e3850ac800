package com.dorrerex.allpassnewsletter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to the subscribe POST. Only success is read, and a missing field counts as false.
 */
public class RequestResponse {
    /**
     * returns true if successful and false if it had errors
     */
    @SerializedName("success")
    public boolean success;

    /**
     * returns the messages sent by the server
     */
    @SerializedName("messages")
    public ArrayList<String> messages;

}
