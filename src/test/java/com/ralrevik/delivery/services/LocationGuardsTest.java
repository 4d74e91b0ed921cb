package com.ralrevik.delivery.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ralrevik.delivery.service.location.LocationService;
import com.ralrevik.delivery.service.location.LocationUpdatesBroadcastReceiver;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location reporting's guards: no fix is asked for without location permission, none uploaded for a logged-out rider. */
@RunWith(RobolectricTestRunner.class)
public class LocationGuardsTest {
    @Test
    public void noRequestWithoutPermissionNoUploadWhenLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(LocationService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());

        // The server could not tell a logged-out upload (it refuses a call without a session): no call is scheduled at all
        AtomicInteger scheduled = new AtomicInteger();
        RxJavaPlugins.setScheduleHandler(run -> {
            scheduled.incrementAndGet();
            return run;
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.0437);
        fix.setLatitude(14.5547);
        new LocationUpdatesBroadcastReceiver().onReceive(app, new Intent(app, LocationUpdatesBroadcastReceiver.class)
                .setAction("com.ralrevik.delivery.LocationUpdatesBroadcastReceiver.action.PROCESS_UPDATES").putExtra("location", fix));
        RxJavaPlugins.reset();
        assertEquals(0, scheduled.get());
    }
}
