/*
 * Creates the mini time slider view from the main activity and fills it with the given content,
 * treated as a layer.
 */
package com.esri.earth.layer.viewmodel

import android.content.Context
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.main.viewmodel.MainViewModel

class SetupTimeSliderLayerAction(private val mainVM:MainViewModel,private val content: LayerContent) {
    suspend fun run(){
        var timeSliderView =
            mainVM.initTimeSliderMiniView(
                mainVM
                    .activity as Context
            )

        var timeSliderLayer =(content as Layer)
        timeSliderView.initData(timeSliderLayer)
    }
}
