package com.esri.earth.layer.viewmodel

import com.esri.earth.app.EarthApplication
import com.esri.earth.kmlsublayer.KmlSubLayerRepository
import com.esri.earth.layer.entity.EarthLayerEntity

suspend fun TOCLayerViewModel.parseKmlEntity(layerEntity: EarthLayerEntity?) {
    // A new repository is made on each call. A null layerEntity parses nothing.
    val kmlSubLayerRepository = KmlSubLayerRepository()
    kmlSubLayerRepository.parseData(
        EarthApplication.getInstance().applicationContext,
        layerEntity ?: return
    )
}
