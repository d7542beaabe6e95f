/*
 * Wraps a close callback as a no-argument function that calls it on each invoke.
 */
package com.esri.earth.main.ui

internal class TOCCloseAction(
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClose()
    }
}
