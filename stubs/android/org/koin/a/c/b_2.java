// Stands in for Koin 1.0's emptyParameterDefinition().
package org.koin.a.c;

public final class b_2 {
    private b_2() {
    }

    public static a.d.a.a_2<a_2> a() {
        return a_2::new;
    }
}
