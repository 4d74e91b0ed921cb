/*
 * RxJava error callback that swallows every Throwable: accept forwards to onError, whose body is
 * empty, so a failed stream reports nothing.
 */
package com.ralrevik.delivery.common;

final class ErrorLogConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    // 忽略上传位置时的错误
    public final void onError(Throwable throwable) {
    }

    @Override
    public void accept(Throwable throwable) {
        onError(throwable);
    }

}
