/*
 * Holds two interstitial settings: whether one is shown, and an interval.
 */
package com.dorrerex.rightalert.model;

public class AppSetting {
    public boolean showInterstitialAd;
    public int adInterval;
}
