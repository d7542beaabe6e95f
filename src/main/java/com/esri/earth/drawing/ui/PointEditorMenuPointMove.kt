/*
 * Wraps the view model's pointMove call as a no-argument callback for menu actions.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class PointEditorMenuPointMove(
    private val viewModel: DrawingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.pointMove()
    }

}
