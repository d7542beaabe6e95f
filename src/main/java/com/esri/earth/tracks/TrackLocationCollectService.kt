/*
 * A foreground service that feeds location fixes to the rest of the app. Each start picks the GPS
 * provider, or the network provider when GPS is off, and requests updates limited only by the
 * minimum distance from the track settings. It then shows a notification whose tap reopens
 * MainActivity. Every fix is emitted on FlowManager.locationMutableSharedFlow from a main-thread
 * coroutine scope, and destroying the service removes the listener and cancels that scope.
 */
package com.esri.earth.tracks

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.ActivityCompat
import com.esri.earth.app.BaseConfig
import com.esri.earth.main.MainActivity
import com.esri.resources.R
import com.esri.toolkit.utils.FlowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TrackLocationCollectService : Service() {

    private var locationManager: LocationManager? = null
    private var provider: String? = null
    /**
     * With SupervisorJob, one failed emit does not cancel the others in the scope; cancelling it
     * in onDestroy drops any emit still waiting.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Binding gives no interface; the service is used only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Each start asks for updates again, then goes to the foreground with notification id 1. When
     * no provider or permission was found, requestLocationByAndroid has already called stopSelf.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        requestLocationByAndroid()
        startForeground(1, createNotification())
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Create a notification  when start track location collect service
     */
    private fun createNotification(): Notification {
        //receive the notification click, open the main activity.
        val intent: Intent = Intent(this, MainActivity::class.java).also {
            it.putExtra("ways", BaseConfig.RequestCode.GPS_COLLECT_SERVICE.value)
        }
        // Request code 1 with FLAG_MUTABLE; the intent carries the GPS collect service request
        // code as its ways extra.
        val pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_MUTABLE)
        // The same string serves as the channel id and name, and setChannelId below must use it
        // too.
        val channel = NotificationChannel("CHANNEL_ONE_ID", "CHANNEL_ONE_ID", NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.setShowBadge(true)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
        val builder = Notification.Builder(applicationContext)
        val notification: Notification = builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.earth_logo))
            .setContentTitle(getString(R.string.gps_track_title))
            .setSmallIcon(R.mipmap.earth_logo)
            .setContentText(getString(R.string.gps_recording))
            .setWhen(System.currentTimeMillis())
            .setChannelId("CHANNEL_ONE_ID")
            .setContentIntent(pendingIntent)
            .build()
        notification.defaults = Notification.DEFAULT_SOUND //the sound while the notification is added
        return notification
    }

    /**
     * Prefers GPS, falls back to the network provider, and stops the service when neither is
     * enabled. Either fine or coarse location permission is enough; with neither, the service
     * stops before requesting updates. The minimum distance is read from TrackSettingManager only
     * at this point, so a changed setting applies from the next start.
     */
    private fun requestLocationByAndroid() {
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val providers = locationManager!!.getProviders(true)
        provider = if (providers.contains(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            LocationManager.NETWORK_PROVIDER
        } else {
            stopSelf()
            return
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            stopSelf()
            return
        }
        locationManager!!.getLastKnownLocation(provider!!)
        locationManager!!.requestLocationUpdates(
            provider!!,
            0,  //no minimum time between updates
            TrackSettingManager.getStreamingByMeters(), //minimum distance from the track settings
            locationListener
        )
    }

    /**
     * Only fixes are used; the provider callbacks are left empty.
     */
    var locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            //publish each new location to the shared location flow
            scope.launch(Dispatchers.Main) {
                FlowManager.locationMutableSharedFlow.emit(location)
            }
        }
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    /**
     * Stops location updates and cancels the scope so no waiting emit runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationManager?.removeUpdates(locationListener)
        job.cancel()
    }
}
