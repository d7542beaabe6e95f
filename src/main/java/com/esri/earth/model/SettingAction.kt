/*
 * Wraps the view model's setting call as a no-argument callback.
 */
package com.esri.earth.model

class SettingAction(private val viewModel: ThreeDModelViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.setting()
    }

}
