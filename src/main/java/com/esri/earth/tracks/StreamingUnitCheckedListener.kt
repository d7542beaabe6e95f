/*
 * Responds to a streaming unit radio choice by updating the shared unit state and
 * TrackSettingManager, revalidating the typed distance, and refreshing the distance title.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.bean.OnRadioButtonCheckedListener
import com.esri.resources.R
import kotlin.text.toIntOrNull

class StreamingUnitCheckedListener(private val streamingUnitType: MutableState<LinearUnitId>, private val activity: TrackSettingsItemActivity, private val inputText: MutableState<String>) : OnRadioButtonCheckedListener {
    override fun onChecked(index: Int, type: Int, value: Any) {
        // The cast throws if the radio option's value is not a LinearUnitId.
        streamingUnitType.value = value as LinearUnitId

        TrackSettingManager.streamingUnits = value

        // toIntOrNull turns empty or non-numeric text into null before the view model checks it.
        if (activity.viewModel.checkStreamingTextValid(inputText.value.toIntOrNull())) {
            TrackSettingManager.streaming = inputText.value.toInt()
        } else {
            // Rejected input clears the field and restores the default streaming distance.
            inputText.value = ""
            TrackSettingManager.streaming = TrackSettingManager.defaultStreaming
        }

        // This runs after streamingUnits is stored, so the title shows the newly chosen unit
        // label.
        activity.viewModel.streamingDistanceTitle.value = activity.getString(R.string.distance_with_units, TrackSettingManager.getUnitsString(activity, TrackSettingManager.streamingUnits))
    }
}
