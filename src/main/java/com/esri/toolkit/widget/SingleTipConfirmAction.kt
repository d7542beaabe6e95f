/*
 * Forwards the confirm click to the wrapped callback, unchanged.
 */
package com.esri.toolkit.widget

internal class SingleTipConfirmAction(private val onConfirmEvent: () -> Unit) : () -> Unit {
    override fun invoke() {
        onConfirmEvent()
    }
}
