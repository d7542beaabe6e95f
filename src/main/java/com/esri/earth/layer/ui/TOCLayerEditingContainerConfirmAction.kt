/*
 * Confirm handler that closes the editing container, then has the view model remove selected
 * layers, refresh select-all status and save the list locally.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

/**
 * TOCLayerEditingContainer确定点击
 */
class TOCLayerEditingContainerConfirmAction(private val tocLayerViewModel: TOCLayerViewModel) :
    Function0<Unit> {

    override fun invoke() {
        tocLayerViewModel.isOpeningEditingLayer.value = false
        tocLayerViewModel.removeSelectedLayers()
        tocLayerViewModel.selectedAllStatus()
        tocLayerViewModel.saveTOCListToLocal()
    }
}
