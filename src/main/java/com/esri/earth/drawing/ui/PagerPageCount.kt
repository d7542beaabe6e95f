/*
 * Supplies a fixed page count of three as a no-argument function.
 */
package com.esri.earth.drawing.ui

object PagerPageCount : () -> Int {
    override fun invoke() = 3
}
