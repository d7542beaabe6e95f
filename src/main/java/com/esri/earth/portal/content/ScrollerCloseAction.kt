/*
 * Closes the scroller and hides and resets the mini time slider, without the callback or content
 * reset that PortalContentCloseAction also runs.
 */
package com.esri.earth.portal.content

import android.app.Activity

import androidx.compose.runtime.MutableState

import com.esri.earth.main.viewmodel.MainViewModel

internal class ScrollerCloseAction(
    private val scrollerStage: MutableState<ScrollerStage>,
    private val mainViewModel: MainViewModel,
    private val context: Activity
) : () -> Unit {
    override fun invoke() {
        scrollerStage.value = ScrollerStage.CLOSE
        mainViewModel.timeSliderMiniVisible.value = false
        mainViewModel.initTimeSliderMiniView(context).reset()
    }
}
