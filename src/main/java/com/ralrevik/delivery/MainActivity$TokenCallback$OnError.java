package com.ralrevik.delivery;

import io.reactivex.functions.Consumer;

/**
 * One shared stateless instance. A saveFcmToken error is accepted and dropped without any effect
 * on the screen.
 */
final class MainActivity$TokenCallback$OnError<T> implements Consumer<Throwable> {
    public static final MainActivity$TokenCallback$OnError INSTANCE;

    @Override
    public final void accept(Throwable it) {
    }

    static {
        MainActivity$TokenCallback$OnError instance = new MainActivity$TokenCallback$OnError<>();
        INSTANCE = instance;
    }
}
