/*
 * Supplies the animated content of the tour editor entrance: two remembered click handlers each
 * open one editor, caption or view, by raising its visibility flag and hiding the bottom edit
 * container, item edit actions and title bar, then both handlers go to
 * TourItemEditerEntranceContainer.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourActionsEditerEntrance(
    private val vm: MyToursViewModel,
    private val captioVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>,
    private val viewVisitable: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(p: AnimatedVisibilityScope) {
        // Keyed on vm only, so the handler is rebuilt just when the view model instance changes.
        val captionAction = remember(vm) {
            {
                captioVisitable.value = true
                vm.bottomEditContainerVisibility = false
                vm.editItemActionVisibility = false
                titleBarVisitable.value = false
            }
        }
        // Same hiding steps as the caption handler, but it raises viewVisitable instead.
        val viewAction = remember(vm) {
            {
                viewVisitable.value = true
                vm.bottomEditContainerVisibility = false
                vm.editItemActionVisibility = false
                titleBarVisitable.value = false
            }
        }
        TourItemEditerEntranceContainer(Modifier, captionAction, viewAction)
    }
}
