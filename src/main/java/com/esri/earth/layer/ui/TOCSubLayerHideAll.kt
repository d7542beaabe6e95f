/*
 * Closes the sub-layer option popup, then hides every sub-layer through the shared
 * TOCLayerViewModel.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

internal class TOCSubLayerHideAll(private val tocLayerViewModel: TOCLayerViewModel): () -> Unit {
    override fun invoke() {
        tocLayerViewModel.showSubOptionPopup.value = false
        tocLayerViewModel.visibilityAllSubLayer(false)
    }
}
