/*
 * Holds the state of one row in the tour action list. The constructor that is called chooses the
 * kind of row: a placemark action wraps a KML placemark, and a picture action wraps a graphic. The
 * caption and selection are Compose MutableState, so writing to them recomposes any UI that reads
 * them. All other fields are plain properties.
 */
package com.esri.earth.tour.entity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.view.Graphic
import com.esri.toolkit.utils.StringHelper

import java.util.UUID

/**
 * List item displayed in the tour action list.
 */
class TourItemActionEntity {

    var captio: MutableState<String> = mutableStateOf("")
    var flyToNextTime: Float = 3F
    var viewCurrentTime: Float = 3F

    var type: TourItemActionType
    /**
     * types keeps whatever string was passed in and is not checked against type, which the
     * constructor overload fixes.
     */
    var types: String

    var key: String?

    var graphic: Graphic? = null
    var kmlPlacemark: KmlPlacemark? = null
    var imageName: String = ""
    var viewpoint: Viewpoint? = null

    val isSelect: MutableState<Boolean> = mutableStateOf(false)
    var cacheVisibility: Boolean = false

    /**
     * A null or empty id gives the item a new random UUID key, so two items built without ids
     * never share a key.
     */
    constructor(type: String = "placemark", kmlPlacemark: KmlPlacemark, id: String? = null) {
        this.types = type
        this.type = TourItemActionType.PlacemarkItemAction
        this.kmlPlacemark = kmlPlacemark
        if (StringHelper.isNullOrEmpty(id)) {
            this.key = UUID.randomUUID().toString()
        } else {
            this.key = id
        }
    }

    constructor(type: String = "picture", graphic: Graphic, id: String? = null) {
        this.types = type
        this.type = TourItemActionType.PictureItemAction
        this.graphic = graphic
        if (StringHelper.isNullOrEmpty(id)) {
            this.key = UUID.randomUUID().toString()
        } else {
            this.key = id
        }
    }

    override fun toString(): String {
        return "TourItemActionEntity(type=$type, graphic=$graphic, kmlPlacemark=$kmlPlacemark, key=$key, isSelect=$isSelect, captio='${captio.value}', flyToNextTime=$flyToNextTime, viewCurrentTime=$viewCurrentTime, viewpoint=$viewpoint)"
    }
}
