/*
 * Ignores its argument and returns 400 for every input value.
 */
package com.esri.earth.tour.ui

internal object Mapping400_25 : (Int)->Int{
    override fun invoke(p1: Int): Int = 400
}
