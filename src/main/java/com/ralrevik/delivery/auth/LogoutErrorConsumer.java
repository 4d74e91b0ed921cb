/*
 * Error callback for the logout request: it ignores the throwable and clears the stored session
 * through SessionManager.
 */
package com.ralrevik.delivery.auth;

import io.reactivex.functions.Consumer;

final class LogoutErrorConsumer<T> implements Consumer {

    public final static LogoutErrorConsumer instance = new LogoutErrorConsumer();

    public final void handleError(Throwable error) {
        SessionManager.clearSessionOf(SessionManager.instance);
    }

    @Override
    public void accept(Object error) {
        this.handleError((Throwable)error);
    }
}
