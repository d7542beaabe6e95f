/*
 * Seek listener that copies the indicator's float progress into the fly-to-next-time state while
 * seeking.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState

import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.androidview.indicator.SeekParams

class FlyToNextTimeSeekListener(private val flyToNextTimeState: MutableState<Float>) :
    OnSeekChangeListener {
    override fun onSeeking(seekParams: SeekParams?) {
        // Null seek parameters are ignored, keeping the last value.
        if (seekParams != null) {
            flyToNextTimeState.value = seekParams.progressFloat
        }
    }
}
