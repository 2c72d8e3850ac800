package com.dorrerex.ads;

import android.content.Context;

import com.dorrerex.tools.ads.AdUtil;
import com.google.android.gms.ads.MobileAds;

public class SalemAdUtils {

    /**
     * Initializes the ads SDK; call it once, from the Application
     */
    public void adInitialize(Context context) {
        MobileAds.initialize(context);
    }

    public static String getErrorReason(int errorCode) {
        return AdUtil.getAdErrorReason(errorCode);
    }
}
