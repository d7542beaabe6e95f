/*
 * Loads each app link URL in list order, one at a time, doing the layer work on the IO dispatcher.
 * A URL of unknown type, or any exception while loading it, becomes an entity marked through
 * setExceptionInfo that keeps the URL as its source, so the URL still appears in the list.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.layers.GroupLayer
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.entity.LayerType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAppLinkUrls(viewpoint: ArrayList<String>, model: TOCLayerViewModel) {
    viewpoint.reversed()
    //Loop all urls, to load multiple urls,
    viewpoint.forEachIndexed { count, url ->
        try {
            if (LayerHelper.GetLayerTpye(url) == LayerType.Unknown) {
                throw IllegalStateException()
            }

            withContext(Dispatchers.IO) {
                loadAppLinkUrl(model, url, viewpoint, count)
            }
        } catch (e: Exception) {
            val layer = EarthLayerEntity()
            layer.setExceptionInfo(
                GroupLayer(),
                Exception(),
                url
            )

            layer.source = url
            model.addLayerFromLocal(layer)
        }
        // Progress is reported with the URL's index after both success and failure.
        model.emitAppLinkUrlLoaded(viewpoint, count)
    }
}//loadAppLinkUrls
