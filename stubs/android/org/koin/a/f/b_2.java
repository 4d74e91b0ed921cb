// Stands in for Koin 1.0's Scope (only ever passed as null).
package org.koin.a.f;

public final class b_2 {
    private b_2() {
    }
}
