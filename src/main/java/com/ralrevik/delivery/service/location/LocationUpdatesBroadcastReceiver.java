/*
 * Receives location update broadcasts and forwards each carried Location to a LocationReporter,
 * but only for the PROCESS_UPDATES action and only while a session is logged in. The reporter
 * comes from a dependency container through g() and is resolved lazily per receiver instance, on
 * the first location that is reported. A null intent, another action, a missing location extra or
 * a logged-out session all end the call without reporting anything.
 */
package com.ralrevik.delivery.service.location;

import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.common.LocationReporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LocationUpdatesBroadcastReceiver extends BroadcastReceiver implements org.koin.f.a_2 {
    public static final Companion Companion = new Companion(null);
    static final KProperty[] $$kPropertyDelegationArray = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocationUpdatesBroadcastReceiver.class), "locationReporter", "getLocationReporter()Lcom/ralrevik/delivery/utilities/LocationReporter;"))};
    /**
     * Per instance, so each receiver object resolves its own reporter on first use.
     */
    private final Lazy locationReporterLazy = LazyKt.lazy(new LocationReporterProvider(this, "", null, org.koin.a.c.b_2.a()));

    private final LocationReporter getLocationReporter() {
        Lazy lazy = this.locationReporterLazy;
        KProperty kProperty =  $$kPropertyDelegationArray[0];
        return (LocationReporter) lazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public org.koin.a.b_2 g() {
        return org.koin.f.a_2.a_3.a(this);
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            boolean isProcessUpdates = true;
            // Any other or missing action leaves the flag false and the broadcast is ignored.
            if (!Intrinsics.areEqual("com.ralrevik.delivery.LocationUpdatesBroadcastReceiver.action.PROCESS_UPDATES", (Object) intent.getAction())) {
                isProcessUpdates = false;
            }
            if (isProcessUpdates) {
                // The extra is read under the key "location"; if it is absent the cast yields null
                // and the update is dropped.
                Location location = (Location) intent.getParcelableExtra("location");
                if (location != null && SessionManager.instance.isLoggedIn()) {
                    getLocationReporter().reportLocation(location);
                }
            }
        }
    }
}
