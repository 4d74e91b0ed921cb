package com.ralrevik.delivery.base.mvp;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Values pass through unchanged; any upstream error is replaced by the one WrapErrorFunction
 * builds.
 */
public final class ErrorWrapTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        a.d.b.i.b(upstream, "upstream");

        Observable wrapped = upstream.onErrorResumeNext((Function)WrapErrorFunction.INSTANCE);
        a.d.b.i.a(wrapped, "upstream.onErrorResumeNe…or(WYSIWYGException(t)) }");
        return (ObservableSource)wrapped;
    }

}
