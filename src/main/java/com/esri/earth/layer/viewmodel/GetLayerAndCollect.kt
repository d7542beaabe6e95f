/*
 * Requests a layer for a portal item's service URL, then handles each result the parser emits.
 * Loaded content is added as a portal layer, a scene replaces the current scene and a map is
 * opened. Failures show an alert and report false through the optional callback. The waiting
 * indicator is closed on each emission and on each caught exception.
 */
package com.esri.earth.layer.viewmodel

import androidx.activity.ComponentActivity
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.EarthLayerParser
import com.esri.earth.layer.helper.DataErrorHelper
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.toolkit.utils.PackTools

internal suspend fun TOCLayerViewModel.getLayerAndCollect(
    sceneView: SceneViewModel,
    layerParser: EarthLayerParser,
    portalItem: PortalItem,
    activity: ComponentActivity,
    result: ((Boolean) -> Unit)?,

    ) {

    try {

        val extraOptions = HashMap<String, Any>()
        // The layer is only requested while the scene is usable, because the request needs its
        // tiling scheme; collection below runs either way.
        if (sceneView.isSceneUseful.value) {
            val webScene = sceneView.scene
            extraOptions["sceneViewTilingScheme"] = webScene!!.sceneViewTilingScheme
            layerParser.getLayer(
                    portalItem.serviceUrl,
                    extraOptions, portalItem
            )
        }
    } catch (e: Exception) {
        // A failed request returns here without invoking result.
        PackTools.CloseWaiting()
        return
    }


    try {

        // With collectLatest, a new emission cancels handling of the previous one if it is still
        // running.
        layerParser.layerSharedFlow.collectLatest { layer ->
            PackTools.CloseWaiting()

            // A null, a non-empty message or an exception means the layer could not be loaded
            if (layer == null || layer is String && layer.isNotEmpty() || (layer is Exception)) {

                // Some of these values still count as success, so the alert is skipped, but result
                // still gets false.
                if (!DataErrorHelper.isLoadSuccess(layer)) {

                    PackTools.showAlert(
                            activity,
                            DataErrorHelper.generateLayerError(activity, layer, "")
                    )

                }

                result?.invoke(false)

                // Ends handling of this emission only, so collection continues.
                return@collectLatest
            }
            when (layer) {
                is LayerContent          -> {
                    val e = addLayer(layer, portalItem.serviceUrl.orEmpty(), portalItem, isFromPortal = true)
                    showupLoadMessage(activity, layer, e, result)
                }
                is ArcGISScene         -> {
                    sceneView.replaceScene(
                            layer,
                            SceneTypeSource.WebScene,
                            isFromLocalCache = false
                    ) { success ->
                        result?.invoke(success)
                    }
                }
                is ArcGISMap -> openArcGISMap(layer)
            }

        }
    }catch (_:Exception){
        // Exceptions thrown while collecting are swallowed after closing the waiting indicator.
        PackTools.CloseWaiting()
    }
}
