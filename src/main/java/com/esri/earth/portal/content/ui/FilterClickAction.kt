/*
 * Forwards each call to the filter callback given at construction.
 */
package com.esri.earth.portal.content.ui

private class FilterClickAction(private val onFilterEvent: () -> Unit) : () -> Unit {
    override fun invoke() {
        onFilterEvent()
    }
}
