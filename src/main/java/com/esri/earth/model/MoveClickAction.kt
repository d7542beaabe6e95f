/*
 * Wraps the view model's move call as a no-argument callback.
 */
package com.esri.earth.model

class MoveClickAction(private val viewModel: ThreeDModelViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.move()
    }

}
