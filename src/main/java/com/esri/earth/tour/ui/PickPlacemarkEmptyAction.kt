/*
 * A shared no-op action for wherever a Function0 callback is required.
 */
package com.esri.earth.tour.ui

object PickPlacemarkEmptyAction : Function0<Unit> {
    override fun invoke() {

    }
}
