package com.esri.earth.ar

import android.view.View
import com.google.ar.core.HitResult
import com.google.ar.core.Plane

/**
 * Hides the notice and re-anchors the scene to the trackable that was hit.
 */
internal suspend fun ARTrackingActivity.handleHitResult(result: HitResult?) {
    // A null hit changes nothing: the notice stays and the scene keeps its anchor.
    result?.let {
        tv_notice?.visibility = View.GONE
        updateTranslationFactorAndOriginCamera(mScene!!, it.trackable as Plane)
    }
}
