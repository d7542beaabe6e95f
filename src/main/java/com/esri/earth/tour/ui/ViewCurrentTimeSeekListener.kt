/*
 * Seek listener that mirrors the indicator's float progress into the view-current-time state while
 * seeking, and skips null parameters.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState

import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.androidview.indicator.SeekParams

class ViewCurrentTimeSeekListener(private val viewCurrentTimeState: MutableState<Float>) :
    OnSeekChangeListener {
    override fun onSeeking(seekParams: SeekParams?) {
        if (seekParams != null) {
            viewCurrentTimeState.value = seekParams.progressFloat
        }
    }
}
