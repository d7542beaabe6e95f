/*
 * Handles a pick in the accuracy-units dialog. It stores the chosen unit in state and in
 * TrackSettingManager, closes the popup and calls PackTools.setWindowDim with 1.0. It then
 * re-derives the stored accuracy for the new unit.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState

import com.sytenix.geometry.LinearUnitId
import com.esri.earth.bean.OnRadioButtonCheckedListener
import com.esri.toolkit.utils.PackTools

class AccuracyUnitsSettingDialogListener(private val accuracyUnitType: MutableState<LinearUnitId>,
                                         private val showPopup: MutableState<Boolean>,
                                         private val activity: TrackSettingsItemActivity
) : OnRadioButtonCheckedListener {
    override fun onChecked(index: Int, type: Int, value: Any) {
        accuracyUnitType.value = value as LinearUnitId
        TrackSettingManager.accuracyUnits = value
        showPopup.value = false
        PackTools.setWindowDim(activity, 1.0f)
        var accuracyValue:Int
        // The current index is shared by both unit groups. With index 2, switching to feet stores
        // the value at position 2 of the feet list.
        accuracyValue = if (accuracyUnitType.value == LinearUnitId.Meters){
            activity.viewModel.accuracyMetersGroup.itemList[activity.accuracyRadioCurrentIndex].value
        }else{
            activity.viewModel.accuracyFeetGroup.itemList[activity.accuracyRadioCurrentIndex].value
        }
        TrackSettingManager.accuracy = accuracyValue
    }

}
