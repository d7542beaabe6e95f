/*
 * Recognises WGS84 and Web Mercator spatial references by well-known ID or by equality with the
 * library's predefined instances; a null reference matches neither.
 */
package com.esri.toolkit.layer

import com.sytenix.geometry.SpatialReference

object SpatialReferenceHelper {

    // WGS84
    fun IsWgs84(srs: SpatialReference?): Boolean {
        if (srs != null) {
            if (srs.wkid == 4326) {
                return true
            }
            if (srs == SpatialReference.wgs84()) {
                return true
            }
        }

        return false
    }

    // Web Mercator
    fun IsWebMercator(srs: SpatialReference?): Boolean {
        return ((null != srs) &&
                (srs.wkid == 3857 || srs.wkid == 102100 || srs == SpatialReference.webMercator()))
    }
}
