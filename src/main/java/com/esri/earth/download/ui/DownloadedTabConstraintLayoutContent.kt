/*
 * Composes the downloaded-files tab inside a ConstraintLayoutScope, driven by state held in
 * DownloadViewModel. Each pass clears the scope, creates seven references and lays out one of two
 * things: an empty-state image and message, or a file count header, a trash button or select-all
 * row, the file list and, in select mode, a delete menu. Tapping the trash button sets the view
 * model's selection flag. The next composition reads that flag to swap in the select-all row and
 * the menu, whose callbacks clear it again. Around the layout, the composable writes the tracker
 * state, marks the composition source and, after each applied composition, sends a signal on the
 * channel.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.components.ImageButton
import com.esri.earth.download.DownloadViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

/**
 * Builds the tab content using ConstraintLayout
 *
 * @param contentTracker a state written each time the content is composed
 * @param compositionSource marks the content as the composition source
 * @param scope a ConstraintLayoutScope receiver
 * @param viewModel the current DownloadViewModel
 * @param margin156 standard margin amount
 * @param margin16 standard margin amount
 * @param margin0 standard margin amount
 * @param margin72 standard margin amount
 */
class DownloadedTabConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Unit>,
    private val end: MutableState<Unit>,
    private val viewModel: DownloadViewModel,
    private val margin156: Float,
    private val margin16: Float,
    private val margin0: Float,
    private val margin72: Float
) {
    @Composable
    fun Content() {
        // Assigning the state on every call means anything observing contentTracker sees a write
        // each time Content composes, even though the value never changes.
        contentTracker.value = Unit
        // Only a source still at Unknown is claimed as Content; a value already set is left
        // untouched.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        scope.apply {
            // reset() drops the references and constraints from the previous pass, so createRefs
            // and the constrainAs calls below start from an empty scope on every recomposition.
            reset()

            // All seven references are created on every pass, though each branch attaches
            // composables to only some of them.
            val (warningRef, warningMsgRef, downloadedHeaderRowRef, trashIconRef, selectRowRef, listRef, menuRef) = createRefs()
            // A size of 0 picks the empty state; any other size shows the count header and the
            // list instead.
            if (viewModel.downloadedItemList.size == 0) {
                //show no download state(empty icon and text message)
                Image(
                    painter = painterResource(R.drawable.ic_downloadempty_icon), contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_78))
                        .height(dimensionResource(R.dimen.dp_55))
                        .constrainAs(warningRef) {
                            emptyConstraintStart(margin156)
                        },
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = stringResource(R.string.no_download_file),
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_280))
                        .wrapContentHeight()
                        .constrainAs(warningMsgRef) {
                            emptyConstraintTop(warningRef, margin16)
                        },
                    color = colorResource(R.color.no_select_font),
                    fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = dimensionResource(R.dimen.dp_21).value.sp,
                    style = EarthComposeTheme.typography.avenir_medium
                )
            } else {
                //count(e.g 2 file) + (download/select)
                //count view
                Row(modifier = Modifier
                    .wrapContentWidth()
                    .height(dimensionResource(R.dimen.dp_19))
                    .constrainAs(downloadedHeaderRowRef) {
                        emptyConstraintEnd(margin16)
                    },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The count string is formatted with the list size, so a list of 2 items
                    // passes 2 into downloaded_count.
                    Text(
                        text = stringResource(R.string.downloaded_count, viewModel.downloadedItemList.size),
                        modifier = Modifier.wrapContentSize(),
                        color = colorResource(R.color.no_select_font),
                        fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                }
                //download view or select view
                if (!viewModel.isDownloadedSelectedState.value) {//download view
                    // remember keyed on viewModel keeps one click lambda across recompositions and
                    // builds a new one only for a different view model. Setting the flag to true
                    // makes the next composition replace this button with the select-all row and
                    // add the delete menu.
                    ImageButton(normalRes = R.drawable.ic_trash_icon, disabledRes = R.drawable.ic_trash_icon_n, null, width = R.dimen.dp_19, height = R.dimen.dp_19, onClick = remember(viewModel) {{ 
                            viewModel.isDownloadedSelectedState.value = true 
                    } },
                        modifier = Modifier.constrainAs(trashIconRef) {
                            emptyConstraintEnd(margin16)
                        })
                } else {//select view
                    Row(modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_19))
                        .constrainAs(selectRowRef) {
                            emptyConstraintEnd(margin16)
                        }
                        .clickable(
                            onClick = remember(viewModel) {{ 
                                //to set reverse
                                viewModel.downloadedSelectAll.value = !viewModel.downloadedSelectAll.value
                                //reset all to unselect first
                                for (i in 0 until viewModel.downloadedItemList.size) {
                                    // Every item is cleared first, so items outside the visible
                                    // range end up unselected whichever way the toggle went.
                                    viewModel.downloadedItemList[i].isSelected = false
                                }
                                //select visible items(fill with visibility to view only part of all )
                                val indexRange = viewModel.visibilityLayoutInfo
                                // The loop walks from the smallest to the largest index in
                                // visibilityLayoutInfo, inclusive. For example, with 10 items and
                                // visible indices [3, 5, 4], items 3, 4 and 5 take the new
                                // select-all value, while items 0 to 2 and 6 to 9 stay false.
                                for (i in indexRange.minOrNull()!!..indexRange.maxOrNull()!!) {
                                    viewModel.downloadedItemList[i].isSelected = viewModel.downloadedSelectAll.value
                                }
                            } }
                        ), horizontalArrangement = Arrangement.End,
                     verticalAlignment = Alignment.CenterVertically) {

                        Text(
                            text = stringResource(R.string.select_all),
                            modifier = Modifier.padding(end = dimensionResource(R.dimen.dp_16)),
                            color = colorResource(R.color.no_select_font),
                            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                            style = EarthComposeTheme.typography.avenir_regular
                        )

                        // The icon follows downloadedSelectAll, so it flips on the recomposition
                        // after the row's click toggles that value.
                        Image(
                            painter = painterResource(if (viewModel.downloadedSelectAll.value) R.drawable.ic_selected_icon else R.drawable.ic_select_icon),
                            contentDescription = null,
                            modifier = Modifier
                                .width(dimensionResource(R.dimen.dp_16))
                                .height(dimensionResource(R.dimen.dp_16)),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
                LazyColumn(modifier = Modifier.constrainAs(listRef) {
                    // constrainList receives the select-row, trash and menu references together.
                    // In any one pass, only one of the first two has a composable attached.
                    constrainList(margin16, viewModel, selectRowRef, trashIconRef, menuRef, margin0, margin72)
                }, content = remember(viewModel) {{
                    
                    //tab content
                    items(viewModel.downloadedItemList.size) { index ->
                        val item = viewModel.downloadedItemList[index]
                        // Each row receives its position as well as the item, read from the list
                        // by that same index.
                        DownloadedTabListItem(viewModel, index, item)
                    }
                } })

                // The menu exists only in select mode. Both of its callbacks clear the flag, which
                // brings back the trash button on the next pass.
                if (viewModel.isDownloadedSelectedState.value) {
                    DeleteMenu(Modifier.constrainAs(menuRef) { constrainMenu() }, viewModel.downloadedDeleteConfirmed,
                        remember(viewModel) {{ viewModel.isDownloadedSelectedState.value = false }},
                        remember(viewModel) {{ viewModel.isDownloadedSelectedState.value = false }}
                    )
                }
            }
        }
        
        // remember keyed on scope and channel keeps one lambda. trySend does not suspend, and its
        // result is discarded.
        val syncChannel = remember(scope, channel) { {
            channel.trySend(Unit)
            // The trailing Unit makes the lambda's type () -> Unit, as SideEffect requires;
            // otherwise it would return trySend's ChannelResult.
            Unit
        } }
        
        // SideEffect runs only after a composition has been applied, so the channel is signalled
        // once per committed pass of Content and never mid-composition.
        SideEffect(syncChannel)

    }
}
