package com.esri.earth.geosearch

import androidx.constraintlayout.compose.ConstrainScope

/** Constraints for the empty body of the geosearch screen. */
object GeoSearchEmptyConstraints : (ConstrainScope) -> Unit {
    //
    // The empty body is left with its default constraints.
    override fun invoke(scope: ConstrainScope) {
    }
}
