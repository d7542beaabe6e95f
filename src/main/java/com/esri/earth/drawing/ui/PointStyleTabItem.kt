/*
 * Renders one text tab of the point style menu and keeps it in step with a pager. menuList
 * supplies a string resource id for each index, and the pager's currentPage decides which tab is
 * drawn as selected. A tap scrolls the pager and then tells the view model which style index was
 * chosen, both inside the caller's coroutine scope.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PointStyleTabItem(
    private val menuList: List<Int>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DrawingsViewModel
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        Text(
            text = stringResource(id = menuList[index]),
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen.dp_14))
                .wrapContentSize()
                .clickable {
                    // The click handler cannot suspend, hence the launch. animateScrollToPage
                    // suspends until the animation ends, so styleSetting runs only after the
                    // scroll, and not at all if the scroll is cancelled.
                    coroutineScope.launch {
                        // Call scroll to on pagerState
                        pagerState.animateScrollToPage(index)
                        viewModel.styleSetting(index)
                    }
                },
            color =
            if (pagerState.currentPage == index) {
                // Color and weight both follow currentPage rather than the view model, so swiping
                // the pager also moves the highlight.
                EarthComposeTheme.colors.contentSelected
            } else {
                EarthComposeTheme.colors.titleText
            },
            fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
            maxLines = 1,
            style =
            if (pagerState.currentPage == index) {
                EarthComposeTheme.typography.avenir_demibold
            } else {
                EarthComposeTheme.typography.avenir_regular
            }
        )
    }
}
