// Stands in for Koin 1.0's startKoin(androidContext, modules): starts the container the components reach.
package org.koin.android.ext.android;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class KoinStarter {
    private static volatile org.koin.a.b_2 started;

    private KoinStarter() {
    }

    public static void start(Context androidContext, List<Function1<org.koin.a.b_2, org.koin.b.a.a_2>> modules) {
        started = new org.koin.a.b_2(androidContext, modules);
    }

    public static org.koin.a.b_2 started() {
        org.koin.a.b_2 koin = started;
        if (koin == null) {
            throw new IllegalStateException("Koin is not started");
        }
        return koin;
    }
}
