/*
 * Wraps onClose as a Function0, so invoking the object just runs it.
 */
package com.esri.earth.main.ui

internal class TOCBasemapCloseAction(
    private val onClose: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClose()
    }
}
