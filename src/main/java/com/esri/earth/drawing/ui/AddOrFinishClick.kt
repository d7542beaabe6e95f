/*
 * Click handler that reads isAddPoint on every click, adding a point when it is true and otherwise
 * finishing editing.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class AddOrFinishClick(private val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        if (viewModel.isAddPoint.value) {
            viewModel.add()
        } else {
            viewModel.finishEditing()
        }
    }
}
