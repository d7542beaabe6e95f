/*
 * Fills a ConstraintLayout scope with the current basemap item and a "more" item. The image,
 * selection state and name come from the view model's current basemap flow and the given name. A
 * click on the more item calls onMore. A change in the scope's helpers hash during the pass
 * triggers onHelpersChanged.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.resources.R
import kotlinx.coroutines.flow.asStateFlow

/**
 * Content of the TOC basemap ConstraintLayout: the current basemap and the "more" entry,
 * chained horizontally.
 */
internal class TocBasemapConstraintLayout2(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: Function0<Unit>,
    private val vm: BasemapViewModel,
    private val basemapName: String?,
    private val dirty: Int,
    private val onMore: Function0<Unit>
) {
    @Composable
    operator fun invoke() {
        // The hash is taken before any refs or chains are declared, so the check at the end can
        // tell whether this pass changed the helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears the refs and helpers from the previous composition, so the refs created below
        // start fresh each time.
        scope.reset()
        val (basemapItem, moreItem) = scope.createRefs()
        // SpreadInside puts the basemap item at the start and the more item at the end, with the
        // free space between them.
        scope.createHorizontalChain(basemapItem, moreItem, chainStyle = ChainStyle.SpreadInside)
        // A null at any step of basemap.item?.thumbnail?.uri yields null, which the fallback below
        // treats like an empty string.
        val thumbnailUri = vm.currentBasemapFlow.asStateFlow().collectAsState().value
            .basemap.item?.thumbnail?.uri
        // Fall back to the entity's image url when the portal item has no thumbnail
        val imgUrl = if (thumbnailUri.isNullOrEmpty()) {
            vm.currentBasemapFlow.asStateFlow().collectAsState().value.imgUrl
        } else {
            thumbnailUri
        }
        // The item is marked selected only when the current basemap id equals this fixed id. Any
        // other id leaves it unselected.
        val isSelected = vm.currentBasemapFlow.asStateFlow().collectAsState().value
            .basemapId == "86de95d4e0244cba80f0fa2c9403a7b2"
        // A null or empty basemapName falls back to the localized no-basemap string.
        val name = if (!basemapName.isNullOrEmpty()) {
            basemapName
        } else {
            stringResource(R.string.string_no_basemap)
        }
        BasemapItem(
            imgUrl,
            isSelected,
            name,
            false,
            with(scope) {
                Modifier.constrainAs(basemapItem) {
                    centerVerticallyTo(parent)
                }
            }
        )
        val moreName = stringResource(R.string.more)
        val moreModifier = with(scope) {
            Modifier.constrainAs(moreItem) {
                centerVerticallyTo(parent)
            }
        }
        // Remembered per onMore, so recomposition keeps the same click lambda until onMore itself
        // changes.
        val onClick = remember(onMore) { { onMore() } }
        // The more item has no image and is never selected, and it passes true where the basemap
        // item passes false.
        BasemapItem(null, false, moreName, true, moreModifier.clickable(onClick = onClick))

        // Only a changed hash notifies the caller, so recompositions that leave the helpers as
        // they were produce no callback.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
