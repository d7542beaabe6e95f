/*
 * Parses a layer entity's KML data through a new repository, using the application context because
 * the action is given none.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.app.EarthApplication
import com.esri.earth.kmlsublayer.KmlSubLayerRepository
import com.esri.earth.layer.entity.EarthLayerEntity

class ParseKmlEntityAction(private val entity: EarthLayerEntity) {
    suspend fun run() {
        var repository = KmlSubLayerRepository();
        val context = EarthApplication.instance.applicationContext
        repository.parseData(context, entity)
    }

}
