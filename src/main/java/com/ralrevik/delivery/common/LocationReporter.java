/*
 * Sends a device position to the rider API as a fire-and-forget request: longitude and latitude go
 * out as decimal strings, the reply is dropped by NoOpConsumer and any error is swallowed by
 * ErrorLogConsumer.
 */
package com.ralrevik.delivery.common;

import android.annotation.SuppressLint;
import android.location.Location;

import com.ralrevik.delivery.http.api.RiderApi;

public final class LocationReporter implements org.koin.f.a_2 {

    private final RiderApi riderApi;

    public LocationReporter(RiderApi riderService) {
        super();
        this.riderApi = riderService;
    }

    @SuppressLint("CheckResult")
    public final void reportLocation(Location location) {
        // The Disposable from subscribe is discarded, hence the CheckResult suppression; location
        // must be non-null.
        this.riderApi
                .uploadLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()))
                .subscribe(
                        NoOpConsumer.INSTANCE,
                        ErrorLogConsumer.INSTANCE);
    }

    @Override
    public org.koin.a.b_2 g() {
        return org.koin.f.a_2.a_3.a(this);
    }

}
