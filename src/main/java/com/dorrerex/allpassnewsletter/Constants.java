/*
 * Holds the result codes reported to listeners and activity callers, and the intent extra key
 * carrying the subscribed email.
 */
package com.dorrerex.allpassnewsletter;

public final class Constants {
    public static final int RESULT_API_ERROR = 2;
    public static final int RESULT_API_DENIED = 3;
    public static final int RESULT_INVALID_ID_ERROR = 4;
    public static final String NEWSLETTER_EMAIL = "email";

    public static final int ALLPASS_NEWSLETTER_RESULT_CODE = 1818;
}
