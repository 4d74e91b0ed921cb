/*
 * Shared error callback that discards whatever Throwable it gets; accept casts first, so a
 * non-Throwable argument throws ClassCastException.
 */
package com.ralrevik.delivery.service;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumer<T> implements Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    IgnoreErrorConsumer() {
    }

    public final void ignoreError(Throwable it) {
    }

    @Override
    public void accept(Object o) {
        ignoreError((Throwable) o);
    }
}
