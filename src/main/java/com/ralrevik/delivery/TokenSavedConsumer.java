/*
 * Shared success callback for MainActivity's push-token save; accept ignores the server's reply,
 * so nothing follows a successful save.
 */
package com.ralrevik.delivery;

import io.reactivex.functions.Consumer;

final class TokenSavedConsumer<T> implements Consumer<Object> {
    public static final TokenSavedConsumer INSTANCE;

    @Override
    public final void accept(Object it) {
    }

    static {
        TokenSavedConsumer instance = new TokenSavedConsumer<>();
        INSTANCE = instance;
    }
}
