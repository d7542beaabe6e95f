/*
 * Hides the layer option popup, then hides the TOC and the main content and shows the legend on
 * the shared MainViewModel.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

internal class TOCLayerOptionMenuHideAction(private val tocLayerViewModel: TOCLayerViewModel) : () -> Unit {
    override fun invoke() {
        tocLayerViewModel.showOptionPopup.value = false
        (mainViewModelThreadLocal.get() as MainViewModel).run {
            tocVisible.value = false
            mainContentVisible.value = false
            legendVisible.value = true
        }

    }
}
