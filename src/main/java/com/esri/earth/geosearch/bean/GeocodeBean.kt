/*
 * Describes a geocode service entry: its URL, a bounding box kept as four text values, a display
 * name and capability flags.
 */
package com.esri.earth.geosearch.bean

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.Serializable

class GeocodeBean : Serializable {
    var type = 0
    var url: String = ""

    var northLat: String = ""
    var southLat: String = ""
    var eastLon: String = ""
    var westLon: String = ""
    var name: String = ""
    var isBatch: Boolean = false
    /**
     * Held as Compose MutableState, so UI that reads isCheck recomposes when the checked state
     * changes; starts unchecked.
     */
    var isCheck: MutableState<Boolean> = mutableStateOf(false)
    var isPlacefinding: Boolean = false
    var isSuggest: Boolean = false

    /**
     * Debug text lists the URL, the bounds, the name and the three capability flags; type and
     * isCheck are left out.
     */
    override fun toString(): String {
        return "AGEGeocode{" +
                "url='" + url + '\'' +
                ", northLat='" + northLat + '\'' +
                ", southLat='" + southLat + '\'' +
                ", eastLon='" + eastLon + '\'' +
                ", westLon='" + westLon + '\'' +
                ", name='" + name + '\'' +
                ", batch=" + isBatch +
                ", placefinding=" + isPlacefinding +
                ", suggest=" + isSuggest +
                '}'
    }
}
