/*
 * Two-method contract that takes ScreenView and Event models for sending.
 */
package com.dorrerex.analytics;

import com.dorrerex.analytics.model.Event;
import com.dorrerex.analytics.model.ScreenView;

public interface IAnalytics {

    void sendScreenView(ScreenView screenView);

    void sendEvent(Event event);

}
