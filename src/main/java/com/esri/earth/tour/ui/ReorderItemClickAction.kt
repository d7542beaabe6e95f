/*
 * Click handler for a reorderable tour item. It toggles the clicked item's selection and clears
 * all others, then plays or stops that item and reports the index.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.viewmodel.MyToursViewModel

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ReorderItemClickAction(
    private val dragging: Boolean,
    private val vm: MyToursViewModel,
    private val index: Int,
    private val onItemClick: (Int) -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // While dragging, the whole click is ignored, including onItemClick.
        if (!dragging) {
            // Toggle the clicked item and deselect all others
            vm.currentGraphicBean?.tourActionEntityList!!.forEachIndexed { i, item ->
                if (i == index) {
                    vm.currentGraphicBean?.tourActionEntityList!![index].isSelect.value =
                        !vm.currentGraphicBean?.tourActionEntityList!![index].isSelect.value
                } else {
                    item.isSelect.value = false
                }
            }
            if (vm.currentGraphicBean?.tourActionEntityList!![index].isSelect.value) {
                vm.playBySingleItem(index)
            } else {
                vm.stopBySingleItem()
            }
            onItemClick(index)
        }
    }
}
