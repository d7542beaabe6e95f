package com.esri.earth.tour.ui

import androidx.compose.runtime.DisposableEffectResult

/**
 * VideoCountDownDisposable
 */
class VideoCountDownDisposable() : DisposableEffectResult {
    /**
     * Nothing to release when the effect leaves the composition.
     */
    override fun dispose() {

    }
}
