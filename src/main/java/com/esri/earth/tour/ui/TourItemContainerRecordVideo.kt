/*
 * Record action for a tour item that passes this activity and the bean to the view model to set up
 * tour video recording.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourItemContainerRecordVideo(
    private val viewModel: MyToursViewModel,
    private val activity: MyToursActivity,
    private val bean: GraphicBean
) : () -> Unit {

    override fun invoke() {
        viewModel.setUpRecordingTourVideo(activity, bean)
    }
}
