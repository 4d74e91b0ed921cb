/*
 * RxJava error callback for a profile fetch: whatever Throwable arrives, it reports ERROR to the
 * listener captured at construction, ignoring the exception's type and message.
 */
package com.ralrevik.delivery.common;

import io.reactivex.functions.Consumer;

final class ErrorHandler<T> implements Consumer {
    final ProfileReviewer.ReviewResultListener $onResultListener;

    ErrorHandler(ProfileReviewer.ReviewResultListener reviewResultListener) {
        this.$onResultListener = reviewResultListener;
    }

    public final void handleError(Throwable it) {
        this.$onResultListener.onResult(ProfileReviewer.ReviewResultListener.ReviewStatus.ERROR);
    }

    @Override
    public void accept(Object o) {
        handleError((Throwable) o);
    }
}
