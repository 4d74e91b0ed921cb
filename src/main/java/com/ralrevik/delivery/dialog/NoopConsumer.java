/*
 * Shared success consumer that ignores every value; markMessageRead uses it for its result.
 */
package com.ralrevik.delivery.dialog;

import io.reactivex.functions.Consumer;

final class NoopConsumer implements Consumer<Object> {
    public final static NoopConsumer INSTANCE = new NoopConsumer();


    @Override
    public final void accept(Object value) {
    }

}
