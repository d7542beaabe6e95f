/*
 * Switches the identify popup into point editing: the shared main view model's flags move from the
 * identify result to the draw point, the drawings view model gets the placemark, then the popup
 * closes.
 */
package com.esri.earth.identify.ui

import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

/**
 * EditIdentifyPointAction
 *
 * Hides the identify result and starts editing the placemark as a drawing point
 */
class EditIdentifyPointAction(
    private val drawingsViewModel: DrawingsViewModel,
    private val kmlPlacemark: KmlPlacemark,
    private val vm: IdentifyViewModel
) : () -> Unit {

    override fun invoke() {
        // The main view model comes from a thread local, so this uses whichever instance was set
        // for the calling thread.
        mainViewModelThreadLocal.get().apply {
            identifyResultVisitableState.value = false
            drawPointVisible.value = true
            drawingsViewModel.editIdentifyPoint(kmlPlacemark)
            vm.exitPopup()
        }
    }
}
