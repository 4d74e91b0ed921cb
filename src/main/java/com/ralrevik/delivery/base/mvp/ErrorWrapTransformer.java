/*
 * Makes any upstream failure reach subscribers as a WrappedException by resuming with
 * WrapErrorFunction. Items and completion pass through unchanged, and RiderViewModel applies it
 * with compose before subscribing.
 */
package com.ralrevik.delivery.base.mvp;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class ErrorWrapTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, "upstream");

        // One shared, stateless WrapErrorFunction instance serves every stream.
        Observable wrapped = upstream.onErrorResumeNext((Function)WrapErrorFunction.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(wrapped, "upstream.onErrorResumeNe…or(WYSIWYGException(t)) }");
        return (ObservableSource)wrapped;
    }

}
