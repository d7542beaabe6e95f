/*
 * Finishes a track display once its animator ends, clearing the displaying flag, swapping in a new
 * globe camera controller, marking the view model ended and stopped, and resetting details and the
 * realtime chart.
 */
package com.esri.earth.tracks.repository

import android.animation.Animator

import com.sytenix.mapping.view.GlobeCameraController

internal class FlagAnimatorListener :
    Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            TrackDisplayRepository.isDisplaying = false
            TrackDisplayRepository.sceneView.cameraController = GlobeCameraController()

            TrackDisplayRepository.displayViewModel.isDisplayEnd.value = true
            TrackDisplayRepository.displayViewModel.isDisplayRunning.value = false
            TrackDisplayRepository.resetCurrentDetails()
            TrackDisplayRepository.flRealtimeChart?.removeAllViews()

            // Only a live display is shared; a replay just stops here.
            if (!TrackDisplayRepository.isReplay) {
                TrackDisplayRepository.share()
            }
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
