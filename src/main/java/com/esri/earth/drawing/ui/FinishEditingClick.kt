/*
 * Click handler that ends editing by calling finishEditing on the view model.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class FinishEditingClick(private val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.finishEditing()
    }
}
