/*
 * Edit action for a tour item: it sets both editing flags, starts editing the bean, previews the
 * bean's full extent, then closes this activity.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourItemContainerEdit(
    private val viewModel: MyToursViewModel,
    private val bean: GraphicBean,
    private val activity: MyToursActivity
) : () -> Unit {

    override fun invoke() {
        viewModel.isTourEditingEntranceState = true
        viewModel.tourEditingCurrentState = true
        viewModel.startTourActionEditing(bean)
        viewModel.previewFullExtent(bean)
        activity.finish()
    }
}
