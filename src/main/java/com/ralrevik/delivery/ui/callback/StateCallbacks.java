package com.ralrevik.delivery.ui.callback;

/**
 * Hooks for an operation's start, its success and its finish.
 */
public interface StateCallbacks {

    void onStart();

    void onSuccess();

    void onFinish();
}
