/*
 * Forwards a chosen color index unchanged to the view model as an Int callback.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class PointStyleMenuColor(
    private val viewModel: DrawingsViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.updatePointSymbolColor(index)
    }
}
