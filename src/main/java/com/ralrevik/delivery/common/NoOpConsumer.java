package com.ralrevik.delivery.common;

/**
 * Discards the success value of a fire-and-forget call.
 */
final class NoOpConsumer<T> implements io.reactivex.c.d_2<Object> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object t) {

    }
}
