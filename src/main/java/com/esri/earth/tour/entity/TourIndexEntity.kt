/*
 * Records a tour's version and file path for serialization, with an OS marker that is always
 * Android.
 */
package com.esri.earth.tour.entity

import java.io.Serializable

class TourIndexEntity: Serializable{

    constructor()

    val osSystem = "Android"

    constructor(version: String, tourFilePath: String) {
        this.version = version
        this.tourFilePath = tourFilePath
    }
    var version = ""
    var tourFilePath: String = ""
}
