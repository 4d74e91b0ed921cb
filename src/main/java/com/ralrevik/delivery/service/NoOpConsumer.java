/*
 * Shared RxJava consumer that accepts any value, null included, and does nothing with it.
 */
package com.ralrevik.delivery.service;

import io.reactivex.functions.Consumer;

final class NoOpConsumer<T> implements Consumer<Object> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer<>();

    NoOpConsumer() {
    }

    @Override
    public final void accept(Object it) {
    }
}
