/*
 * Shifts a zero-based size index by 11 before passing it on, so index 0 sends 11.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class PointStyleMenuSize(
    private val viewModel: DrawingsViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.updatePointSymbolSize(index + 11)
    }
}
