/*
 * Runs as a started service that fetches the shared DownloadManager and promotes itself to the
 * foreground with a "downloading" notification on a high-importance channel. The manager lives in
 * the companion object, so getManager can create it from the application context even if the
 * service has never started. Each start command builds the channel and calls startForeground with
 * id 1 again.
 */
package com.esri.earth.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder
import com.esri.earth.app.EarthApplication
import com.esri.earth.download.repository.DownloadManager
import com.esri.resources.R

class DownloadService : Service() {
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        manager = DownloadManager.getInstance(applicationContext)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The field is shared through the companion and may already have been set by onCreate or
        // getManager, so it is only fetched when still null.
        if(manager == null) {
            manager = DownloadManager.getInstance(applicationContext)
        }
        createNotificationChannel()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun createNotificationChannel() {
        // The channel id and name both come from the app_name string. The same id is passed to
        // setChannelId below, which ties the notification to this channel.
        val id = getString(R.string.app_name)
        val name = getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(id, name, importance)
        mChannel.enableLights(true)
        mChannel.lightColor = getColor(R.color.back_gray)
        mChannel.setShowBadge(true)
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel with an id that already exists does not make a second channel, so
        // repeated start commands reuse the same one.
        manager.createNotificationChannel(mChannel)
        val builder = Notification.Builder(applicationContext)
        val notification = builder.apply {
            setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.earth_logo
                )
            )
            setContentTitle(getString(R.string.app_name))
            setSmallIcon(R.mipmap.earth_logo)
            setContentText(getString(R.string.downloading))
            setWhen(System.currentTimeMillis())
        }.apply {
            setChannelId(id)
        }.build()
        notification.defaults = Notification.DEFAULT_SOUND
        // The fixed id 1 means each later call replaces the same foreground notification instead
        // of posting another.
        startForeground(1, notification)
    }

    companion object {

        /**
         * Static, and shared by every service instance and by getManager.
         */
        private var manager: DownloadManager? = null

        fun getManager(): DownloadManager {
            if (manager == null) {
                manager = DownloadManager.getInstance(EarthApplication.context)
            }
            // Not null at this point, because the branch above assigns it whenever it was null.
            return manager!!
        }
    }

}
