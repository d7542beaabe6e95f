/*
 * Runs when an accuracy row's check state changes: it ignores the Boolean, stores this row's index
 * as selected, then reports the index and the item's value to the listener.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState

import com.esri.earth.tracks.viewmodel.TrackSettingsItemViewModel

internal class AccuracyRadioGroupSelect(

    private val seletedIndex: MutableState<Int>,

    private val index: Int,

    private val listener: TrackSettingsItemViewModel.OnRadioButtonCheckedListener,

    private val item: TrackSettingsItemViewModel.AccuracyRadioButtonItem

) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {

        seletedIndex.value = index

        listener.onChecked(index, item.value)

    }

}
