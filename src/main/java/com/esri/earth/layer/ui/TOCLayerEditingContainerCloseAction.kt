/*
 * Click handler that closes the editing container by clearing the view model's
 * isOpeningEditingLayer flag and changes nothing else.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

/**
 * TOCLayerEditingContainer关闭点击
 */
class TOCLayerEditingContainerCloseAction(private val tocLayerViewModel: TOCLayerViewModel) :
    Function0<Unit> {

    override fun invoke() {
        tocLayerViewModel.isOpeningEditingLayer.value = false
    }
}
