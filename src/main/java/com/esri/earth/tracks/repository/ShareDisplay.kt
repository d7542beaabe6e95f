/*
 * Exports the scene view as an image, stores it with the view model's distance, time and speed
 * strings in TrackHelper, and opens TrackShareActivity; a failed export does nothing.
 */
package com.esri.earth.tracks.repository

import android.content.Intent
import android.graphics.drawable.BitmapDrawable

import com.esri.earth.androidview.TrackShareActivity
import com.esri.earth.tracks.TrackHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareDisplay {
    suspend fun run() {
        val exportImageResult = TrackDisplayRepository.sceneView.exportImage()
        if (exportImageResult.isSuccess) {
            val bitmapDrawable = exportImageResult.getOrThrow() as BitmapDrawable
            val bitmap = bitmapDrawable.bitmap
            // TrackHelper is filled before the activity is started.
            TrackHelper.distance = TrackDisplayRepository.displayViewModel.distanceString.value
            TrackHelper.time = TrackDisplayRepository.displayViewModel.timeString.value
            TrackHelper.speed = TrackDisplayRepository.displayViewModel.speedString.value
            TrackHelper.imgBitmap = bitmap
            val intent = Intent(
                TrackDisplayRepository.context,
                TrackShareActivity::class.java
            )
            TrackDisplayRepository.context.startActivity(intent)
            // Finishing runs on the main thread, and only while the display is still running,
            // because FlagAnimatorListener may already have cleared isDisplaying.
            withContext(Dispatchers.Main) {
                if (TrackDisplayRepository.isDisplaying) {
                    TrackDisplayRepository.finishDisplayDirectly()
                }
            }
        }
    }
}
