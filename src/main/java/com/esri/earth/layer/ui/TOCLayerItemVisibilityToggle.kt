/*
 * Flips one layer's visibility from its current value, then calls updateVisibilityAll on the
 * parent when a parent is given.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.entity.EarthLayerEntity

private class TOCLayerItemVisibilityToggle(
    private val earthLayerEntity: EarthLayerEntity,
    private val parentLayerEntity: EarthLayerEntity?,
) : Function0<Unit> {
    override fun invoke() {
        earthLayerEntity.visibilityLayer(!earthLayerEntity.isVisibility.value)
        parentLayerEntity?.updateVisibilityAll()
    }
}
