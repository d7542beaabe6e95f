/*
 * Serializable data tree for placemarks: a version string and an optional list of entries, each
 * with text fields, two flags, an optional icon symbol and an optional x, y, z point tied to a
 * spatial reference wkid.
 */
package com.esri.earth.utils.migration

import java.io.Serializable

class EarthPlacemarks_1_7 : Serializable {

    var version: String? = null

    var placemarks: List<Placemarks>? = null

    class Placemarks : Serializable {
        // 收藏
        var favourt: Boolean = false
        var id: String? = null
        var name: String? = null
        /**
         * Unlike id and name, description is non-null and starts empty.
         */
        var description: String = ""
        var symbol: Symbol? = null
        var geometry: Geometry? = null

        //是否可见
        var isIsVisible: Boolean = false

        //图标设置
        class Symbol : Serializable {
            var color: Int = 0
            var imageName = ""
            var size = 23.0
            var height = 23.0
        }

        //坐标系信息
        class Geometry : Serializable {
            var spatialReference: SpatialReference? = null
            var x: Double = 0.toDouble()
            var y: Double = 0.toDouble()
            var z: Double = 0.toDouble()

            class SpatialReference : Serializable {
                var wkid: Int = 0
            }
        }
    }
}
