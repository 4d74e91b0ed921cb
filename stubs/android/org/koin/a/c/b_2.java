// Stands in for Koin 1.0's emptyParameterDefinition().
package org.koin.a.c;

import kotlin.jvm.functions.Function0;

public final class b_2 {
    private b_2() {
    }

    public static Function0<a_2> a() {
        return a_2::new;
    }
}
