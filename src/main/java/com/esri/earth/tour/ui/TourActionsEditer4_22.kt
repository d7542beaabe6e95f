/*
 * Composable content for an animated-visibility block that shows the caption editor for the item
 * at the current selection index.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourActionsEditer4_22(
    private val vm: MyToursViewModel,
    private val currentSelectIndex: MutableState<Int>,
    private val captioVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>
) :
    @Composable AnimatedVisibilityScope.() -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The selection index is read during composition, so changing it recomposes the editor.
        // The back action reverses the entrance's caption callback: it closes the panel and
        // restores the three bars.
        EditCaptioContainer(
            vm = vm,
            currentSelectIndex = currentSelectIndex.value,
            onBackAction = {
                captioVisitable.value = false
                vm.bottomEditContainerVisibility = true
                vm.isEditItemActionVisibility = true
                titleBarVisitable.value = true
            }
        )
    }
}
