// Stand-in for Google Mobile Ads (not rebuilt here): the members that Right Alert calls.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String mContentUrl;

    private AdManagerAdRequest(Builder builder) {
        mContentUrl = builder.mContentUrl;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public static class Builder {
        private String mContentUrl;

        /**
         * Stores any URL, even null or empty; Google Mobile Ads rejects those.
         */
        public Builder setContentUrl(String contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
