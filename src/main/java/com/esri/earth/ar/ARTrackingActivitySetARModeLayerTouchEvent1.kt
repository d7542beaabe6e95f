/*
 * Loads the layer just added to the AR scene and picks the extent that the AR view will fit onto a
 * tapped surface. The layer's full extent is used when present, otherwise the extent of its
 * viewpoint's target geometry; with neither, or a failed load, the activity closes with an AR
 * error. Only on success is the touch listener installed, and a cancelled coroutine closes
 * nothing.
 */
package com.esri.earth.ar

import com.sytenix.mapping.layers.Layer
import com.esri.arcgisearth.utils.flyto.EarthViewPointHelper
import com.esri.earth.layer.repository.EarthLayerManager

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

class ARTrackingActivitySetARModeLayerTouchEvent1(
    private val layer: Ref.ObjectRef<Layer>,
    private val activity: ARTrackingActivity
) {
    suspend fun run() {
        try {
            val loadLayer = EarthLayerManager.instance.loadLayer(layer.element!!)
            if (loadLayer.first) {
                if (layer.element!!.fullExtent != null) {
                    activity.mEnvelope = layer.element!!.fullExtent
                } else {
                    val earthViewpoint = EarthViewPointHelper.GetEarthViewpoint(layer.element!!)
                    if (earthViewpoint != null) {
                        activity.mEnvelope = earthViewpoint.mTargetGeometry!!.extent
                    }
                }
                if (activity.mEnvelope == null) {
                    activity.finishByARError()
                    return
                }
                activity.setAROnTouch()
                return
            }
            activity.finishByARError()
        } catch (e: Exception) {
            // Cancellation of the coroutine is not an AR error
            if (e !is CancellationException) {
                activity.finishByARError()
            }
        }
    }
}
