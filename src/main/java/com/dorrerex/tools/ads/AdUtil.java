/*
 * Ad helpers: a test of whether an ad view is really on screen within its parent, and a mapping of
 * ad request error codes to short texts.
 */
package com.dorrerex.tools.ads;

import android.graphics.Rect;
import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class AdUtil {

    /**
     * Whether the ad shows inside its parent's visible area
     */
    public static boolean isViewShown(View parent, View ad) {
        Rect parentBounds = new Rect();
        Rect adBounds = new Rect();
        // All four checks must hold: the ad and its ancestors are visible, both views have some
        // on-screen area, and the two areas overlap; && stops at the first check that fails.
        return ad.isShown() && parent.getGlobalVisibleRect(parentBounds)
                && ad.getGlobalVisibleRect(adBounds) && Rect.intersects(parentBounds, adBounds);
    }

    public static String getAdErrorReason(int errorCode) {
        switch (errorCode) {
            case AdManagerAdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdManagerAdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network Error";
            case AdManagerAdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
        }
        // Any other code, including one this switch does not list, reads as "Unknown error".
        return "Unknown error";
    }
}
