/*
 * Empty callable for places that expect a reorder action but need nothing done.
 */
package com.esri.earth.tour.ui

internal object NoOpReorderAction: () -> Unit {
    override fun invoke() {}
}
