/*
 * Wraps the view model's add call as a no-argument function object.
 */
package com.esri.earth.measure

class MeasureAddAction(private val viewModel: MeasureViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.add()
    }
}
