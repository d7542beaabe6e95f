/*
 * Renders the downloading tab as Compose UI built from state held in DownloadViewModel.
 * DownloadingTab shows an empty placeholder when the view model's downloading list has no entries.
 * Otherwise it shows a header, a lazy list of rows and, in selection mode, a delete menu. Each row
 * is drawn by DownloadingItem, which gets only an index and reads its entry back from the same
 * list. Both composables read isDownloadingSelectedState, which switches the header, the row
 * layout and tap behaviour together; the trash button turns it on, and the view model's select,
 * cancel and delete calls change it from here.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.components.ImageButton
import com.esri.earth.download.DownloadViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

@Composable
fun DownloadingTab() {
    // Looks up the view model through the current ViewModelStoreOwner; with no owner the safe call
    // yields null, and the cast to DownloadViewModel then throws instead of returning null.
    val downloadViewModel = LocalViewModelStoreOwner.current?.run {
        BaseViewModel.createViewModel(
            this,
            DownloadViewModel::class.java
        )
    } as DownloadViewModel

    // Shared spacing: small is the 16dp gap around the header and list, and largeStartMargin
    // pushes the empty-state picture down from the top.
    val small = dimensionResource(id = R.dimen.dp_16)
    val largeStartMargin = dimensionResource(id = R.dimen.dp_156)
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        // All seven references are created on every composition, but only some get attached. The
        // empty state uses downloadPic and downloadText. Otherwise countText, either delete or
        // selectAll, and list are used, plus menu in selection mode.
        val (downloadPic, downloadText, countText, delete, selectAll, list, menu) = createRefs()
        // An empty list shows a centred picture with a message below it; any entry switches to the
        // header-and-list layout.
        if (downloadViewModel.downloadingItemList.size == 0) {
            Image(
                painter = painterResource(id = R.drawable.ic_downloadempty_icon),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_78))
                    .height(dimensionResource(id = R.dimen.dp_55))
                    .constrainAs(downloadPic) {
                        // Linking both start and end to the parent centres the fixed 78x55 image
                        // horizontally, offset from the top by largeStartMargin.
                        top.linkTo(parent.top, margin = largeStartMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            )
            Text(
                text = stringResource(id = R.string.no_downloading),
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_280))
                    .wrapContentHeight()
                    .constrainAs(downloadText) {
                        // Chained under the picture so the message moves with it; the fixed 280dp
                        // width with centred alignment lets long text wrap onto further lines.
                        top.linkTo(downloadPic.bottom, margin = small)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                color = colorResource(id = R.color.no_select_font),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                lineHeight = dimensionResource(id = R.dimen.dp_21).value.sp,
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_medium
            )
        } else {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(dimensionResource(id = R.dimen.dp_19))
                    .constrainAs(countText) {
                        top.linkTo(parent.top, margin = small)
                        start.linkTo(parent.start, margin = small)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The string gets two arguments: 1 or 0 depending on hasDownloadingTask, then the
                // list size. With an active task and three entries it is formatted with 1 and 3.
                Text(
                    text = stringResource(
                        R.string.downloading_count,
                        if (downloadViewModel.hasDownloadingTask.value) 1 else 0,
                        downloadViewModel.downloadingItemList.size
                    ),
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.no_select_font),
                    fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_regular
                )
            }
            // The header's right side shows one of two controls: the trash button while not
            // selecting, or the select-all row once selection mode is on.
            if (!downloadViewModel.isDownloadingSelectedState.value) {
                // Tapping the trash icon only turns on selection mode; nothing is removed until
                // the delete menu's onDelete runs.
                ImageButton(
                    pressedResId = R.drawable.ic_trash_icon,
                    unpressResId = R.drawable.ic_trash_icon_n,
                    contentDescription = null,
                    widthDimen = R.dimen.dp_19,
                    heightDimen = R.dimen.dp_19,
                    onClick = {
                        downloadViewModel.isDownloadingSelectedState.value = true
                    },
                    modifier = Modifier.constrainAs(delete) {
                        top.linkTo(parent.top, margin = small)
                        end.linkTo(parent.end, margin = small)
                    }
                )
            } else {
                Row(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.dp_19))
                        .constrainAs(selectAll) {
                            top.linkTo(parent.top, margin = small)
                            end.linkTo(parent.end, margin = small)
                        }
                        .clickable {
                            // A click anywhere in the row, label or icon, calls
                            // downloadingSelectAll.
                            downloadViewModel.downloadingSelectAll()
                        },
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.select_all),
                        modifier = Modifier
                            .padding(
                                end = dimensionResource(id = R.dimen.dp_16)
                            ),
                        color = colorResource(id = R.color.no_select_font),
                        fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                    // Shows the filled icon while the view model's downloadingSelectAll flag is
                    // true and the empty one otherwise.
                    Image(
                        painter = if (downloadViewModel.downloadingSelectAll.value)
                            painterResource(id = R.drawable.ic_selected_icon)
                        else
                            painterResource(id = R.drawable.ic_select_icon),
                        contentDescription = null,
                        contentScale = androidx.compose.ui.layout.ContentScale.FillBounds,
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_16))
                            .height(dimensionResource(id = R.dimen.dp_16))
                    )
                }
            }
            LazyColumn(
                modifier = Modifier.constrainAs(list) {
                    // The list's top anchor must match whichever header control is composed, since
                    // delete and selectAll are never present together. In selection mode the
                    // bottom sits on the delete menu, so the last rows are not hidden behind it.
                    if (downloadViewModel.isDownloadingSelectedState.value) {
                        top.linkTo(selectAll.bottom, margin = small)
                        bottom.linkTo(menu.top)
                    } else {
                        top.linkTo(delete.bottom, margin = small)
                        bottom.linkTo(parent.bottom)
                    }
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints makes the list take exactly the space between its anchors,
                    // so it scrolls inside that band rather than growing to fit its content.
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                }
            ) {
                // Rows are addressed by position with no key, so after entries are removed Compose
                // matches row state by index.
                items(downloadViewModel.downloadingItemList.size) { num ->
                    DownloadingItem(index = num)
                }
            }
            // The delete menu is composed only in selection mode, and it supplies the menu
            // reference that the list's bottom links to.
            if (downloadViewModel.isDownloadingSelectedState.value) {
                // The state object is handed over rather than its value, so DeleteMenu reads the
                // current confirmation itself.
                val deleteConfirmed = downloadViewModel.downloadingDeleteConfirmed
                // onDelete asks the view model to remove the checked entries, and onCancel asks it
                // to leave selection; any reset of selection mode happens inside those methods.
                DeleteMenu(
                    Modifier.constrainAs(menu) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    deleteConfirmed,
                    onDelete = {
                        downloadViewModel.deleteSelectedDownloadingItems()
                    },
                    onCancel = {
                        downloadViewModel.downloadingSelectCancel()
                    })
            }
        }
    }
}

/**
 * Draws one row of the downloading list for the entry at index: a rounded card with the file name
 * and, in selection mode, a check box to its left. Taps on the card either toggle the entry's
 * check or open it through onItemClicked, depending on the view model's modes.
 */
@Composable
private fun DownloadingItem(index: Int) {
    // Captured for onItemClicked, which is called from the tap handler after composition.
    val context = LocalContext.current
    // Looks up the view model the same way DownloadingTab does, and fails the same way when there
    // is no owner.
    val downloadViewModel = LocalViewModelStoreOwner.current?.run {
        BaseViewModel.createViewModel(
            this,
            DownloadViewModel::class.java
        )
    } as DownloadViewModel
    // index comes from the parent's items range, so it must stay below the list size; an index
    // past the end throws when the list is read.
    val downloadItem = downloadViewModel.downloadingItemList[index]
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    ConstraintLayout(
        modifier = Modifier
            .padding(
                top = dimensionResource(id = R.dimen.dp_8),
                bottom = dimensionResource(id = R.dimen.dp_8)
            )
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // item is the card and checkItem the check box. checkItem is composed only in selection
        // mode, and the card links to it only then.
        val (item, checkItem) = createRefs()
        // Spacing values: tiny pads the title, small sets its top and bottom margins, smallPlus
        // its side margins, and mid the card's outer side margins.
        val tiny = dimensionResource(id = R.dimen.dp_4)
        val small = dimensionResource(id = R.dimen.dp_8)
        val smallPlus = dimensionResource(id = R.dimen.dp_15)
        val mid = dimensionResource(id = R.dimen.dp_16)

        ConstraintLayout(
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(item) {
                    // In selection mode the card starts 16dp after the check box's end, otherwise
                    // 16dp from the row's start, so it shifts right to make room for the 48dp box.
                    start.linkTo(
                        if (downloadViewModel.isDownloadingSelectedState.value) checkItem.end else parent.start,
                        margin = mid
                    )
                    end.linkTo(parent.end, margin = mid)
                    top.linkTo(parent.top)
                    // fillToConstraints stretches the card between its start and end anchors,
                    // while its height follows the title.
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                }
                .clip(
                    shape = RoundedCornerShape(
                        size = dimensionResource(id = R.dimen.dp_2)
                    )
                )
                .background(EarthComposeTheme.colors.contentBackground)
                .pointerInput(downloadItem, index) {
                    // onTap fires on release of a completed tap, not when the finger goes down. In
                    // selection mode, or once deletion is confirmed, a tap toggles the item's check.
                    // Otherwise it hands the item to the view model's click handler.
                    detectTapGestures(
                        onTap = {
                            if (downloadViewModel.isDownloadingSelectedState.value || downloadViewModel.downloadingDeleteConfirmed.value) {
                                // The state values are read when the tap happens, not when the
                                // block starts, so mode changes take effect without restarting the
                                // gesture detector.
                                downloadViewModel.downloadingItemSelect(index)
                            } else {
                                // downloadItem is captured when this pointerInput block starts.
                                // Keying the block on downloadItem and index restarts it when the
                                // row shows another entry, so a tap opens the current entry rather
                                // than a stale one.
                                downloadViewModel.onItemClicked(
                                    context,
                                    downloadItem
                                )
                            }
                        }
                    )
                }
        ) {
            val title = createRef()
            // A null dirFileName shows as an empty title; it is limited to one line, so long names
            // are cut off.
            Text(
                text = downloadItem.dirFileName ?: "",
                modifier = Modifier
                    .constrainAs(title) {
                        // Start and end margins with fillToConstraints give the title the card's
                        // full width minus 15dp on each side.
                        start.linkTo(parent.start, margin = smallPlus)
                        end.linkTo(parent.end, margin = smallPlus)
                        top.linkTo(parent.top, margin = small)
                        bottom.linkTo(parent.bottom, margin = small)
                        width = Dimension.fillToConstraints
                    }
                    .padding(vertical = tiny),
                color = colorResource(id = R.color.no_select_font),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_medium
            )
        }
        // The check box exists only in selection mode; when it is absent, the card's start falls
        // back to the parent, as chosen above.
        if (downloadViewModel.isDownloadingSelectedState.value) {
            // The 48x76 box gives a larger touch target than the icon alone; clicking it calls
            // downloadingItemSelect with the same index as tapping the card does.
            Box(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_48))
                    .height(dimensionResource(id = R.dimen.dp_76))
                    .constrainAs(checkItem) {
                        // Linked to both the top and bottom of the row, the box is centred
                        // vertically beside the card.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable {
                        downloadViewModel.downloadingItemSelect(index)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The entry's own isChecked value decides between the filled and the empty icon.
                val deleteItem = downloadItem.isChecked.value
                Image(
                    painter = if (deleteItem) painterResource(id = R.drawable.ic_selected_icon) else painterResource(
                        id = R.drawable.ic_select_icon
                    ),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
