/*
 * Adapts the view model's back call into a no-argument callback.
 */
package com.esri.earth.model

class BackAction(private val viewModel: ThreeDModelViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.back()
    }

}
