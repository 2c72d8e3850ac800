package com.dorrerex.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Gson-mapped ad entry. adLocalResource is transient, so Gson skips it and it must be set after
 * parsing. Lists sort by startDate, earliest first.
 */
public class LocalAd implements Comparable<LocalAd> {
    /**
     * The small image url to load.
     */
    @SerializedName("image")
    public String imageUrl;

    /**
     * The url target to launch on tap
     */
    @SerializedName("clickUrl")
    public String clickUrl;

    /**
     * The width of the ad being served
     */
    @SerializedName("width")
    public int width;

    /**
     * The height of the ad being served
     */
    @SerializedName("height")
    public int height;

    /**
     * The size of the ad being served
     */
    @SerializedName("adSize")
    public String adSize;

    /**
     * The start date of an ad
     */
    @SerializedName("startDate")
    public Date startDate;

    /**
     * The end date of an ad
     */
    @SerializedName("endDate")
    public Date endDate;

    /**
     * if ad is active or not
     */
    @SerializedName("active")
    public boolean isActive;

    /**
     * the ad local resource
     */
    public transient int adLocalResource;

    /**
     * A helper to help reorder the ads
     * in a list to be sorted on show dates
     */
    @Override
    public int compareTo(LocalAd localAd) {
        // Both startDate values must be non-null, or this throws NullPointerException. Equal dates
        // compare as 0, so their order comes from the sort, which is stable in Collections.sort.
        return this.startDate.compareTo(localAd.startDate);
    }
}
