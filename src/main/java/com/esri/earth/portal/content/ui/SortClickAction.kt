/*
 * Forwards each call to the sort callback given at construction.
 */
package com.esri.earth.portal.content.ui

private class SortClickAction(private val onSortEvent: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSortEvent()
    }
}
