/*
 * Requests updates on the main looper from each provider that [sets] switches on and the device
 * has, and arms a one-shot timeout on a main-thread handler. Every location, live or the
 * last-known one from quickFix, goes through onLocationChanged, which cancels the timeout before
 * calling onLocationFound. The timeout is never re-armed, so silence after the first fix reports
 * nothing. stopListening drops both the updates and a pending timeout.
 */
package com.esri.arcgisearth.utils.locationutils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

/**
 * Listens to the device location with the providers and intervals of [sets]; each location is
 * passed to [onLocationFound], and [onTimeout] is called when none came within the timeout.
 */
abstract class LocationListen(context: Context, private val sets: LocationSets) : LocationListener {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutAction = Runnable { onTimeout() }

    abstract fun onLocationFound(loc: Location)

    abstract fun onTimeout()

    @SuppressLint("MissingPermission")
    fun startListening() {
        // A SecurityException for one provider is only printed, so the remaining providers are
        // still requested.
        for (provider in providers()) {
            try {
                locationManager.requestLocationUpdates(
                    provider, sets.timeBetweenUpdates, sets.metersBetweenUpdates, this, Looper.getMainLooper()
                )
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
        // Zero or less means no timeout. With no providers nothing is requested, yet a positive
        // timeout still fires onTimeout.
        if (sets.timeout > 0) {
            handler.postDelayed(timeoutAction, sets.timeout)
        }
    }

    fun stopListening() {
        handler.removeCallbacks(timeoutAction)
        locationManager.removeUpdates(this)
    }

    /** Reports at once the newest last known location of the providers, if there is one. */
    @SuppressLint("MissingPermission")
    fun quickFix() {
        // Of the last known fixes the latest time wins, e.g. a network fix at time 2000 beats a
        // GPS one at 1000; with none, nothing is reported.
        providers().mapNotNull {
            try {
                locationManager.getLastKnownLocation(it)
            } catch (e: SecurityException) {
                null
            }
        }.maxByOrNull { it.time }?.let { onLocationChanged(it) }
    }

    override fun onLocationChanged(location: Location) {
        handler.removeCallbacks(timeoutAction)
        onLocationFound(location)
    }

    private fun providers(): List<String> {
        // allProviders lists every provider on the device, enabled or not, so a chosen provider
        // the device lacks is dropped here.
        val enabled = locationManager.allProviders
        return listOfNotNull(
            LocationManager.GPS_PROVIDER.takeIf { sets.useGPS },
            LocationManager.NETWORK_PROVIDER.takeIf { sets.useNetwork },
            LocationManager.PASSIVE_PROVIDER.takeIf { sets.usePassive }
        ).filter { it in enabled }
    }
}
