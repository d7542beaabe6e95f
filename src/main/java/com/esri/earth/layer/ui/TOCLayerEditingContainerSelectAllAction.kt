/*
 * Select-all handler that flips isSelectedAll, then passes the new value to selectedAllToDeleted
 * and calls updateDeleting.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

/**
 * TOCLayerEditingContainer全选点击
 */
class TOCLayerEditingContainerSelectAllAction(private val tocLayerViewModel: TOCLayerViewModel) :
    Function0<Unit> {

    override fun invoke() {
        tocLayerViewModel.isSelectedAll.value = !tocLayerViewModel.isSelectedAll.value
        // Reads the flag after the flip, so a flag that was false passes true.
        tocLayerViewModel.selectedAllToDeleted(tocLayerViewModel.isSelectedAll.value)
        tocLayerViewModel.updateDeleting()
    }
}
