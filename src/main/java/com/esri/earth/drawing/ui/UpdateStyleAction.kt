/*
 * Adapts viewModel.updateStyle into a () -> Unit callback for UI handlers.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class UpdateStyleAction(private val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateStyle()
    }
}
