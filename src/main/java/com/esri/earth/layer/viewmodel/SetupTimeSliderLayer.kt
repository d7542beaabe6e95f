/*
 * Sets up the main view model's mini time slider view, using its activity as the Context, and
 * gives it the layer.
 */
package com.esri.earth.layer.viewmodel

import android.content.Context
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.arcgisearth.app.views.timeslider.TimeSliderMiniView
import com.esri.earth.main.viewmodel.MainViewModel

suspend fun setupTimeSliderLayer(mainVM: MainViewModel, layer: LayerContent?) {
    val timeSliderMiniView: TimeSliderMiniView =
        mainVM.initTimeSliderMiniView(mainVM.activity as Context)
    // The layer must be a non-null Layer, or this cast throws.
    timeSliderMiniView.initData(layer as Layer)
}
