/*
 * Basemap callback that ignores the basemap it receives and asks the view model to load the entity
 * captured at construction, using the captured context.
 */
package com.esri.earth.main.ui

import android.content.Context
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.basemap.viewmodel.BasemapViewModel

internal class BasemapLoadAction(
    private val vm: BasemapViewModel,
    private val context: Context,
    private val basemapItemEntity: BasemapItemEntity
)
    : (Basemap) -> Unit {

    override fun invoke(basemap: Basemap) {

        vm.loadBasemapFromTOC(context, basemapItemEntity)
    }
}
