/*
 * Error-resume function for onErrorResumeNext that replaces a failure with a new error Observable.
 * That Observable carries the original throwable inside a WrappedException, so downstream code
 * sees only the wrapped type.
 */
package com.ralrevik.delivery.base.mvp;

import kotlin.jvm.internal.Intrinsics;

import com.ralrevik.delivery.exception.WrappedException;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class WrapErrorFunction<T, R> implements Function {

    public static final WrapErrorFunction INSTANCE = new WrapErrorFunction();

    public final Observable<T> wrap(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");

        return Observable.error((Throwable)(new WrappedException((Throwable)t)));
    }

    @Override
    public Object apply(Object value) {
        return wrap((Throwable)value);
    }

}
