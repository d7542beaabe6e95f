/*
 * Asks the parser for the layer of the activity's portal item, then reacts to each value it emits:
 * a LayerContent goes to the activity for AR touch handling, while null, a non-empty string or an
 * exception closes the activity, with an alert unless DataErrorHelper counts it as loaded.
 */
package com.esri.earth.ar

import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.EarthLayerParser
import com.esri.earth.layer.helper.DataErrorHelper
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import java.util.concurrent.CancellationException

class ARTrackingLayerLoader(private val mParser: EarthLayerParser, private val activity: ARTrackingActivity) {
    suspend fun loadLayer(params: HashMap<String, Any>) {
        try {
            val url = "${activity.mPortalItem?.serviceUrl}"
            mParser.getLayer(url, params, activity.mPortalItem)
            mParser.layerSharedFlow.collectLatest {
                PackTools.CloseWaiting()
                // An empty string matches no branch here, so it only closes the waiting indicator.
                if (it == null || (it is String && it.length > 0) || it is Exception) {
                    if (!DataErrorHelper.isLoadSuccess(it)) {
                        PackTools.showAlert(activity, activity.getString(R.string.failed_to_add_layer))
                    }
                    activity.finish()
                }else if (it is LayerContent) {
                    activity.setARModeLayerTouchEvent(it)
                }
            }
        } catch (e: Exception) {
            // Cancelling the collecting coroutine lands here without an alert.
            if (e !is CancellationException) {
                PackTools.showAlert(activity, activity.getString(R.string.failed_to_add_layer))
            }
            e.printStackTrace()
        } finally {
            PackTools.CloseWaiting()
        }
    }
}
