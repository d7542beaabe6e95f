/*
 * Always returns the constant 400, whatever integer it receives.
 */
package com.esri.earth.tour.ui

internal object TourActionsEditer4_25 :
    (Int) -> Int {
    override fun invoke(value: Int): Int {
        return 400
    }
}
