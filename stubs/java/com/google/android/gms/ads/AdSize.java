// Stand-in for Google Mobile Ads (not rebuilt here): the members that Right Alert calls.
package com.google.android.gms.ads;

public final class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
