/*
 * Wraps the view model's updateDescription so callers can invoke it as a suspend function.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

internal class DescriptionUpdateLambda(
    private val viewModel: DrawingsViewModel
){
    suspend operator fun invoke(){
        viewModel.updateDescription()
    }
}
