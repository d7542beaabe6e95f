/*
 * Pairs a path color string with a mutable checked flag that starts unchecked.
 */
package com.esri.earth.tour.entity

import java.io.Serializable

class TourPathColor(val color: String, isCheck: Boolean = false): Serializable {
    var isCheck: Boolean = isCheck
}
