/*
 * Pairs a place string with an observable history flag; extent and point stay null until assigned.
 */
package com.esri.earth.geosearch.bean

import androidx.compose.runtime.MutableState
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Point

class GeoSearchRecordBean(
    var place: String,
    var isHistory: MutableState<Boolean>
) {
    var extent: Envelope? = null
    var point: Point? = null
}
