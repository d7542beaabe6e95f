/*
 * Shows the downloaded packages held by DownloadViewModel, either as an empty-state picture and
 * message or as a counted list with a selection mode for deleting them. DownloadedTab asks the
 * view model for the items once, then reads its list and selection flags to choose what to lay
 * out. Tapping the trash icon sets isDownloadedSelectedState, which swaps in a select-all row, a
 * check box on each row and a DeleteMenu at the bottom. Each DownloadedItem obtains the view model
 * the same way and reads its bean by index, so the list must still hold that index when the row
 * composes. Taps and long presses on a row are passed to DownloadedItemTapOpen and
 * DownloadedItemLongPressDelete.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.components.ImageButton
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

/**
 * Lists the downloaded maps. In selection mode the user can check items and delete them.
 */

@Composable
fun DownloadedTab() {
    // The view model comes from BaseViewModel.createViewModel with the current
    // ViewModelStoreOwner; if there is no owner, the let yields null and the cast to
    // DownloadViewModel throws.
    val mViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, DownloadViewModel::class.java)
    } as DownloadViewModel
    // The 156 value is only the top offset of the empty-state icon, while the 16 value in
    // marginTop is reused for every other margin and gap on this screen.
    val marginStart156 = dimensionResource(R.dimen.dp_156)
    val marginTop = dimensionResource(R.dimen.dp_16)
    // Keyed on Unit, this effect runs when the tab first enters composition and is not relaunched
    // on recomposition, so the list is requested only once per entry.
    LaunchedEffect(Unit) { mViewModel.getDownloadedItems() }

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // Only the refs used by the branch being drawn get constraints; the list links to
        // btnSelectAll or btnDelete depending on the mode, and each mode constrains exactly that
        // ref.
        val (iconEmpty, textEmpty, textNumber, btnDelete, btnSelectAll, listRv, deleteMenu) = createRefs()

        // An empty list shows the picture and message; one or more items switch to the count
        // header, the mode controls and the list.
        if (mViewModel.downloadedItemList.size == 0) {
            Image(
                painter = painterResource(id = R.drawable.ic_downloadempty_icon),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_78))
                    .height(dimensionResource(R.dimen.dp_55))
                    .constrainAs(iconEmpty) {
                        // Linking both start and end to the parent centres the icon horizontally,
                        // and the top link pushes it 156 down from the top.
                        top.linkTo(parent.top, margin = marginStart156)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            )

            Text(
                text = stringResource(id = R.string.no_download_file),
                style = EarthComposeTheme.typography.avenir_medium,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                lineHeight = dimensionResource(id = R.dimen.dp_21).value.sp,
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.no_select_font),
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_280))
                    .wrapContentHeight()
                    .constrainAs(textEmpty) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // The message is centred like the icon and sits 16 below it.
                        top.linkTo(iconEmpty.bottom, margin = marginTop)
                    }
            )

        } else {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(dimensionResource(id = R.dimen.dp_19))
                    .constrainAs(textNumber) {
                        // The count row is pinned to the top-left corner, 16 in from each edge.
                        start.linkTo(parent.start, margin = marginTop)
                        top.linkTo(parent.top, margin = marginTop)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The format argument is the list size, so three downloaded items pass 3 into
                // downloaded_count.
                Text(
                    text = stringResource(id = R.string.downloaded_count, mViewModel.downloadedItemList.size),
                    style = EarthComposeTheme.typography.avenir_regular,
                    fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    color = colorResource(id = R.color.no_select_font),
                    modifier = Modifier.wrapContentSize()
                )
            }

            val trashIcon = R.drawable.ic_trash_icon
            val trashIconNo = R.drawable.ic_trash_icon_n

            // Outside selection mode, the top-right corner holds the trash button. Clicking it
            // does not delete anything; it only turns on selection mode.
            if (!mViewModel.isDownloadedSelectedState.value) {
                ImageButton(
                    pressedResId = trashIcon,
                    unpressResId = trashIconNo,
                    null,
                    widthDimen = R.dimen.dp_19,
                    heightDimen = R.dimen.dp_19,
                    onClick = { mViewModel.isDownloadedSelectedState.value = true },
                    modifier = Modifier.constrainAs(btnDelete) {
                        end.linkTo(parent.end, margin = marginTop)
                        top.linkTo(parent.top, margin = marginTop)
                    }
                )
            } else {
                // In selection mode, the same top-right slot holds the select-all label and icon,
                // and the whole row is clickable.
                Row(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.dp_19))
                        .constrainAs(btnSelectAll) {
                            end.linkTo(parent.end, margin = marginTop)
                            top.linkTo(parent.top, margin = marginTop)
                        }
                        .clickable {
                            // What select-all does to the items and to downloadedSelectAll is
                            // decided by the view model.
                            mViewModel.downloadedSelectAll()
                        },
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.select_all),
                        style = EarthComposeTheme.typography.avenir_regular,
                        fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                        color = colorResource(id = R.color.no_select_font),
                        modifier = Modifier.padding(end = dimensionResource(id = R.dimen.dp_16))
                    )
                    // The icon follows the view model's downloadedSelectAll flag: the filled icon
                    // when it is true, the empty one when it is false.
                    val stateRes =
                        if (mViewModel.downloadedSelectAll.value) {
                            R.drawable.ic_selected_icon
                        } else {
                            R.drawable.ic_select_icon
                        }
                    Image(
                        painter = painterResource(id = stateRes),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_16))
                            .height(dimensionResource(id = R.dimen.dp_16))
                    )
                }
            }

            // The list spans the width with 16 on each side, and its vertical extent depends on
            // the mode.
            LazyColumn(
                modifier = Modifier.constrainAs(listRv) {
                    start.linkTo(parent.start, margin = marginTop)
                    end.linkTo(parent.end, margin = marginTop)
                    // In selection mode the list ends at the top of the DeleteMenu, so the menu
                    // does not cover the last rows. Otherwise the list runs to 16 above the bottom
                    // of the parent.
                    if (mViewModel.isDownloadedSelectedState.value) {
                        top.linkTo(btnSelectAll.bottom, margin = marginTop)
                        bottom.linkTo(deleteMenu.top)
                    } else {
                        top.linkTo(btnDelete.bottom, margin = marginTop)
                        bottom.linkTo(parent.bottom, margin = marginTop)
                    }

                    // fillToConstraints sizes the list to the space between its top and bottom
                    // links rather than to its content, so it scrolls inside that space.
                    height = Dimension.fillToConstraints
                }
            ) {
                // Only the index is passed; each row re-reads its bean from the view model's list.
                itemsIndexed(mViewModel.downloadedItemList) { index, _ ->
                    DownloadedItem(index = index)
                }
            }

            if (mViewModel.isDownloadedSelectedState.value) {
                // The delete menu exists only in selection mode and spans the bottom edge. The
                // confirmation state and both actions are routed straight to the view model.
                DeleteMenu(
                    modifier = Modifier.constrainAs(deleteMenu) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                    deleteConfirmed = mViewModel.downloadedDeleteConfirmed,
                    onDelete = {
                        mViewModel.deleteSelectedDownloadedItems()
                    },
                    onCancel = {
                        mViewModel.downloadedSelectCancel()
                    }
                )
            }
        }
    }
}


/**
 * Draws the item at index as a rounded card, and in selection mode adds a check-box cell to the
 * card's right.
 */
@Composable
private fun DownloadedItem(index: Int) {
    val mContext = LocalContext.current
    val mViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, DownloadViewModel::class.java)
    } as DownloadViewModel
    val downloadedItemList: MutableList<DownloadBean> = mViewModel.downloadedItemList
    // The index must be within the current list; if the list has shrunk below it, this lookup
    // throws.
    val downloadedItemData = downloadedItemList[index]

    ConstraintLayout(
        modifier = Modifier
            .padding(
                top = dimensionResource(id = R.dimen.dp_8),
                bottom = dimensionResource(id = R.dimen.dp_8)
            )
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        val (downloadedItemContent, checkedResult) = createRefs()
        // These 4, 8 and 16 values are the gaps used by the card content and by the card's own
        // side margins.
        val marginFourGap = dimensionResource(id = R.dimen.dp_4)
        val borderGap = dimensionResource(id = R.dimen.dp_8)
        val contentStart = dimensionResource(id = R.dimen.dp_16)


        ConstraintLayout(
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(downloadedItemContent) {
                    start.linkTo(parent.start, margin = contentStart)
                    top.linkTo(parent.top)
                    // In selection mode the card ends where the 48-wide check cell starts;
                    // otherwise it keeps 16 from the parent end, mirroring its start margin.
                    if (mViewModel.isDownloadedSelectedState.value) {
                        end.linkTo(checkedResult.start)
                    } else {
                        end.linkTo(parent.end, margin = contentStart)
                    }
                    width = Dimension.fillToConstraints
                }
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                .background(EarthComposeTheme.colors.contentBackground)
                .pointerInput(Unit) {
                    // pointerInput is keyed on Unit, so this block is not restarted on
                    // recomposition, and the two handlers keep the index and context captured when
                    // it first ran.
                    detectTapGestures(
                        onTap = DownloadedItemTapOpen(mViewModel, mContext, index),
                        onLongPress = DownloadedItemLongPressDelete(mViewModel, mContext, index)
                    )
                }
        ) {
            // The row body: thumbnail, name, type and size of the downloaded package.
            DownloadedItemConstraintContent(mViewModel, downloadedItemData, borderGap, marginFourGap)
        }

        // The check cell is 48 by 76 at the row's end. Linking its top and bottom to the parent
        // centres it vertically against the card.
        if (mViewModel.isDownloadedSelectedState.value) {
            Box(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_48))
                    .height(dimensionResource(id = R.dimen.dp_76))
                    .constrainAs(checkedResult) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable {
                        // The item is re-read from the list by index at click time rather than
                        // using the bean captured at composition.
                        // Select-all is recomputed after each toggle, so checking the last
                        // unchecked item turns it on, and unchecking any item turns it off.
                        mViewModel.downloadedItemSelect(index)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The icon reflects this bean's isChecked state, so the row redraws its check mark
                // from the item itself rather than from the select-all flag.
                val imageIcon =
                    if (downloadedItemData.isChecked.value) R.drawable.ic_selected_icon else R.drawable.ic_select_icon

                Image(
                    painter = painterResource(id = imageIcon), contentDescription = null,
                    contentScale = ContentScale.FillBounds, modifier = Modifier.wrapContentSize()
                )
            }
        }
    }
}
