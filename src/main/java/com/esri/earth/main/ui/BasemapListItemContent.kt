/*
 * Renders one basemap grid cell for an index and decides whether it is the current basemap bp. A
 * cell counts as selected only when a name or title matches and both the 3D flag and the app-link
 * flag agree with bp. Tapping the cell asks the view model to load that cell's entity.
 */
package com.esri.earth.main.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.toolkit.utils.StringHelper

private class BasemapListItemContent(
    private val items: List<Any?>,
    private val bp: BasemapItemEntity,
    private val vm: BasemapViewModel,
    private val context: Context,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val entity = items[index] as BasemapItemEntity
        // Checks for a match in this order: both basemap names, then both item titles, then both
        // item names, each only when both sides are non-empty. If none match, it compares bp's
        // basemap name with the entity's item title, so a name "Streets" and a title "Streets"
        // still select the cell.
        val selected =
            if (
                !entity.basemap.name.isNullOrEmpty() &&
                !bp.basemap.name.isNullOrEmpty() &&
                StringHelper.equals(entity.basemap.name, bp.basemap.name)
            ) {
                true
            } else if (
                !entity.basemap.item
                    ?.title
                    .isNullOrEmpty() &&
                !bp.basemap.item
                    ?.title
                    .isNullOrEmpty() &&
                StringHelper.equals(entity.basemap.item?.title, bp.basemap.item?.title)
            ) {
                true
            } else if (
                !entity.basemap.item
                    ?.name
                    .isNullOrEmpty() &&
                !bp.basemap.item
                    ?.name
                    .isNullOrEmpty() &&
                StringHelper.equals(entity.basemap.item?.name, bp.basemap.item?.name)
            ) {
                true
            } else if (
                bp.basemap.name.isNullOrEmpty() ||
                entity.basemap.item
                    ?.title
                    .isNullOrEmpty()
            ) {
                false
            } else {
                StringHelper.equals(bp.basemap.name, entity.basemap.item?.title)
            }
        // True when both are 3D or both are not, so a 2D and a 3D basemap with the same name are
        // never both shown as selected.
        val tile3D = (entity.is3D() && bp.is3D()) || (!entity.is3D() && !bp.is3D())
        val isApp = (entity.isAppLink && bp.isAppLink) || (!entity.isAppLink && !bp.isAppLink)
        val isSelectedItem = selected && tile3D && isApp
        BasemapItemContainers(
            basemapItemEntity = entity,
            isSelectedItem = isSelectedItem,
            onItemSelected = {
                vm.loadBasemapFromTOC(context, entity)
            },
        )
    }
}
