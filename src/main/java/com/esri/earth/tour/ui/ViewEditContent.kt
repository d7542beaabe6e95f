/*
 * Renders EditViewContainer for the selected index, read from currentSelectIndex during
 * composition, and ignores the AnimatedVisibilityScope it receives. Its close lambda clears
 * viewVisitable and shows the bottom edit container, item actions and title bar again, matching
 * TourEditBackAction's second branch.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class ViewEditContent(
    private val vm: MyToursViewModel,
    private val currentSelectIndex: MutableState<Int>,
    private val viewVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        EditViewContainer(vm = vm, index = currentSelectIndex.value){
            viewVisitable.value=false;
            vm.bottomEditContainerVisibility=true;vm.isEditItemActionVisibility=true
            titleBarVisitable.value=true
        }
    }
}
