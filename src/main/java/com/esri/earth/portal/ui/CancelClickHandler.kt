/*
 * Adapts a no-argument callback to a Unit function, running it on each invocation.
 */
package com.esri.earth.portal.ui

internal class CancelClickHandler(
    private val onCancelClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onCancelClick()
    }
}
