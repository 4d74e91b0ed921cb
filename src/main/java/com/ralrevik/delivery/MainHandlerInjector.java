/*
 * Zero-argument function that produces the Handler MainActivity uses for delayed work.
 * MainActivity wraps it in LazyKt.lazy, so invoke runs on the first getMainHandler call and its
 * result is reused after that.
 */
package com.ralrevik.delivery;

import android.content.ComponentCallbacks;
import android.os.Handler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

public final class MainHandlerInjector extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final String name;
    final b_2 qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks callbacks = this.callbacks;
        String name = this.name;
        b_2 qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // Packs the stored name, the Handler class, the qualifier and the parameters into a d_2
        // and passes it through calls rooted at the stored callbacks; whatever comes back is
        // returned as is.
        return org.koin.android.a.a.a_2.a(callbacks).a().a(new d_2(name, Reflection.getOrCreateKotlinClass(Handler.class), qualifier, parameters));
    }

    public MainHandlerInjector(ComponentCallbacks callbacks, String name, b_2 qualifier, Function0 parameters) {
        // Arity 0 matches the Function0 this class implements.
        super(0);
        this.callbacks = callbacks;
        this.name = name;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
