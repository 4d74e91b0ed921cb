// Stands in for Koin 1.0's module { } builder (called in its default-arguments form).
package org.koin.b.c;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    private a_2() {
    }

    public static Function1<org.koin.a.b_2, org.koin.b.a.a_2> a(String path, boolean createOnStart,
            boolean override, Function1<? super org.koin.b.a.a_2, Unit> body, int mask, Object marker) {
        return context -> {
            org.koin.b.a.a_2 module = new org.koin.b.a.a_2(context);
            body.invoke(module);
            return module;
        };
    }
}
