/*
 * Opens a remove dialog labelled with the tour's name. The dialog receives a removal callback
 * bound to the same view model, list index and activity.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity

import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourItemContainerRemoveDialog(
    private val context: ComponentActivity,
    private val bean: GraphicBean,
    private val viewModel: MyToursViewModel,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        RemoveTourDialog(
            context,
            bean.tourName.value,
            TourItemContainerRemoveTour(viewModel, index, context)
        )
    }
}
