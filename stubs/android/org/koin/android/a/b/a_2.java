// Stands in for Koin 1.0's androidContext() inside a module definition.
package org.koin.android.a.b;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static Context a(org.koin.b.a.a_2 module) {
        return module.f().androidContext();
    }
}
