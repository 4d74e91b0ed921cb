// Stands in for Koin 1.0's Koin/KoinContext: one small container of the started modules' definitions.
package org.koin.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class b_2 {
    private final Context androidContext;
    private final List<org.koin.b.b.a_2> definitions = new ArrayList<>();

    /** Runs each module function on this container and keeps the definitions they declare. */
    public b_2(Context androidContext, List<Function1<b_2, org.koin.b.a.a_2>> modules) {
        this.androidContext = androidContext;
        for (Function1<b_2, org.koin.b.a.a_2> module : modules) {
            definitions.addAll(module.invoke(this).a());
        }
    }

    public Context androidContext() {
        return androidContext;
    }

    public b_2 a() {
        return this;
    }

    /** get: the instance of the first definition of the requested class (and name, if one is given). */
    public Object a(org.koin.a.b.d_2 request) {
        for (org.koin.b.b.a_2 definition : definitions) {
            if (definition.clazz.equals(request.clazz)
                    && (request.name == null || request.name.isEmpty() || request.name.equals(definition.name))) {
                return definition.get(request.parameters.invoke());
            }
        }
        throw new IllegalStateException("No definition found for " + request.clazz);
    }
}
