/*
 * Wraps the view model's add call as a no-argument callback.
 */
package com.esri.earth.model

class AddAction(private val viewModel: ThreeDModelViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.add()
    }

}
