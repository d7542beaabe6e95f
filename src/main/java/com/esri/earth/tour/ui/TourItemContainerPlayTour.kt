/*
 * Play action for a tour item: it plays the bean with the controller play type, using the activity
 * held by the shared main view model, then closes this activity.
 */
package com.esri.earth.tour.ui

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.earth.tour.viewmodel.PlayType

internal class TourItemContainerPlayTour(
    private val viewModel: MyToursViewModel,
    private val bean: GraphicBean,
    private val activity: MyToursActivity
) : () -> Unit {

    override fun invoke() {
        viewModel.playCurrentTour(
            (mainViewModelThreadLocal.get() as MainViewModel).activity,
            bean, PlayType.PlayWithController
        )
        activity.finish()
    }
}
