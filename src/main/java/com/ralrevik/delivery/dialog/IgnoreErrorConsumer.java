/*
 * Error callback for fetchMessages: accept casts the item to Throwable and onError drops it, so
 * fetch failures are silently ignored.
 */
package com.ralrevik.delivery.dialog;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumer implements Consumer {
    public final static IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    public final void onError(Throwable error) {
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }

}
