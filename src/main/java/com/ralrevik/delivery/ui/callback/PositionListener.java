package com.ralrevik.delivery.ui.callback;

/**
 * Called with the id of the clicked navigation view (e.g. the toolbar's menu button).
 */
public interface PositionListener {
	void onNavigationClick(int viewId);
}
