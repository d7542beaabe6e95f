/*
 * Plain mutable holder pairing a version string with an optional current-basemap record; every
 * field is nullable and starts as null.
 */
package com.esri.earth.basemap.entity

import java.io.Serializable

class BasemapEntity {

    var currentBasemap: CurrentBasemap? = null
    var version: String? = null

    /**
     * Only this nested record implements Serializable; the outer class does not.
     */
    class CurrentBasemap : Serializable {
        var id: String? = null
        var name: String? = null
        var origin: String? = null
        var source: String? = null
        var thumbnail: String? = null
        var thumbnailUri: String? = null
    }
}
