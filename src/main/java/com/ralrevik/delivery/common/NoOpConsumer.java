/*
 * RxJava consumer that ignores every value; the shared INSTANCE serves as a do-nothing success
 * callback.
 */
package com.ralrevik.delivery.common;

final class NoOpConsumer<T> implements io.reactivex.functions.Consumer<Object> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object t) {

    }
}
