/*
 * Flies the scene camera to the first focus point. If that move succeeds, it switches to the main
 * thread, sets the display's started and running flags, and starts the absolute-mode animator.
 */
package com.esri.earth.tracks.repository

import com.sytenix.mapping.view.Camera
import com.esri.earth.tracks.TrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun absoluteModeDisplayTask(){
    // Needs a non-empty focusPointList, and the camera distance depends on the first point's
    // altitude (z).
    val camera = Camera(
        TrackDisplayRepository.focusPointList[0],
        TrackHelper.getBestCameraDistanceByAltitude(TrackDisplayRepository.focusPointList[0].z),
        0.0,
        0.0,
        0.0
    )

    // If the animated move returns a failure result, the flags and animator are left untouched.
    val animationResult = TrackDisplayRepository.sceneView.setViewpointCameraAnimated(camera, 2f)
    animationResult.onSuccess {
        withContext(Dispatchers.Main){
            TrackDisplayRepository.displayViewModel.isDisplayStart.value = true
            TrackDisplayRepository.displayViewModel.isDisplayRunning.value = true

            TrackDisplayRepository.initAbsoluteModeAnimator()
        }
    }
}
