/*
 * Click action that closes the identify result. It hides the result panel, shows the drawn point
 * again, passes the placemark to the drawings view model for editing, and then exits the popup.
 */
package com.esri.earth.identify.ui

import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

internal class ExitIdentifyAction(
    private val drawingsViewModel: DrawingsViewModel,
    private val kmlPlacemark: KmlPlacemark,
    private val vm: IdentifyViewModel
) : () -> Unit {

    override fun invoke() {
        // The cast throws if the thread-local holds no MainViewModel for the calling thread.
        val model = mainViewModelThreadLocal.get() as MainViewModel
        model.identifyResultVisitableState.value = false
        model.drawPointVisible.value = true
        drawingsViewModel.editIdentifyPoint(kmlPlacemark)
        vm.exitPopup()
    }

}
