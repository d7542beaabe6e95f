/*
 * Handles a tap on a tour item in a reorderable list: it toggles that item's selection, plays or
 * stops it, then reports the index. Taps that arrive while dragging are ignored.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.viewmodel.MyToursViewModel

class ReorderItemTapAction(
    private val dragging: Boolean,
    private val vm: MyToursViewModel,
    private val index: Int,
    private val onItemClick:(index:Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        // While dragging, nothing changes and onItemClick is not called.
        if (!dragging) {
            // Toggle the tapped item and deselect every other one
            vm.currentGraphicBean?.tourActionEntityList!!.forEachIndexed { i, tourItemActionEntity ->
                if (i == index) {
                    vm.currentGraphicBean?.tourActionEntityList!![index].isSelect.value =
                        !vm.currentGraphicBean?.tourActionEntityList!![index].isSelect.value
                } else {
                    tourItemActionEntity.isSelect.value = false
                }
            }

            // This reads the state after the toggle, so a first tap plays the item and a second
            // tap on the same item stops it.
            if (vm.currentGraphicBean?.tourActionEntityList!![index].isSelect.value) {
                vm.playBySingleItem(index)
            } else {
                vm.stopBySingleItem()
            }
            onItemClick(index)
        }
    }
}
