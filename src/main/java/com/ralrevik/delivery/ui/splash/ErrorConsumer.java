/*
 * Serves as the error handler for the push token upload: accept casts the value to Throwable and
 * passes it to handleError, whose body is empty.
 */
package com.ralrevik.delivery.ui.splash;

import io.reactivex.functions.Consumer;

final class ErrorConsumer<T> implements Consumer {
   public static final ErrorConsumer instance = new ErrorConsumer();

   public final void handleError(Throwable error) {
   }

   @Override
   public void accept(Object o) {
      handleError((Throwable)o);
   }
}
