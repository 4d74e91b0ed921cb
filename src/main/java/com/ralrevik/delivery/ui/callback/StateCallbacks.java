package com.ralrevik.delivery.ui.callback;

/**
 * Hooks a tab's screen gets from the main screen: reselected, selected, resumed.
 */
public interface StateCallbacks {

    void scrollToTop();

    void onSelected();

    void onRefresh();
}
