/*
 * Click handler that passes its fixed node to the view model's flyToNode each time it is invoked.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.viewmodel.SubLayerViewModel

class FlyToClick(
    private val viewModel: SubLayerViewModel,
    private val bean: EarthGroupLayerEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.flyToNode(bean)
    }
}
