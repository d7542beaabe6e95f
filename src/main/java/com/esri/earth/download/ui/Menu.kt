/*
 * Builds two Compose pieces of the download screen: a scrollable tab header bound to a PagerState,
 * and a two-button cancel/delete bar. HeaderTab reads the pager's current page to place the
 * indicator and mark each tab as selected. A tap only asks the pager to scroll, so the selection
 * always comes back from the pager and is never stored on its own. Tab count and labels come from
 * the DownloadViewModel's tabList and downloadingItemList. DeleteMenu hands both actions to its
 * caller through onCancel and onDelete, and uses deleteConfirmed to decide whether the delete half
 * is enabled and how it is drawn.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.download.DownloadViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

@Composable
fun HeaderTab(pagerState: PagerState) {
    val context = LocalContext.current
    // The view model comes from the current ViewModelStoreOwner; with no owner, the safe call
    // yields null and the non-null cast throws.
    val downloadViewModel =
        LocalViewModelStoreOwner.current?.let {
            BaseViewModel.createViewModel(it, DownloadViewModel::class.java)
        } as DownloadViewModel
    val tabSelected = remember {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()

    // selectedTabIndex follows pagerState.currentPage, so a swipe in the pager also moves the
    // highlighted tab.
    ScrollableTabRow(
        modifier = Modifier.padding(
            start = dimensionResource(id = R.dimen.dp_41),
            top = dimensionResource(id = R.dimen.dp_9),
            end = dimensionResource(id = R.dimen.dp_16),
        ),
        containerColor = EarthComposeTheme.colors.mainBackground,
        edgePadding = dimensionResource(id = R.dimen.dp_8),
        selectedTabIndex = pagerState.currentPage,
        indicator = {
            Box(
                Modifier
                    .width(dimensionResource(id = R.dimen.dp_10))
                    .tabIndicatorOffset(it[pagerState.currentPage])
                    .height(dimensionResource(id = R.dimen.dp_4))
                    .background(colorResource(id = R.color.content_selected))
            )
        },
        divider = {},

        ) {
        // One tab is built per tabList entry; only the index is used, and the entry values are
        // ignored.
        downloadViewModel.tabList.forEachIndexed { index, _ ->
            val tabSelected = mutableStateOf(index == pagerState.currentPage)

            Tab(
                selected = tabSelected.value,
                onClick = {
                    coroutineScope.launch {
                        pagerState.scrollToPage(index)
                    }
                },
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.dp_20))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))),
                selectedContentColor = colorResource(id = R.color.content_selected),
                unselectedContentColor = colorResource(id = R.color.title_text),
            ) {
                // Index 0 is the downloaded tab and every other index gets a downloading label.
                // With an empty downloadingItemList, the plain label is shown. With three items,
                // downloading_title is formatted with 3.
                val text = when {
                    index == 0 -> context.getString(R.string.downloaded_title)
                    downloadViewModel.downloadingItemList.size == 0 -> context.getString(R.string.downloading)
                    else -> context.getString(
                        R.string.downloading_title,
                        downloadViewModel.downloadingItemList.size
                    )
                }

                Text(
                    text = text,
                    modifier = Modifier.padding(
                        bottom = dimensionResource(id = R.dimen.dp_16)
                    ),
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    style = if (tabSelected.value) EarthComposeTheme.typography.avenir_bold
                    else EarthComposeTheme.typography.avenir_medium

                )
            }
        }
    }
}

@Composable
fun DeleteMenu(
    modifier: Modifier,
    deleteConfirmed: MutableState<Boolean>,
    onCancel: () -> Unit,
    onDelete: () -> Unit
) {
    val downloadViewModel =
        LocalViewModelStoreOwner.current?.let {
            BaseViewModel.createViewModel(it, DownloadViewModel::class.java)
        } as DownloadViewModel
    // Each button has its own interaction source so its pressed state can be collected and used to
    // tint only that half.
    val cancelInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    val isCancelPressed: Boolean by cancelInteractionSource.collectIsPressedAsState()
    val deleteInteractionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    val isDeletePressed: Boolean by deleteInteractionSource.collectIsPressedAsState()

    ConstraintLayout(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.dp_68))
            .background(color = colorResource(id = R.color.title_background))
    ) {
        // References for the cancel half, the centre divider and the delete half, in that order.
        val (cancel, divide, delete) = createRefs()

        // The divider is linked to all four parent edges, so it sits centred and splits the bar
        // into two equal halves.
        Spacer(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_1))
                .height(dimensionResource(id = R.dimen.dp_20))
                .background(colorResource(id = R.color.divide))
                .constrainAs(divide) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
        )

        // The background turns to the pressed colour while the finger is down; a press on cancel
        // does not change the delete half.
        Row(
            modifier = Modifier
                .background(
                    color = if (isCancelPressed) colorResource(id = R.color.download_page_pressed)
                    else colorResource(id = R.color.title_background)
                )
                .constrainAs(cancel) {
                    // fillToConstraints lets the row stretch from the parent start to the divider
                    // and over the full bar height, so the whole half is tappable.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(divide.start)
                    bottom.linkTo(parent.bottom)
                }
                .clickable(
                    interactionSource = cancelInteractionSource,
                    indication = null
                ) { onCancel() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_cancel_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(dimensionResource(id = R.dimen.dp_20)),
                contentScale = ContentScale.FillBounds,
            )

            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_8))
                    .wrapContentSize(),
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_bold,
            )
        }

        // The delete half mirrors the cancel half, running from the divider's end to the parent
        // end.
        Row(
            modifier = Modifier
                .background(
                    color = if (isDeletePressed) colorResource(id = R.color.download_page_pressed)
                    else colorResource(id = R.color.title_background)
                )
                .constrainAs(delete) {
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    start.linkTo(divide.end)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .clickable(
                    interactionSource = deleteInteractionSource,
                    indication = null,
                    enabled = deleteConfirmed.value,
                ) { onDelete() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and the text colour both follow deleteConfirmed, so the disabled state is
            // shown by the trash icon and the text colour together.
            Image(
                painter = painterResource(
                    id =
                    if (deleteConfirmed.value)
                        R.drawable.ic_download_trash_icon_n
                    else
                        R.drawable.ic_trash_icon_d
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(dimensionResource(id = R.dimen.dp_20)),
                contentScale = ContentScale.FillBounds,
            )

            Text(
                text = stringResource(id = R.string.delete),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_8))
                    .wrapContentSize(),
                color = if (deleteConfirmed.value)
                    colorResource(id = R.color.content)
                else
                    colorResource(id = R.color.disenable),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_bold,
            )
        }
    }
}
