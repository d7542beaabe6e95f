/*
 * Runs when an accuracy-units option's check state changes: it ignores the Boolean, sets the
 * shared selected index to this option, then passes the index, the group's type and the item's
 * value to the listener.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState

import com.esri.earth.bean.EarthRadioButtonItem
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.bean.OnRadioButtonCheckedListener

internal class AccuracyUnitsTypeSelect(
    private val seletedIndex: MutableState<Int>,
    private val index: Int,
    private val listener: OnRadioButtonCheckedListener,
    private val groupItem: EarthRadioGroupItem,
    private val item: EarthRadioButtonItem
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        seletedIndex.value = index
        listener.onChecked(index, groupItem.type, item.value)
    }

}
