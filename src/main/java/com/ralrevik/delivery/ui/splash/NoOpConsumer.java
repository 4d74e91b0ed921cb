/*
 * Serves as the success handler for the push token upload; accept discards each response.
 */
package com.ralrevik.delivery.ui.splash;

import io.reactivex.functions.Consumer;

final class NoOpConsumer<T> implements Consumer<Object> {
   public static final NoOpConsumer instance = new NoOpConsumer();

   @Override
   public final void accept(Object response) {
   }
}
