/*
 * Composable content for an animated-visibility block that shows the item editor entrance. Each
 * entrance callback opens one panel and hides the bottom edit container, the item action row and
 * the title bar, so only that panel stays visible. The back handler and the panels' back actions
 * set these same flags back to restore the bars.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourActionsEditer4_18(
    private val captioVisitable: MutableState<Boolean>,
    private val vm: MyToursViewModel,
    private val titleBarVisitable: MutableState<Boolean>,
    private val viewVisitable: MutableState<Boolean>
) :
    @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The caption and view callbacks differ only in which panel flag they set to true.
        TourItemEditerEntranceContainer(
            modifier = Modifier,
            onCaptio = {
                captioVisitable.value = true
                vm.bottomEditContainerVisibility = false
                vm.isEditItemActionVisibility = false
                titleBarVisitable.value = false
            },
            onView = {
                viewVisitable.value = true
                vm.bottomEditContainerVisibility = false
                vm.isEditItemActionVisibility = false
                titleBarVisitable.value = false
            })
    }
}
