/*
 * Disposal result whose dispose() does nothing, so no cleanup runs when the effect leaves
 * composition.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.DisposableEffectResult

class TourEditContainerVideoCountDownViewOnDispose : DisposableEffectResult {

    override fun dispose() {
    }
}
