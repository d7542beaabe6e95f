/*
 * Sends seek bar progress to whichever view model property the current menu type selects, then
 * asks the view model to apply the changed properties.
 */
package com.esri.earth.model

import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.androidview.indicator.SeekParams

class MenuSeekChangeListener(private val viewModel: ThreeDModelViewModel) : OnSeekChangeListener {

    override fun onSeeking(seekParams: SeekParams?) {
        // A null SeekParams is ignored, so no property changes and changeProperties is not called.
        seekParams?.let {
            // progressFloat is stored as a Double without scaling; for example, progress 45.5 on
            // the Heading menu sets heading to 45.5.
            when (viewModel.menuType.value) {
                ThreeDModelViewModel.MenuType.Scale -> viewModel.scale.value = it.progressFloat.toDouble()
                ThreeDModelViewModel.MenuType.Heading -> viewModel.heading.value = it.progressFloat.toDouble()
                ThreeDModelViewModel.MenuType.Tilt -> viewModel.tilt.value = it.progressFloat.toDouble()
                ThreeDModelViewModel.MenuType.Roll -> viewModel.roll.value = it.progressFloat.toDouble()
            }
            viewModel.changeProperties()
        }
    }

}
