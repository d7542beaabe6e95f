/*
 * Composable content for an animated-visibility block that shows the view editor for the item at
 * the current selection index.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourActionsEditer4_26(
    private val vm: MyToursViewModel,
    private val currentSelectIndex: MutableState<Int>,
    private val viewVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>
) :
    @Composable AnimatedVisibilityScope.() -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The selection index is read during composition, so changing it recomposes the editor.
        // The back action reverses the entrance's view callback: it closes the panel and restores
        // the three bars.
        EditViewContainer(
            vm = vm,
            currentSelectIndex = currentSelectIndex.value,
            onBackAction = {
                viewVisitable.value = false
                vm.bottomEditContainerVisibility = true
                vm.isEditItemActionVisibility = true
                titleBarVisitable.value = true
            }
        )
    }
}
