/*
 * Forwards the left option click to the wrapped callback, unchanged.
 */
package com.esri.toolkit.widget

internal class OptionPopupLeftClick(
    private val onLeftOptionClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onLeftOptionClick()
    }
}
