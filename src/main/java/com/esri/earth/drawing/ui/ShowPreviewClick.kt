/*
 * Click action that sets the view model's showPreviewDescription flag to true; it never clears it.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel
import kotlin.jvm.internal.Lambda

internal class ShowPreviewClick(viewModel: DrawingsViewModel): Lambda<Unit>(0), () -> Unit {
    private val viewModel: DrawingsViewModel = viewModel

    override fun invoke() {
        viewModel.showPreviewDescription.value = true
    }
}
