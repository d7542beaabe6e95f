/*
 * Callback that asks the view model to show the export menu for the given tour bean.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class TourItemContainerShowExportMenu(
    private val viewModel: MyToursViewModel,
    private val bean: GraphicBean
) : () -> Unit {

    override fun invoke() {
        viewModel.showExportMenu(bean)
    }
}
