/*
 * Gets one location fix and hands it to LocationUpdatesBroadcastReceiver. startLocationUpdates
 * registers a separate ProviderLocationListener with the GPS, network and passive providers. The
 * first callback from any of them unregisters all three, broadcasts the fix and stores it in
 * lastLocation. startTracking and stopTracking start and stop LocationService. locationManager is
 * read from RalreVikApp.instance when this object is first used, so the application instance must
 * exist before then.
 */
package com.ralrevik.delivery.service.location

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.ralrevik.delivery.RalreVikApp
import com.ralrevik.delivery.MainActivity
import com.ralrevik.delivery.R
import timber.log.Timber

object LocationTracker {

    /**
     * Set by whichever provider listener delivers a non-null fix.
     */
    private var lastLocation: Location? = null

    private fun broadcastLocation(location: Location) {
        val app = RalreVikApp.instance
        // The intent names the receiver class directly. Location is Parcelable, so the fix travels
        // as the "location" extra.
        val intent = Intent(app, LocationUpdatesBroadcastReceiver::class.java)
        intent.action = "com.ralrevik.delivery.LocationUpdatesBroadcastReceiver.action.PROCESS_UPDATES"
        intent.putExtra("location", location)
        app.sendBroadcast(intent)
    }

    fun startTracking() {
        val app = RalreVikApp.instance
        val notification =
            Notification(R.mipmap.logo, app.getText(R.string.sender), System.currentTimeMillis())
        val intent = Intent(app, MainActivity::class.java)
        app.startService(Intent(app, LocationService::class.java))
    }

    fun stopTracking() {
        RalreVikApp.instance.stopService(
            Intent(RalreVikApp.instance, LocationService::class.java)
        )
    }

    /**
     * Returns silently unless fine or coarse location permission is granted.
     */
    fun startLocationUpdates() {
        val hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(
            RalreVikApp.instance,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(
                    RalreVikApp.instance,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

        if (!hasPermission) return
        // Each provider gets its own try so that one failure does not stop the others. For
        // example, with only coarse permission the GPS request throws SecurityException, which is
        // logged, and the network and passive requests still go ahead. A minimum time of 1 ms and
        // a distance of 0 ask for a fix as soon as one is available.
        try {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 1, 0f,
                gpsListener
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 1, 0f,
                networkListener
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            locationManager.requestLocationUpdates(
                LocationManager.PASSIVE_PROVIDER, 1, 0f,
                passiveListener
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Called from every listener, so whichever provider answers first cancels all three
     * registrations.
     */
    private fun removeAllUpdates() {
        locationManager.removeUpdates(gpsListener)
        locationManager.removeUpdates(networkListener)
        locationManager.removeUpdates(passiveListener)
    }

    private val locationManager: LocationManager =
        RalreVikApp.instance.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager

    /**
     * Nested in the object, so it can call the object's private removeAllUpdates and
     * broadcastLocation and write lastLocation.
     */
    class ProviderLocationListener : LocationListener {
        // Stops all providers after the first fix, then forwards that fix.
        override fun onLocationChanged(location: Location?) {
            removeAllUpdates()
            // Updates are removed even when the location is null; a null callback ends tracking
            // without broadcasting anything.
            location?.let {
                Timber.d(it.toString())
                broadcastLocation(it)
                lastLocation = it
            }
        }

        override fun onProviderDisabled(provider: String?) = Unit
        override fun onProviderEnabled(provider: String?) = Unit
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
    }

    /**
     * Each provider has its own instance, which is both the key for its registration and the key
     * removeUpdates needs to cancel it.
     */
    private val gpsListener = ProviderLocationListener()
    private val networkListener = ProviderLocationListener()
    private val passiveListener = ProviderLocationListener()
}
