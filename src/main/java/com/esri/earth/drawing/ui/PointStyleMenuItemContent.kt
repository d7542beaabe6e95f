/*
 * Renders one title in a menu tied to a pager. Each item looks up its string from a list of
 * resource ids and highlights itself when its index is the pager's current page. Clicks go to a
 * handler built from the coroutine scope, pager state, index and view model. The class holds these
 * shared values so a lazy list can invoke it once per item.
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
import androidx.compose.ui.unit.sp

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.CoroutineScope

class PointStyleMenuItemContent(
    private val menuList: List<Int>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DrawingsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must be a valid position in menuList, otherwise the lookup throws.
        val title = stringResource(menuList[index])
        // For example, index 2 with currentPage 2 gets contentSelected here and the demibold style
        // below; any other index gets titleText and regular.
        val color = if (pagerState.currentPage == index)
            EarthComposeTheme.colors.contentSelected else EarthComposeTheme.colors.titleText
        val fontFamily =
            if (pagerState.currentPage == index) EarthComposeTheme.typography.avenir_demibold
            else EarthComposeTheme.typography.avenir_regular
        // The font size reuses the padding dimension's number as sp, so the text follows the
        // user's font scale while the padding does not.
        Text(
            text = title,
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen.dp_14))
                .wrapContentSize()
                .clickable(onClick = PointStyleMenuStyleSetting(
                    coroutineScope,
                    pagerState,
                    index,
                    viewModel
                )),
            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
            maxLines = 1,
            style = fontFamily,
            color = color
        )
    }
}
