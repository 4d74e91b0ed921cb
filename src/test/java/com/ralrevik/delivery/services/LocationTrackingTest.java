/*
 * Grants location permission, logs in and launches the splash as task root, then builds
 * LocationService from the intent the splash started and drives the main looper to run it. A
 * simulated fix must end the current request and appear in the server's uploads. A minute of
 * looper time must start a new request. After stopTracking the service is stopped, and once it is
 * destroyed, further fixes and looper time start no request. The order of steps matters: the
 * service is created before the looper idles, and stopTracking comes before destroy.
 */
package com.ralrevik.delivery.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.service.location.LocationService;
import com.ralrevik.delivery.service.location.LocationTracker;
import com.ralrevik.delivery.ui.splash.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Location reporting: the splash starts LocationService, which asks for a fix every minute; the first fix
 * is uploaded for the logged-in rider. (One test: LocationTracker keeps the first test's LocationManager.)
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {
    private static final String RIDER = "09170000001";

    @Test
    public void splashStartsTrackingAndFirstFixIsUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is required here, since without it the service requests no updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.login(RIDER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        // The splash is marked as task root before setup runs its creation.
        shadowOf(splash.get()).setIsTaskRoot(true);
        splash.setup();

        // Robolectric only records the started service without running it, so the service is built
        // here from that very intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Idling runs whatever the service queued on the main looper before the listener list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(locations.getLocationUpdateListeners().isEmpty());

        locations.simulateLocation(fix(121.0437, 14.5547));
        shadowOf(Looper.getMainLooper()).idle();
        // One fix answers the request, so afterwards no update listener is left.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        // Robolectric also hands the fix to the passive listener already queued, so it may come twice
        assertTrue(Backend.await(() -> uploads().size() > 0));
        // Every upload, however many arrive, must carry the fix's coordinates to within 1e-9.
        for (JsonElement upload : uploads()) {
            assertEquals(121.0437, upload.getAsJsonObject().get("lng").getAsDouble(), 1e-9);
            assertEquals(14.5547, upload.getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        }

        // A minute later it asks again; after stopTracking no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Looper time, not wall time, drives the minute's wait, so idleFor alone triggers the next
        // request.
        assertFalse(locations.getLocationUpdateListeners().isEmpty());
        // stopTracking goes through the shared LocationTracker singleton, and it must also stop
        // the service through the application.
        LocationTracker.INSTANCE.stopTracking();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With the service destroyed, a new fix and two minutes of looper time must leave no
        // update listener.
        service.destroy();
        locations.simulateLocation(fix(121.05, 14.56));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    private static Location fix(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static JsonArray uploads() {
        JsonObject rider = Backend.server.rider(RIDER);
        // A rider with no uploads yet reads as an empty array, so await can poll before the first
        // one.
        return rider.has("locations") ? rider.getAsJsonArray("locations") : new JsonArray();
    }
}
