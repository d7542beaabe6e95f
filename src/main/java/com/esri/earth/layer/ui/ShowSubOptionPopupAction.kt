/*
 * Callback that sets the view model's showSubOptionPopup flag to true each time it runs.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

class ShowSubOptionPopupAction(
    private val vm: TOCLayerViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.showSubOptionPopup.value = true
    }
}
