/*
 * Previews the full extent of the current graphic bean; nothing happens when the view model has
 * none.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.viewmodel.MyToursViewModel

class TourActionsEditerPreviewFullExtent(private val vm: MyToursViewModel) : () -> Unit {
    override fun invoke() {
        vm.currentGraphicBean?.let { vm.previewFullExtent(it) }
    }
}
