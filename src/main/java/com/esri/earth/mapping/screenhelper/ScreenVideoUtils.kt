/*
 * Controls screen recording through the MediaProjection consent screen and ScreenRecordService.
 * Construction measures the real display size and density into companion fields shared by all
 * instances. Starting only launches the consent intent and sets isRecord. Stopping stops the
 * service and reports whether its videoUri was set.
 */
package com.esri.earth.mapping.screenhelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.util.DisplayMetrics
import androidx.activity.result.ActivityResultLauncher
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

class ScreenVideoUtils(context: Activity) {

    var isRecord: Boolean = false

    init {
        getScreenBaseInfo(context)
    }

    /**
     * Obtain the wide, high and density in the screen
     *
     * @param activity
     */
    fun getScreenBaseInfo(activity: Activity) {
        // Width and height are rounded down to even values, and 720 by 1080 is used when a
        // dimension is not positive; for example, 1081 becomes 1080 and a width of 0 becomes 720.
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        mScreenWidth = metrics.widthPixels
        mScreenHeight = metrics.heightPixels
        if (mScreenWidth > 0) {
            if (!PackTools.isEven(mScreenWidth)) {
                mScreenWidth -= 1
                // Covers a width of 1, which would otherwise become 0.
                mScreenWidth = if (mScreenWidth <= 0) 720 else mScreenWidth
            }
        } else {
            mScreenWidth = 720
        }
        if (mScreenHeight > 0) {
            if (!PackTools.isEven(mScreenHeight)) {
                mScreenHeight -= 1
                mScreenHeight = if (mScreenHeight <= 0) 1080 else mScreenHeight
            }
        } else {
            mScreenHeight = 1080
        }
        mScreenDensity = metrics.densityDpi
    }

    /**
     * Screen recording start (using permission result processing)
     *
     * @param context Screen recording context
     * @param launcher Activity result is processed
     */
    fun startScreenRecord(context: Activity, launcher: ActivityResultLauncher<Intent>) {
        val manager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val permissionIntent = manager.createScreenCaptureIntent()
        // isRecord turns true as soon as the consent screen is launched, before the user answers;
        // the answer arrives at the launcher's callback.
        launcher.launch(permissionIntent)
        isRecord = true
    }

    /**
     * Screen recording start
     *
     * @param context Screen recording context
     *
     */
    fun startScreenRecord(context: Activity) {
        val manager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val permissionIntent = manager.createScreenCaptureIntent()
        // Same as the overload above but uses request code 1000, so the activity's
        // onActivityResult receives the answer.
        context.startActivityForResult(permissionIntent, 1000)
        isRecord = true
    }


    /**
     * Screen recording end
     */
    fun stopScreenRecord(context: Activity): Uri? {
        context.stopService(Intent(context, ScreenRecordService::class.java))
        isRecord = false

        // Shows a saved or failed message depending on whether the service left a videoUri, and
        // returns that URI or null.
        return if (ScreenRecordService.videoUri != null) {
            val videoUri = ScreenRecordService.videoUri
            val resultPath = context.getString(R.string.save_video_success)
            PackTools.showAlert(context, resultPath)
            videoUri
        } else {
            val resultPath = context.getString(R.string.save_video_failed)
            PackTools.showAlert(context, resultPath)
            null
        }
    }

    /**
     * Shared across instances and overwritten by each construction; zero until the first one.
     */
    companion object {
        var mScreenWidth: Int = 0
        var mScreenHeight: Int = 0
        var mScreenDensity: Int = 0
    }
}
