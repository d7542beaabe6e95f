/*
 * Closes the portal content pager. The caller's callback runs first. Then the scroller stage is
 * set to CLOSE, which makes the pager's top and sign-in constraints hide their elements. Next, the
 * mini time slider is hidden and the view from initTimeSliderMiniView is reset. Content state is
 * reset last.
 */
package com.esri.earth.portal.content

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import kotlin.jvm.internal.Ref

class PortalContentPagerCloseAction(
    private val onClosePortalContent: () -> Unit,
    private val scrollerStage: Ref.ObjectRef<MutableState<ScrollerStage>>,
    private val mainViewModel: MainViewModel,
    private val context: Activity,
    private val vm: PortalContentViewModel,
) : () -> Unit {
    override fun invoke() {
        onClosePortalContent()
        scrollerStage.element.value = ScrollerStage.CLOSE
        mainViewModel.timeSliderMiniVisible.value = false
        mainViewModel.initTimeSliderMiniView(context).reset()
        vm.resetContentState()
    }
}
