/*
 * Constrains an item across the top of the parent, stopping before the route button only when the
 * placemark's geometry is a Point and reaching the parent end otherwise.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.sytenix.geometry.Point
import com.sytenix.mapping.kml.KmlPlacemark

/**
 * PlacemarkRouteConstraints
 *
 * Constrains an item between the parent start and the route button,
 * or the parent end when the placemark is not a point
 */
class PlacemarkRouteConstraints(
    private val margin16: Float,
    private val margin15: Float,
    private val kmlPlacemark: KmlPlacemark,
    private val routeID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            top.linkTo(parent.top, margin = margin16.dp)
            start.linkTo(parent.start, margin = margin15.dp)
            // Any other geometry, or a null one, fails the is Point check and takes the parent
            // end.
            end.linkTo(
                anchor = if (kmlPlacemark.geometry is Point) {
                    routeID.start
                } else {
                    parent.end
                }, margin = margin15.dp
            )
            // With fillToConstraints, the width follows whichever end anchor was chosen.
            width = Dimension.fillToConstraints
        }
    }
}
