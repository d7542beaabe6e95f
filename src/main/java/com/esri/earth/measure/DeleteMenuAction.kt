/*
 * Click handler that forwards a menu tap to the view model's delete().
 */
package com.esri.earth.measure

private class DeleteMenuAction(private val viewModel: MeasureViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.delete()
    }
}
