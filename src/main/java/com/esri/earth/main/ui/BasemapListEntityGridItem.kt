/*
 * Composable grid cell that draws one basemap entity as a card and marks it selected when its id
 * matches the view model's current basemap. The item at the index is cast to the entity type, so
 * every position routed here must hold such an entity. The current basemap is read from the view
 * model's flow as Compose state, so a change to it recomposes the cell. Clicking runs a load
 * action bound to the view model, the context and this entity.
 */
package com.esri.earth.main.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.flow.asStateFlow

internal class BasemapListEntityGridItem(
    private val items: List<*>,
    private val vm: BasemapViewModel,
    private val context: Context
)
    : @Composable (LazyGridItemScope, @ParameterName(name = "index") Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val basemapItemEntity = items[index] as BasemapItemEntity

        BasemapItemContainers(
            basemapItemEntity,
            StringHelper.equals(
                "${(vm.currentBasemapFlow.asStateFlow().collectAsState().value as BasemapItemEntity).basemapId}",
                "${basemapItemEntity.basemapId}"
            ),
            onItemClick = BasemapLoadAction(vm, context, basemapItemEntity)
        )
    }
}
