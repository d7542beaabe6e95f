package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

private class FinishEditingClick(private val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.finishEditing()
    }
}
