/*
 * Draws the selected-tab underline as a composable function object that receives the tab
 * positions. The pager's current page picks both the tab position and the width from tabWidths, so
 * the indicator tracks the pager.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.esri.resources.R

@OptIn(ExperimentalMaterial3Api::class)
private class PortalContentTabIndicator(
    private val pagerState: PagerState,
    private val tabWidths: SnapshotStateList<Dp>
) : @Composable (List<TabPosition>) -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(tabPositions: List<TabPosition>) {
        // tabPositions and tabWidths each need an entry for every page index, or the lookup
        // throws. Rounded corners come from the background shape, since clip comes after
        // background and only clips what is drawn later.
        Box(
            modifier = Modifier
                .customTabIndicatorOffset(
                    tabPositions[pagerState.currentPage],
                    tabWidths[pagerState.currentPage]
                )
                .height(dimensionResource(R.dimen.dp_3))
                .background(
                    color = colorResource(R.color.content_selected),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                )
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
        )
    }
}
