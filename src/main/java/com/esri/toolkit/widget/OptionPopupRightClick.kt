/*
 * Forwards the right option click to the wrapped callback, unchanged.
 */
package com.esri.toolkit.widget

internal class OptionPopupRightClick(private val onRightOptionClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onRightOptionClick()
    }
}
