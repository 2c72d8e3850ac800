/*
 * Gson target for the info response's data object; subscription reads only its newsletterId field.
 */
package com.dorrerex.allpassnewsletter;

import com.google.gson.annotations.SerializedName;

public class NewsLetterData {
    @SerializedName("appId")
    public int appId;

    @SerializedName("appName")
    public String appName;

    @SerializedName("newsletterId")
    public String newsletterId;
}
