package com.esri.earth.layer.symbology

import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.symbology.Renderer

/**
 * Base class to dynamically change the renderer of a feature layer.
 */
open class IRendererGenerator {

    /**
     * Sets the renderer of the feature layer safely by handling any exceptions that may occur.
     */
    fun setRenderSafely(featureLayer: FeatureLayer, renderer: Renderer) {
        // Any exception while assigning the renderer is printed and swallowed, so callers get no
        // sign that it failed.
        try {
            featureLayer.renderer = renderer
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
