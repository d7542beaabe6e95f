/*
 * Asks the parser for the layer behind the activity's portal item, then reacts to each value the
 * parser's shared flow emits. A usable LayerContent is handed to the activity for AR touch
 * handling. A null, empty-string or exception value may show a failure alert and always finishes
 * the activity. The waiting indicator is closed on each emission and again when loading ends.
 */
package com.esri.earth.ar

import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.EarthLayerParser
import com.esri.earth.layer.helper.DataErrorHelper
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import java.util.concurrent.CancellationException

class ARLayerLoader(
    private val parser: EarthLayerParser,
    private val activity: ARTrackingActivity,
    private val parameters: HashMap<String, Any>
) {

    suspend fun load() {
        try {
            parser.getLayer(
                activity.mPortalItem?.serviceUrl.toString(),
                parameters,
                activity.mPortalItem
            )
            parser.layerSharedFlow.collectLatest {
                PackTools.CloseWaiting()
                if (it != null && (it !is String || !it.isEmpty()) && it !is Exception) {
                    if (it is LayerContent) {
                        activity.setARModeLayerTouchEvent(it)
                    }
                } else {
                    if (!DataErrorHelper.isLoadSuccess(it)) {
                        PackTools.showAlert(
                            activity,
                            activity.getString(R.string.failed_to_add_layer)
                        )
                    }
                    activity.finish()
                }
            }
        } catch (e: Exception) {
            // Coroutine cancellation is not reported to the user, but any other exception shows
            // the same failure alert.
            if (e !is CancellationException) {
                PackTools.showAlert(
                    activity,
                    activity.getString(R.string.failed_to_add_layer)
                )
            }
            e.printStackTrace()
        } finally {
            PackTools.CloseWaiting()
        }
    }
}
