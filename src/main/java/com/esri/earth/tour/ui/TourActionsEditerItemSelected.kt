/*
 * Handles a click on list index p1: copies that tour action's isSelect value into the view model's
 * isEditItemActionVisibility, then records p1 as currentSelectIndex.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState
import com.esri.earth.tour.viewmodel.MyToursViewModel

class TourActionsEditerItemSelected(
    private val vm: MyToursViewModel,
    private val currentSelectIndex: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        vm.run {
            val tourAction =
                currentGraphicBean?.tourActionEntityList?.get(p1)!!
            isEditItemActionVisibility = tourAction.isSelect.value
        }
        currentSelectIndex.value = p1
    }
}
