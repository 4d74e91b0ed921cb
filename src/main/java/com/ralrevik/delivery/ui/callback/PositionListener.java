package com.ralrevik.delivery.ui.callback;

/**
 * Called with the new position each time it changes.
 */
public interface PositionListener {
	void onPositionChanged(int position);
}
