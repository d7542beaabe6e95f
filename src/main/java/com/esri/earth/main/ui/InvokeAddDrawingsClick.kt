/*
 * Function object that forwards each invocation to the add-drawings callback.
 */
package com.esri.earth.main.ui

internal class InvokeAddDrawingsClick(
    private val onAddDrawingsClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onAddDrawingsClick()
    }
}
