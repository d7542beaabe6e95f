/*
 * Emits true on the workspace-loaded flow when the sublayer list is null, empty, or index is its
 * last position (size 3, index 2).
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.layer.entity.OperationalLayer

internal suspend fun TOCLayerViewModel.checkLoadWorkSpaceDone2(
    subLayerList: ArrayList<OperationalLayer.Layers>?,
    index: Int
) {
    try {
        if (subLayerList.isNullOrEmpty() || subLayerList.size == index + 1) {
            isLoadLocalWorkSpaceSuccessfulFlow.tryEmit(true)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
