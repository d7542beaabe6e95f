/*
 * Two composable menus for changing how a polyline looks, both backed by a DrawingsViewModel taken
 * from the current ViewModelStoreOwner. PolylineEditorMenu shows the current style icon, and
 * tapping it hands control to the view model through updateStyle. PolylineStyleMenu shows a
 * two-page pager (colour, then width) with a tab row and a back chevron. User choices go to the
 * view model's update methods, and the selections shown are read back from view model state. When
 * the style menu first enters composition, it jumps to the page the view model last recorded.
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

@Composable
fun PolylineEditorMenu(
    modifier: Modifier
) {
    val context = LocalContext.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // Needs a ViewModelStoreOwner in the composition, because the result is cast to a non-null
    // DrawingsViewModel.
    val viewModel = if (viewModelStoreOwner != null) {
        BaseViewModel.createViewModelWithParameter(viewModelStoreOwner, DrawingsViewModel(context))
    } else {
        null
    } as DrawingsViewModel

    // The click handler is on the whole rounded row, so a tap anywhere on the background, not just
    // on the icon, calls updateStyle.
    Row(
        modifier = modifier
            .background(
                color = EarthComposeTheme.colors.contentBackground,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
            )
            .clickable(
                enabled = true,
                onClick = { viewModel.updateStyle() }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The model comes from the view model, so the icon changes whenever getPolylineStyleIcon
        // returns something else. FillBounds stretches the image to the fixed 20dp square.
        AsyncImage(
            model = viewModel.getPolylineStyleIcon(),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_20))
                .height(dimensionResource(R.dimen.dp_20)),
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
fun PolylineStyleMenu(
    modifier: Modifier
) {
    val context = LocalContext.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // Same lookup as in PolylineEditorMenu, so both menus read and write one shared view model
    // state.
    val viewModel = if (viewModelStoreOwner != null) {
        BaseViewModel.createViewModelWithParameter(viewModelStoreOwner, DrawingsViewModel(context))
    } else {
        null
    } as DrawingsViewModel

    // The page count of 2 must match both styleMenuList and the two when branches below. A third
    // tab would need all three changed together.
    val pagerState = rememberPagerState() { 2 }
    // List order sets the page index each tab scrolls to: index 0 is colour and index 1 is weight.
    val styleMenuList = listOf(R.string.color_string, R.string.weight)
    val scope = rememberCoroutineScope()
    // Read during composition and captured only by the LaunchedEffect at the end, which uses it to
    // choose the starting page.
    val styleMenuSelected = viewModel.styleMenuSelectedIndex.value

    Column(
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.dp_6),
                    topEnd = dimensionResource(R.dimen.dp_6),
                    bottomStart = dimensionResource(R.dimen.dp_0),
                    bottomEnd = dimensionResource(R.dimen.dp_0)
                )
            )
            .background(
                color = colorResource(R.color.main_background_85)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_75))
                .padding(
                    start = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_12)
                )
        ) { page ->
            when (page) {
                0 -> {
                    val colorSelectedIndex = viewModel.polylineColorSelectedIndex
                    // The highlighted swatch comes from polylineColorSelectedIndex. The callback
                    // passes the tapped index straight to updatePolylineColor.
                    ColorSelector(Modifier.fillMaxSize(), colorSelectedIndex, { index ->
                        viewModel.updatePolylineColor(index)
                    })
                }

                1 -> {
                    val sizeInt = viewModel.polylineWidth.value
                    // The seekbar gets 0 and 9 as its bounds, and the stored width is shifted down
                    // by one to match. So widths 1 to 10 map to positions 0 to 9. For example, a
                    // stored width of 5 shows at position 4, and dragging to 9 stores a width of
                    // 10.
                    SizeSeekbar(Modifier.fillMaxSize(), 0, 9, sizeInt - 1) { width ->
                        viewModel.updatePolylineWidth(width + 1)
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_40)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back chevron only calls exitStyleMenu. Closing or hiding this menu is left to
            // whoever reads that view model state.
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = stringReturnBack,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_40))
                    .height(dimensionResource(R.dimen.dp_40))
                    .clickable(
                        true,
                        onClick = {
                            viewModel.exitStyleMenu()
                        }
                    ),
                contentScale = ContentScale.Inside
            )

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))

            LazyRow(modifier = Modifier.wrapContentSize()) {
                items(styleMenuList.size) { index ->
                    val string = stringResource(id = styleMenuList[index])
                    // Colour and weight both follow pagerState.currentPage rather than the view
                    // model, so swiping the pager also moves the highlight.
                    val color = if (pagerState.currentPage == index) {
                        EarthComposeTheme.colors.contentSelected
                    } else {
                        EarthComposeTheme.colors.titleText
                    }
                    val textStyle = if (pagerState.currentPage == index) {
                        EarthComposeTheme.typography.avenir_demibold
                    } else {
                        EarthComposeTheme.typography.avenir_regular
                    }
                    Text(
                        text = string,
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen.dp_14))
                            .wrapContentSize()
                            .clickable(
                                enabled = true,
                                onClick = {
                                    scope.launch {
                                        // animateScrollToPage suspends until the animation ends,
                                        // so styleSetting runs only after the page is reached. If
                                        // a newer scroll cancels this animation, the call is
                                        // skipped for the earlier tap.
                                        pagerState.animateScrollToPage(index)
                                        viewModel.styleSetting(index)
                                    }
                                }
                            ),
                        color = color,
                        fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                        maxLines = 1,
                        style = textStyle
                    )
                }
            }
        }

        // Keyed on Unit, so this runs once each time the menu enters composition and ignores later
        // changes to styleMenuSelected. scrollToPage jumps to the page without animating.
        LaunchedEffect(Unit) {
            launch {
                pagerState.scrollToPage(styleMenuSelected)
            }
        }
    }
}
