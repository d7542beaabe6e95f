/*
 * Closes the layer option popup and marks in the view model that a layer is being opened for
 * editing.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

internal class TOCLayerOptionMenuOpenEditAction(private val tocLayerViewModel: TOCLayerViewModel) : () -> Unit {
    override fun invoke() {
        tocLayerViewModel.showOptionPopup.value = false
        tocLayerViewModel.isOpeningEditingLayer.value = true
    }
}
