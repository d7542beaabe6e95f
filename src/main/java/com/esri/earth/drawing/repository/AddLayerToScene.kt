package com.esri.earth.drawing.repository

import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.view.SceneView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Switches to the main dispatcher before reading or changing the scene's layers, and returns the
 * same view.
 */
internal suspend fun MyDrawingsRepository.addLayerToScene(
    view: SceneView,
    layer: KmlLayer
): SceneView = withContext(Dispatchers.Main) {
    // Only add the layer when the scene doesn't already contain it
    if (!view.scene?.operationalLayers?.contains(layer)!!) {
        view.scene?.operationalLayers?.add(layer)
    }
    view
}
