/*
 * Shared callback for a finished web scene load. It always closes the waiting indicator, and on
 * success shows the layer list while hiding the add-data and URL-edit menus.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.toolkit.utils.PackTools

object WebSceneLoadedCallback:(Boolean)->Unit {
    override fun invoke(scene: Boolean) {
        PackTools.CloseWaiting()
        if (scene) {
            mainViewModelThreadLocal.get().addDataMenuVisitableState.value =
                false
            mainViewModelThreadLocal.get().tocVisible.value = true
            mainViewModelThreadLocal.get().menuEditUrlVisitableStage.value =
                false
        }
    }

}
