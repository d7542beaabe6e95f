/*
 * Option-menu action that closes the option popup, then calls the view model's visibilityAllLayer
 * with true.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

internal class TOCLayerOptionMenuShowAll(private val tocLayerViewModel: TOCLayerViewModel) : Function0<Unit> {
    override fun invoke() {
        tocLayerViewModel.showOptionPopup.value = false
        tocLayerViewModel.visibilityAllLayer(true)
    }
}
