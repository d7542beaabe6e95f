/*
 * Two Compose menus for editing a point marker: a bar with style and move buttons, and a style
 * panel with icon, color and size pages. Both fetch a DrawingsViewModel from the current
 * ViewModelStoreOwner through BaseViewModel.createViewModelWithParameter and read and write point
 * state only through that model. The edit bar's enabled state and icons follow
 * model.pointEditEnable, and its clicks go to callbacks built from the model. The style panel
 * keeps a pager and a tab row in step through one PagerState, and opens on the page given by
 * model.styleMenuSelectedIndex.
 */
package com.esri.earth.drawing.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.stringReturnBack
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/**
 * 点修改菜单界面
 */
@Composable
fun PointEditorMenu(modifier: Modifier) {
    // The context is used twice: to construct the DrawingsViewModel handed to the factory, and to
    // decode the disabled marker bitmap below.
    val context = LocalContext.current
    // This needs a ViewModelStoreOwner in the composition; with none, the let yields null and the
    // cast to DrawingsViewModel fails at runtime.
    val model = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel

    ConstraintLayout(modifier = modifier) {
        val (styleRef, moveRef, spaceRef) = createRefs()
        // A 16dp-wide spacer centred in the parent acts as the anchor: the style row ends at its
        // start and the move row begins at its end, so the two buttons sit 16dp apart, one on each
        // side of the centre.
        Spacer(modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_16))
            .constrainAs(spaceRef) {
                centerTo(parent)
            })
        // 样式
        Row(modifier = Modifier
            .height(dimensionResource(id = R.dimen.dp_40))
            .constrainAs(styleRef) {
                // The row is tied to the spacer horizontally, and to both the parent's top and
                // bottom so it is centred vertically.
                end.linkTo(spaceRef.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .background(
                color = EarthComposeTheme.colors.contentBackground,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
            )
            .clickable(enabled = model.pointEditEnable.value, onClick = PointEditorMenuUpdateStyle(model)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center){
            // When editing is enabled, the image comes from getPointStyleIcon; otherwise a bitmap
            // is decoded from the disabled mipmap on each recomposition. AsyncImage takes either
            // kind of model.
            AsyncImage(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(dimensionResource(id = R.dimen.dp_20)),
                model = if (model.pointEditEnable.value) model.getPointStyleIcon() else
                    BitmapFactory.decodeResource(context.resources, R.mipmap.mark_disabled_icon),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8)))
            val text = stringResource(id = R.string.style)
            // The font size reuses the 14dp dimension's number as sp, so 14dp becomes 14sp and the
            // text follows the user's font scale.
            Text(text = text,
                style = EarthComposeTheme.typography.avenir_medium,
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                color = colorResource(id = R.color.content),
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.dp_2))
                    .wrapContentSize())
        }


        // 移动
        Row(modifier = Modifier
            .constrainAs(moveRef) {
                start.linkTo(spaceRef.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .height(dimensionResource(id = R.dimen.dp_40))
            .background(
                color = EarthComposeTheme.colors.contentBackground,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
            )
            .clickable(enabled = model.pointEditEnable.value, onClick = PointEditorMenuPointMove(model)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center){
            // The icon switches to its _n variant when pointEditEnable is false, the same flag
            // that disables the click.
            Image(
                painter = painterResource(id = if (model.pointEditEnable.value) R.drawable.ic_move_icon else R.drawable.ic_move_icon_n),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(dimensionResource(id = R.dimen.dp_20)),
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8)))
            Text(text = stringResource(id = R.string.move_string),
                 style = EarthComposeTheme.typography.avenir_medium,
                 fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                 color = colorResource(id = R.color.content),
                 modifier = Modifier
                     .padding(top = dimensionResource(id = R.dimen.dp_2))
                     .wrapContentSize())
        }
    }
}

/**点标记样式菜单*/
@Composable
fun PointStyleMenu(modifier: Modifier) {
    val context = LocalContext.current
    val model = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    // The count is fixed at 3 to match the three tabs and the three branches of the page switch; a
    // larger count would show empty pages.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { 3 })
    // The tab order must match the page order: icon is 0, color is 1, size is 2.
    val tabList = listOf(R.string.icon_string, R.string.color_string, R.string.size_string)
    // This scope runs the tab-click scroll animations and is cancelled when the menu leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // This reads the model's selected page once per composition; the LaunchedEffect below scrolls
    // the pager to it.
    val isLaunched = model.styleMenuSelectedIndex.value
    // Only the top corners are rounded (6dp), so the panel reads as a sheet attached to the bottom
    // edge.
    Column(modifier = modifier
        .clip(
            RoundedCornerShape(dimensionResource(id = R.dimen.dp_6),
                dimensionResource(id = R.dimen.dp_6),
                dimensionResource(id = R.dimen.dp_0),
                dimensionResource(id = R.dimen.dp_0)
        ))
        .background(colorResource(id = R.color.main_background_85)),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        // Each page fills this 75dp strip. The size page's seekbar spans 0 to 35 and starts at
        // pointSize minus 11. For example, a pointSize of 20 shows progress 9, and a size of 11
        // sits at 0. Turning progress back into a size is left to PointStyleMenuSize.
        HorizontalPager(state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_75))
                .padding(
                    start = dimensionResource(id = R.dimen.dp_12),
                    end = dimensionResource(id = R.dimen.dp_12)
                )) { page: Int ->
            when (page) {
                // 图标样式选择
                0 -> LazyRow (
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxSize()
                        ){ PointStyleMenuLazyRow(model)(this) }
                // 颜色选择
                1 -> ColorSelector(
                    modifier = Modifier.fillMaxSize(),
                    selectedIndex = model.pointColorSelectedIndex,
                    onItemClick = PointStyleMenuColor(model)
                )
                // 大小设置
                2 -> SizeSeekbar(
                    modifier = Modifier.fillMaxSize(),
                    minValue = 0,
                    maxValue = 35,
                    defaultProgress = model.pointSize.value - 11,
                    onChanged = PointStyleMenuSize(model)
                )
            }
        }
        // The bottom bar holds a back button followed by the tab strip.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_40)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start){
            // Tapping the chevron calls exitStyleMenu on the model, and nothing else.
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = stringReturnBack,
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_40))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .clickable { model.exitStyleMenu() }
                )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_10)))
            // The highlighted tab is pagerState.currentPage, so swiping the pager also moves the
            // highlight, and tapping a tab animates the pager to that page.
            LazyRow(modifier = Modifier.wrapContentSize()){
                items(tabList.size){ index ->
                    Box(modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_75))
                        .height(dimensionResource(id = R.dimen.dp_27))
                        .background(
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                            color = if (index == pagerState.currentPage) colorResource(id = R.color.main_background_50) else colorResource(
                                id = R.color.main_background
                            )
                        )
                        .clickable { coroutineScope.launch { pagerState.animateScrollToPage(index) } }){
                        Text(
                            text = stringResource(id = tabList[index]),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelMedium,
                            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                            modifier = Modifier.align(Alignment.Center),
                            color = EarthComposeTheme.colors.contentText
                        )
                    }
                    // A spacer follows every tab, the last one included.
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8)))
                }
            }
        }
        // 多选项卡切换
        LaunchedEffect(Unit) {
            // Because the key is Unit, this runs once when the panel enters the composition. It
            // scrolls to the index read at that moment; later changes to styleMenuSelectedIndex do
            // not move the pager until the panel is composed again.
            launch { pagerState.animateScrollToPage(isLaunched) }
        }
    }
}
