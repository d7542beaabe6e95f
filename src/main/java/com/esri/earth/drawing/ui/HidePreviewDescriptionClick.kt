/*
 * Click handler that hides the preview description by setting showPreviewDescription to false.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class HidePreviewDescriptionClick(private val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showPreviewDescription.value = false
    }
}
