/*
 * Success callback for the logout request that ignores the emitted value and clears the stored
 * session.
 */
package com.ralrevik.delivery.auth;

import io.reactivex.functions.Consumer;

final class LogoutSuccessConsumer<T> implements Consumer<Object> {

    public final static LogoutSuccessConsumer instance = new LogoutSuccessConsumer();

    @Override
    public final void accept(Object it) {
        SessionManager.clearSessionOf(SessionManager.instance);
    }
}
