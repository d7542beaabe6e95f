/*
 * Emits true on isLoadLocalWorkSpaceSuccessfulFlow when loading the local workspace layers
 * completes.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.layer.entity.OperationalLayer
import java.util.ArrayList

suspend fun TOCLayerViewModel.emitWorkSpaceLoaded(
    layerContent: ArrayList<OperationalLayer.Layers>?,
    loadTime: Int
) {
    try {
        // Emits only for a null or empty list or when loadTime is the last index, so a list of
        // size 4 waits for loadTime 3.
        if (layerContent != null && layerContent.isNotEmpty() && layerContent.size != loadTime + 1) {
            return
        }
        isLoadLocalWorkSpaceSuccessfulFlow.emit(true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
