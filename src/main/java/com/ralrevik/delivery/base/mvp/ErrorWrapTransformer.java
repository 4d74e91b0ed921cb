package com.ralrevik.delivery.base.mvp;

import io.reactivex.c.e;
import io.reactivex.h_2;
import io.reactivex.i;
import io.reactivex.j;

/**
 * Values pass through unchanged; any upstream error is replaced by the one WrapErrorFunction
 * builds.
 */
public final class ErrorWrapTransformer<T> implements j<T, T> {

    @Override
    public i<T> apply(h_2<T> upstream) {
        a.d.b.i.b(upstream, "upstream");

        h_2 wrapped = upstream.c((e)WrapErrorFunction.INSTANCE);
        a.d.b.i.a(wrapped, "upstream.onErrorResumeNe…or(WYSIWYGException(t)) }");
        return (i)wrapped;
    }

}
