/*
 * Wraps the view model's flyToModel call as a no-argument callback.
 */
package com.esri.earth.model

class FlyToModelAction(private val viewModel: ThreeDModelViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.flyToModel()
    }

}
