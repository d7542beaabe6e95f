/*
 * Wraps a done callback as a function object that forwards each call to it.
 */
package com.esri.earth.tour.ui

internal class PickerPlacemarkBarDone(private val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDone()
    }
}
