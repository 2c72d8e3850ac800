// Stand-in for Google Mobile Ads (not rebuilt here): the members that Right Alert calls.
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    /**
     * The SDK's constructor also takes a domain; this one doesn't.
     */
    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mCode + ": " + mMessage;
    }
}
