package com.ralrevik.delivery.ui.callback;

/**
 * Hooks of a bottom-navigation tab: reselected, selected, and shown again (refresh).
 */
public interface StateCallbacks {

    void scrollToTop();

    void onSelected();

    void onRefresh();
}
