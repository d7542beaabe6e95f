/*
 * Serializes a tour entity to JSON with the view model's Gson and saves it as the tour actions
 * document keyed by the item's id.
 */
package com.esri.earth.tour.viewmodel

import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.entity.TourEntity
import com.esri.toolkit.io.EarthJsonIOUtils

fun MyToursViewModel.saveTourEntityToLocal(tourItem: GraphicBean, tourEntity: TourEntity) {
    EarthJsonIOUtils.SaveTourActionsDocJsonFile(
        tourItem.id,
        gson.toJson(tourEntity)
    )
}
