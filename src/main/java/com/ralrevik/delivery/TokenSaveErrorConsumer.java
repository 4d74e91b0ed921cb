/*
 * Shared error callback for MainActivity's push-token save; accept drops the Throwable, so a
 * failed save goes unreported.
 */
package com.ralrevik.delivery;

import io.reactivex.functions.Consumer;

final class TokenSaveErrorConsumer<T> implements Consumer<Throwable> {
    public static final TokenSaveErrorConsumer INSTANCE;

    @Override
    public final void accept(Throwable it) {
    }

    static {
        TokenSaveErrorConsumer instance = new TokenSaveErrorConsumer<>();
        INSTANCE = instance;
    }
}
