package com.ralrevik.delivery;

import io.reactivex.functions.Consumer;

/**
 * One shared stateless instance. A successful saveFcmToken result is accepted and dropped.
 */
final class MainActivity$TokenCallback$OnSuccess<T> implements Consumer<Object> {
    public static final MainActivity$TokenCallback$OnSuccess INSTANCE;

    @Override
    public final void accept(Object it) {
    }

    static {
        MainActivity$TokenCallback$OnSuccess instance = new MainActivity$TokenCallback$OnSuccess<>();
        INSTANCE = instance;
    }
}
