/*
 * Closes the portal content by running the caller's callback, marking the scroller closed, hiding
 * and resetting the mini time slider, then clearing the view model's content state;
 * ScrollerCloseAction repeats the middle three steps.
 */
package com.esri.earth.portal.content

import android.app.Activity

import androidx.compose.runtime.MutableState

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class PortalContentCloseAction(
    private val onClosePortalContent: () -> Unit,
    private val scrollerStage: MutableState<ScrollerStage>,
    private val mainViewModel: MainViewModel,
    private val context: Activity,
    private val vm: PortalContentViewModel
) : () -> Unit {
    override fun invoke() {
        onClosePortalContent()
        scrollerStage.value = ScrollerStage.CLOSE
        mainViewModel.timeSliderMiniVisible.value = false
        mainViewModel.initTimeSliderMiniView(context).reset()
        vm.resetContentState()
    }
}
