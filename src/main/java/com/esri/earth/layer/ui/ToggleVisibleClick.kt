/*
 * Click handler that passes its fixed entity to onVisibleChanged each time it is invoked.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.entity.EarthGroupLayerEntity

class ToggleVisibleClick(
    private val onVisibleChanged: (EarthGroupLayerEntity) -> Unit,
    private val bean: EarthGroupLayerEntity,
) : () -> Unit {
    override fun invoke() {
        onVisibleChanged(bean)
    }
}
