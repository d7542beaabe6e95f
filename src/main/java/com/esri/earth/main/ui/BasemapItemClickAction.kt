/*
 * Zero-argument click callback that hands the captured entity's basemap to the supplied handler,
 * so each grid item can carry its own bound action.
 */
package com.esri.earth.main.ui

import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity

internal class BasemapItemClickAction(
    private val onItemClick: (Basemap) -> Unit,
    private val basemapItemEntity: BasemapItemEntity
)
    : () -> Unit {

    override fun invoke() {
        onItemClick(basemapItemEntity.basemap)
    }
}
