/*
 * Builds the two polygon-styling controls of the drawing screen. PolygonEditorMenu shows the
 * current polygon style icon and calls updateStyle on the DrawingsViewModel when tapped.
 * PolygonStyleMenu pairs a three-page pager with a row of three tabs and a back chevron. The pager
 * pages edit fill colour, outline colour and outline width. Both composables get the same kind of
 * DrawingsViewModel from the current ViewModelStoreOwner, and all edits are written back through
 * its update methods. The style menu's open page is restored once from styleMenuSelectedIndex, and
 * tab taps scroll the pager before reporting the chosen index with styleSetting.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import coil.compose.AsyncImage

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.stringReturnBack
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

import kotlinx.coroutines.launch

/**
 * Polygon drawing editor menu
 */
@Composable
fun PolygonEditorMenu(modifier: Modifier) {
    val context = LocalContext.current
    // The view model comes from the current ViewModelStoreOwner. With no owner in composition the
    // let yields null, and the cast to DrawingsViewModel then throws.
    val drawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    Row (
        modifier = modifier
            .background(
                EarthComposeTheme.colors.contentBackground,
                RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
            )
            .clickable { drawingsViewModel.updateStyle() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The icon is whatever model getPolygonStyleIcon returns, loaded asynchronously and
        // stretched to fill a 20 by 20 box. The whole row, not just the image, is the click
        // target.
        AsyncImage(
            model = drawingsViewModel.getPolygonStyleIcon(),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_20))
                .height(dimensionResource(id = R.dimen.dp_20)),
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
fun PolygonStyleMenu(modifier: Modifier) {
    val context = LocalContext.current
    // The view model is obtained in the same way as in PolygonEditorMenu, so the same owner
    // precondition holds.
    val drawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel

    // The pager has three pages, matching the when below, which gives content to pages 0 to 2,
    // and the three tabs in menuList.
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { 3 }
    )
    // Each tab's position is its page index. Tab 0 is fill colour, tab 1 is stroke colour and tab
    // 2 is stroke weight, matching the pager pages.
    val menuList = listOf(R.string.fill_color, R.string.stroke_color, R.string.stroke_weight)
    val coroutineScope = rememberCoroutineScope()
    // This value is read during composition and used only by the LaunchedEffect at the end. It
    // fixes which page the menu reopens on.
    val currentPage = drawingsViewModel.styleMenuSelectedIndex.value

    Column(
        modifier
            .clip(
                RoundedCornerShape(
                    topStart = dimensionResource(id = R.dimen.dp_6),
                    topEnd = dimensionResource(id = R.dimen.dp_6),
                    bottomStart = dimensionResource(id = R.dimen.dp_0),
                    bottomEnd = dimensionResource(id = R.dimen.dp_0)
                )
            )
            .background(colorResource(id = R.color.main_background_85)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_75))
                .padding(start = dimensionResource(id = R.dimen.dp_12), end = dimensionResource(id = R.dimen.dp_12))
        ) { page ->
            when (page) {
                // This page holds the fill colour. The selector shows the view model's fill
                // selection and sends each picked index straight to updatePolygonFillColor.
                0 -> { ColorSelector(
                    Modifier.fillMaxSize(),
                    selectedIndex = drawingsViewModel.polygonFillColorSelectedIndex,
                    onItemClick = { index -> drawingsViewModel.updatePolygonFillColor(index) },
                    0
                ) }
                // This page holds the outline colour and works the same way, but reads and writes
                // the outline selection instead.
                1 -> { ColorSelector(
                    Modifier.fillMaxSize(),
                    selectedIndex = drawingsViewModel.polygonOutlineColorSelectedIndex,
                    onItemClick = { index -> drawingsViewModel.updatePolygonOutlineColor(index) },
                    2
                ) }
                // The seekbar works from 0 to 9, while the stored outline width runs from 1 to 10.
                // The value is shifted down by one for display and up by one on change. For
                // example, a width of 4 shows progress 3, and dragging to 9 stores a width of 10.
                2 -> { SizeSeekbar(
                    Modifier.fillMaxSize(),
                    minValue = 0,
                    maxValue = 9,
                    defaultProgress = drawingsViewModel.polygonOutlineWidth.value - 1,
                    onChanged = { size -> drawingsViewModel.updatePolygonOutlineWidth(size + 1)}
                ) }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_40)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The back chevron leaves the style menu through exitStyleMenu and does not touch the
            // pager state.
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = stringReturnBack,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_40))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .clickable { drawingsViewModel.exitStyleMenu() }
                ,
                contentScale = ContentScale.Inside
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_10)))
            LazyRow(
                modifier = Modifier.wrapContentSize()
            ) {
                // Highlight colour and font weight both follow pagerState.currentPage. Because of
                // that, the selected tab also changes when the user swipes the pager, not only
                // when a tab is tapped.
                items(menuList.size) {index ->
                    val text = stringResource(id = menuList[index])
                    val titleColor = if (pagerState.currentPage == index)
                        EarthComposeTheme.colors.contentSelected
                    else
                        EarthComposeTheme.colors.titleText
                    val tabTextStyle = if (pagerState.currentPage == index)
                        EarthComposeTheme.typography.avenir_demibold
                    else
                        EarthComposeTheme.typography.avenir_regular
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(end = dimensionResource(id = R.dimen.dp_14))
                            .wrapContentSize()
                            .clickable {
                                // animateScrollToPage suspends until the scroll finishes, so
                                // styleSetting runs only afterwards. If another scroll cancels
                                // this animation first, the coroutine stops and styleSetting is
                                // not called for this tap.
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(index)
                                    drawingsViewModel.styleSetting(index)
                                }
                            },
                        color = titleColor,
                        fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                        style = tabTextStyle,
                        maxLines = 1
                    )
                }
            }
        }
        // The Unit key makes this run once each time the menu enters composition. It jumps to the
        // saved page without animation, and later changes to styleMenuSelectedIndex do not re-run
        // it.
        LaunchedEffect(Unit) {
            launch { pagerState.scrollToPage(currentPage) }
        }
    }
}
