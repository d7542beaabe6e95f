/*
 * Handles one finished layer load on the main thread. It closes the waiting indicator and alerts
 * and reports false on failure; otherwise it adds loaded content, opens a web scene or opens a
 * map.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.helper.DataErrorHelper
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TOCLayerViewModel.loadLayerResult(
        result: Any?,
        originalResult: ((Boolean) -> Unit)?,
        layerUrl: String?,
        locateTo: Boolean,
) {
    withContext(Dispatchers.Main) {
        // The activity used for alerts comes from the MainViewModel held in a thread-local, and
        // the cast throws if it holds anything else.
        val mainActivity = (mainViewModelThreadLocal.get() as MainViewModel).activity
        PackTools.CloseWaiting()

        // An empty string matches none of the branches below, so nothing happens for it.
        if (result == null || (result is String && result.isNotEmpty()) || (result is Exception)) {
            if (!DataErrorHelper.isLoadSuccess(result)) {

                PackTools.showAlert(
                        mainActivity,
                        DataErrorHelper.generateLayerError(mainActivity, result, "")

                )

            }

            originalResult?.invoke(false)
            return@withContext
        }

        if (result is LayerContent) {
            // locateTo is passed as isFly, and no portal item is attached.
            val e =
                    addLayer(result, layerUrl ?: "", null, isFly = locateTo)
            showupLoadMessage(mainActivity, result, e, originalResult)
        } else if (result is ArcGISScene) {
            openWebScene(result)
        } else if (result is ArcGISMap) {
            openArcGISMap(result)
        }
    }
}
