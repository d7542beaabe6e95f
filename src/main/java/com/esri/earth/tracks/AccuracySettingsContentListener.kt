/*
 * Handles an accuracy choice: stores the chosen value in TrackSettingManager, records the index in
 * the shared IntRef, then copies it into the activity's current index.
 */
package com.esri.earth.tracks

import com.esri.earth.tracks.viewmodel.TrackSettingsItemViewModel

import kotlin.jvm.internal.Ref

class AccuracySettingsContentListener(
    private val defaultSelectedIndex: Ref.IntRef,
    private val activity: TrackSettingsItemActivity
) : TrackSettingsItemViewModel.OnRadioButtonCheckedListener {
    override fun onChecked(index: Int, value: Int) {
        TrackSettingManager.accuracy = value
        defaultSelectedIndex.element = index
        activity.accuracyRadioCurrentIndex = defaultSelectedIndex.element
    }
}
