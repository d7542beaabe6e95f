/*
 * Plays the view model's current graphic bean as a tour from the editor, passing the activity;
 * does nothing when no bean is selected.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.earth.tour.viewmodel.PlayType

class TourActionsEditerPlayCurrentTour(private val vm: MyToursViewModel,private val context: ComponentActivity) : () -> Unit {
    override fun invoke() {
        vm.currentGraphicBean?.let { vm.playCurrentTour(context,it, PlayType.PlayByEditor) }
    }
}
