/*
 * Shared error consumer for markMessageRead: accept casts the item to Throwable and onError drops
 * it, so failures pass silently.
 */
package com.ralrevik.delivery.dialog;

import io.reactivex.functions.Consumer;

final class NoopErrorConsumer implements Consumer {
    public final static NoopErrorConsumer INSTANCE = new NoopErrorConsumer();

    public final void onError(Throwable error) {
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }

}
