/*
 * Names the screens that can be tracked, each constant with a display string; UNKNOWN is what
 * ScreenActivity reports by default.
 */
package com.ralrevik.delivery.analytics;

public enum ScreenType {
    UNKNOWN("UnKnown"),
    MAIN("Main"),
    HOME("Home"),
    ACCOUNT("Account"),
    LOGIN("Login");

    private ScreenType(String screenName) {
    }
}
