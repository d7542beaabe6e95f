// Stand-in for the missing SDK: anything with a geometry and attributes (graphics, features, KML placemarks).
package com.sytenix.mapping

import com.sytenix.geometry.Geometry

public interface GeoElement {
    public val attributes: MutableMap<String, Any?>
    public val geometry: Geometry?
}
