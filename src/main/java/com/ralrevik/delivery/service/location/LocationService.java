/*
 * Unbound service that, while alive, starts location updates at once and then once a minute,
 * driven by a handler loop on the thread that created the service.
 */
package com.ralrevik.delivery.service.location;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public final class LocationService extends Service {
    private final Handler handler = new Handler();
    // Reschedules itself every minute
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            LocationService.getHandler(LocationService.this).postDelayed(this, 60000L);
            LocationTracker.INSTANCE.startLocationUpdates();
        }
    };

    public static final Handler getHandler(LocationService locationService) {
        return locationService.handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Handler handler2 = this.handler;

        handler2.post(pollingTask);
    }

    public void onDestroy() {
        super.onDestroy();
        // Removes the pending repost so the loop ends with the service; without it the task would
        // keep running after destroy.
        this.handler.removeCallbacks(pollingTask);
    }
}
