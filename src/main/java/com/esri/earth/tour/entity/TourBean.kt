/*
 * Holds a tree of tours, each with a list of frames carrying a point geometry, a symbol and text
 * fields. Every nested class implements java.io.Serializable because Java serialization walks into
 * each field's object and throws NotSerializableException on any that does not. Lists are
 * ArrayList, which is itself Serializable, and start empty rather than null.
 */
package com.esri.earth.tour.entity

import com.esri.toolkit.cache.EarthEnvironment
import java.io.Serializable

class TourBean : Serializable {
    var version: String? = null
    var tours: ArrayList<Tours> = arrayListOf()

    class Tours : Serializable {
        var name: String = String()
        var frames: ArrayList<Frames> = arrayListOf()

        class Frames : Serializable {
            var geometry: Geometry? = null
            var symbol: Symbol? = null
            var name: String = String()
            var id: String = String()
            var type: String = String()
            var description: String = String()
            // Stored relative to the ArcGIS Earth base path, exposed as a full path
            var imagePath: String = String()
                get() {
                    // The base path is looked up again on each read, so a stored relative path
                    // follows any later change of the base.
                    return EarthEnvironment.getArcGISEarthBasePath(true) + field
                }
                set(value) {
                    // replace removes every case-sensitive occurrence of the base path, not just a
                    // leading one; e.g. setting base+"a.png" stores "a.png", and reading it
                    // returns base+"a.png" again.
                    field = value.replace(
                        EarthEnvironment.getArcGISEarthBasePath(true),
                        "",
                        false
                    )
                }

            class Geometry : Serializable {
                var spatialReference: SpatialReference? = null
                var x: Double = 0.0
                var y: Double = 0.0
                var z: Double = 0.0

                class SpatialReference : Serializable {
                    var wkid: Int = 0
                }
            }

            class Symbol : Serializable {
                var color: Int = 0
                var size: Double = 0.0
                var imageName: String = String()
            }
        }

    }
}
