/*
 * Wraps the view model's updateStyle call as a no-argument callback for the menu.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class PointEditorMenuUpdateStyle(
    private val viewModel: DrawingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.updateStyle()
    }
}
