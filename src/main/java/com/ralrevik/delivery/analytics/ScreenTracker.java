/*
 * Callback that AnalyticsManager calls on every registered listener for each tracked screen.
 */
package com.ralrevik.delivery.analytics;

public interface ScreenTracker {

    void track(ScreenType screenType);
}
