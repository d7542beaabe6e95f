/*
 * Follows the same sequence as the caption handler but for the view panel: it shows viewVisitable
 * and hides the bottom edit container, the item edit actions and the title bar.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState
import com.esri.earth.tour.viewmodel.MyToursViewModel

class TourActionsEditerShowView(
    private val viewVisitable: MutableState<Boolean>,
    private val vm: MyToursViewModel,
    private val titleBarVisitable: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewVisitable.value = true
        vm.run {
            bottomEditContainerVisibility = false
            isEditItemActionVisibility = false
        }
        titleBarVisitable.value = false
    }
}
