// Stands in for Koin 1.0's ComponentCallbacks.getKoin() (Android).
package org.koin.android.a.a;

import android.content.ComponentCallbacks;

public final class a_2 {
    private a_2() {
    }

    public static org.koin.a.b_2 a(ComponentCallbacks callbacks) {
        return org.koin.android.ext.android.KoinStarter.started();
    }
}
