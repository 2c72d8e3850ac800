/*
 * Checked exception that the logging methods throw for an unrecognised type code.
 */
package com.dorrerex.analytics;

public class SalemAnalyticsParamException extends Exception {
    public SalemAnalyticsParamException(String detailMessage) {
        super(detailMessage);
    }
}
