/*
 * Describes a tour as a tree that Gson can map from JSON and Java can serialize. It holds the
 * tour's metadata, a path style with a color and a width, and an ordered list of actions. Each
 * action carries a caption, a source, a marker symbol, a geometry, a viewpoint and its timings.
 * Each @SerializedName ties a field to the JSON key of the same name. Any field whose key is
 * absent keeps the initial value written here. Geometry and viewpoint are kept as raw strings.
 */
package com.esri.earth.tour.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class TourEntity: Serializable {
    @SerializedName("version")
    var version: String = ""
    @SerializedName("name")
    var name: String = ""
    @SerializedName("id")
    var id: String = ""
    @SerializedName("description")
    var description: String = ""
    @SerializedName("path")
    var path: Path? = null
    @SerializedName("modifyDate")
    var modifyDate: Double = 0.0
    @SerializedName("actions")
    var actions: ArrayList<Actions> = arrayListOf()

    /**
     * Every nested type implements Serializable because serializing a TourEntity walks into these
     * fields, and any field that is not serializable would throw NotSerializableException.
     */
    class Actions: Serializable {
        @SerializedName("type")
        var type: String = ""                           // operation type
        @SerializedName("id")
        var id: String = ""                             // operation attribute ID
        @SerializedName("caption")
        var caption: Caption? = null                    // title
        @SerializedName("source")
        var source: Source? = null                      // Data source
        @SerializedName("symbol")
        var symbol: Symbol? = null                      // Markup attribute field
        @SerializedName("geometry")
        var geometry: String = ""                       // geometry
        @SerializedName("flyToNextTime")                // Time to fly to next entry
        var flyToNextTime: Float = 3F
        @SerializedName("viewCurrentTime")              // Stays at the current location's viewpoint time
        var viewCurrentTime: Float = 3F
        @SerializedName("viewpoint")                    // current viewpoint
        var viewpoint: String = ""
        @SerializedName("imagePath")                    // picture path
        var imagePath: String = ""

        class Caption: Serializable {
            @SerializedName("text")
            var text: String = ""
        }

        class Source: Serializable {
            @SerializedName("id")
            var id: String = ""
            @SerializedName("href")
            var href: String = "/mydrawings.kmz"
        }

        class Symbol: Serializable{
            @SerializedName("color")
            var color: String = "#008DDF"
            @SerializedName("icon")
            var icon: String? = null
            @SerializedName("width")
            var width: Int = 4
            @SerializedName("height")
            var height: Int = 4
        }
    }

    class Path: Serializable {
        @SerializedName("color")
        var color: String = "#00000000"
        @SerializedName("width")
        var width: Int = 2
    }


}
