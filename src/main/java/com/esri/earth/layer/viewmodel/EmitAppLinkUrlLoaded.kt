/*
 * Signals that loading the local app link URLs has finished.
 */
package com.esri.earth.layer.viewmodel

import java.util.ArrayList

suspend fun TOCLayerViewModel.emitAppLinkUrlLoaded(
    layerContent: ArrayList<String>?,
    loadTime: Int
) {
    try {
        // Returns early unless the list is null or empty or loadTime is its last index. For
        // example, size 3 emits only at loadTime 2.
        if (layerContent != null && layerContent.isNotEmpty() && layerContent.size != loadTime + 1) {
            return
        }
        isLoadLocalAppLinkUrlSuccessfulFlow.emit(true)
        isLoadLocalAppLinkUrlSuccessfulFlow.value = true
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
