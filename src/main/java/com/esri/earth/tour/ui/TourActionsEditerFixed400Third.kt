/*
 * Returns the fixed value 400 for any Int argument passed in.
 */
package com.esri.earth.tour.ui

object TourActionsEditerFixed400Third : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 400
    }
}
