/*
 * Returns 400 for any input and ignores the value passed in.
 */
package com.esri.earth.tour.ui

internal object TourActionsEditer4_24 :
    (Int) -> Int {
    override fun invoke(value: Int): Int {
        return 400
    }
}
