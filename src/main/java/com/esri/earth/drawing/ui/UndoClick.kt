/*
 * Click handler that calls undo on the drawings view model.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class UndoClick(private val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.undo()
    }
}
