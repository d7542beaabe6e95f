/*
 * Wraps a cancel callback as a no-argument function that forwards each call.
 */
package com.esri.earth.portal.content.ui

private class CancelAction(private val onCancel: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancel()
    }
}
