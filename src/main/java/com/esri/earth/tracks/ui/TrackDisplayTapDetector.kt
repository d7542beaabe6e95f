package com.esri.earth.tracks.ui

import androidx.compose.ui.geometry.Offset

/**
 * Passed as onTap by TrackDisplayTapGestures; stateless, so one shared instance.
 */
internal object TrackDisplayTapDetector : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Taps are consumed without any action
    }
}
