/*
 * Shows a full-screen editor for picking saved drawings and then sharing, uploading or deleting
 * them. MyDrawingsEditor lays out a back arrow, a select-all toggle and a lazy list of
 * MyDrawingsItem rows. Once at least one row is picked, it adds either share and upload buttons or
 * a delete bar, depending on the view model's editType. Both composables get MyDrawingsViewModel
 * through createViewModel with the current ViewModelStoreOwner and work on its selection state.
 * Each row flips its item's selected flag, adds or removes its index in selectedIndexList and
 * recomputes isSelectAll. The editor clears that state when it first opens, and the bottom actions
 * appear or vanish as selectedIndexList changes.
 */
package com.esri.earth.main.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.main.entity.TOCDrawingsItem
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel.Companion.createViewModel
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

@Composable
fun MyDrawingsEditor() {
    val context = LocalContext.current
    // Needs a ViewModelStoreOwner in composition: with none, ?.let yields null and the cast to the
    // non-null MyDrawingsViewModel throws.
    val viewModel =
        LocalViewModelStoreOwner.current?.let { createViewModel(it, MyDrawingsViewModel::class.java) } as MyDrawingsViewModel
    // Starts with nothing selected. This runs once when the editor first opens, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.run {
            isSelectAll.value = false
            selectedIndexList.clear()
        }
    }
    // Root of all six constrained children, which are placed inside the 16dp side padding, 40dp
    // top and 24dp bottom.
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(EarthComposeTheme.colors.mainBackground)
        .padding(
            start = dimensionResource(R.dimen.dp_16),
            top = dimensionResource(R.dimen.dp_40),
            end = dimensionResource(R.dimen.dp_16),
            bottom = dimensionResource(R.dimen.dp_24)
        )
        .focusable()
        .clickableNoRippleLimit {
            // Swallows clicks so they don't reach the content below
        }) {
        // share and upload are placed only in SHARE mode, delete only in other modes, and list
        // only while showItemList is true, so not every ref is used in a given composition.
        val (back, selectAll, list, share, upload, delete) = createRefs()
        val divideMargin = dimensionResource(R.dimen.dp_8)
        val margin = dimensionResource(R.dimen.dp_24)
        val bottomMargin = dimensionResource(R.dimen.dp_48)
        Image(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .constrainAs(back) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
                .clickable {
                    // Back only sets showMyDrawingsEditor to false; whatever reads that flag
                    // decides when the editor goes away.
                    viewModel.showMyDrawingsEditor.value = false
                },
            contentScale = ContentScale.FillHeight,
            painter = painterResource(id = R.drawable.ic_chevron_left), contentDescription = null
        )
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(selectAll) {
                    // Spans from 8dp past the back arrow to the parent end, and Arrangement.End
                    // then pushes the label and check icon to the right edge.
                    width = Dimension.fillToConstraints
                    start.linkTo(back.end, margin = divideMargin)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }.clickableNoRippleLimit {
                    // The flag is flipped first and its new value is handed to selectAll; for
                    // example, false becomes true and selectAll(true) is called, so the two always
                    // agree.
                    viewModel.isSelectAll.value = !viewModel.isSelectAll.value
                    viewModel.selectAll(viewModel.isSelectAll.value)
                },
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Text(modifier = Modifier.padding(end = divideMargin),
                text = stringResource(R.string.select_all),
                fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                style = EarthComposeTheme.typography.avenir_demibold,
                color = EarthComposeTheme.colors.contentText,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis)

            Image(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds,
                painter = painterResource(id = if (viewModel.isSelectAll.value) R.drawable.ic_selected_icon else R.drawable.ic_select_icon),
                contentDescription = null
            )
        }
        if (viewModel.showItemList.value) {
            LazyColumn(modifier = Modifier.constrainAs(list) {
                // Height is whatever lies between 24dp below the back arrow and 48dp above the
                // bottom, which keeps the list clear of the 40dp action buttons pinned there.
                height = Dimension.fillToConstraints
                start.linkTo(parent.start)
                top.linkTo(back.bottom, margin = margin)
                bottom.linkTo(parent.bottom, margin = bottomMargin)
                end.linkTo(parent.end)
            }) {
                // Builds rows by count and passes each position, which the row stores in
                // selectedIndexList when picked.
                items(viewModel.myDrawingsItemList.size) {
                    MyDrawingsItem(viewModel.myDrawingsItemList[it], it)
                }
            }
        }
        // The action area exists only while at least one row index is selected, so it disappears
        // again when the last row is unpicked.
        if (viewModel.selectedIndexList.size != 0) {
            // SHARE shows two 108dp buttons in the bottom corners; any other editType shows one
            // full-width delete bar.
            if (viewModel.editType == MyDrawingsViewModel.EditType.SHARE) {
                Image(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_108))
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(EarthComposeTheme.colors.contentBackground)
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                        .constrainAs(share) {
                            start.linkTo(parent.start)
                            bottom.linkTo(parent.bottom)
                        }
                        .clickable {
                           // Casts the composition context to Activity, which throws if
                           // LocalContext is not an Activity.
                           viewModel.shareKmz(context as Activity)
                        },
                    contentScale = ContentScale.Inside,
                    painter = painterResource(id = R.drawable.ic_sharekmz_icon),
                    contentDescription = null
                )
                Image(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_108))
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(EarthComposeTheme.colors.contentBackground)
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                        .constrainAs(upload) {
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        }
                        .clickable {
                           viewModel.uploadKmz(context)
                        },
                    contentScale = ContentScale.Inside,
                    painter = painterResource(id = R.drawable.ic_upload_icon),
                    contentDescription = null
                )
            } else {
                Row(modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(EarthComposeTheme.colors.contentBackground)
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                    .constrainAs(delete) {
                        // Stretches the bar between the parent's start and end so its centered
                        // icon and label sit mid-screen.
                        width = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable {
                        viewModel.deleteItems()
                    }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        contentScale = ContentScale.FillBounds,
                        painter = painterResource(id = R.drawable.ic_toc_trash_icon),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                    Text(
                        text = stringResource(R.string.delete),
                        style = EarthComposeTheme.typography.avenir_demibold,
                        fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                        color = EarthComposeTheme.colors.contentText,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

@Composable
internal fun MyDrawingsItem(item: TOCDrawingsItem, index: Int){
    // Same lookup as the editor, so it has the same need for a ViewModelStoreOwner.
    val viewModel =
        LocalViewModelStoreOwner.current?.let { createViewModel(it, MyDrawingsViewModel::class.java) } as MyDrawingsViewModel

    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .height(dimensionResource(R.dimen.dp_40))
        .clickable {
            // Flips the item's own flag first, then mirrors that new state in selectedIndexList,
            // adding the index when now selected and removing it when not.
            item.selected.value = !item.selected.value
            if(item.selected.value){
                viewModel.selectedIndexList.add(index)
            }else{
                viewModel.selectedIndexList.remove(index)
            }
            // Select-all turns on only when the selected count equals the item count; with 3
            // items, picking the third gives 3 == 3 and true, and unpicking any one gives 2 and
            // false.
            viewModel.isSelectAll.value = viewModel.selectedIndexList.size == viewModel.myDrawingsItemList.size
        }) {
        val (icon, title,  settings) = createRefs()
        val divideMargin = dimensionResource(R.dimen.dp_8)
        // Coil loads the row icon from item.iconUri asynchronously and scales it to fill the 16dp
        // height.
        AsyncImage(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .constrainAs(icon) {
                    start.linkTo(parent.start, margin = divideMargin)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentScale = ContentScale.FillHeight,
            model = item.iconUri,
            contentDescription = null
        )
        // The settings ref holds the per-row selection indicator, drawn from item.selected the
        // same way the select-all icon uses isSelectAll.
        Image(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .background(EarthComposeTheme.colors.transparent)
                .constrainAs(settings) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            contentScale = ContentScale.FillBounds,
            painter = painterResource(id = if(item.selected.value) R.drawable.ic_selected_icon else R.drawable.ic_select_icon),
            contentDescription = null
        )

        androidx.compose.material3.Text(
            modifier = Modifier
                .constrainAs(title) {
                    // The title takes the width between the icon and the indicator, with 8dp on
                    // each side, and long names are cut to one line with an ellipsis.
                    width = Dimension.fillToConstraints
                    start.linkTo(icon.end, margin = divideMargin)
                    top.linkTo(parent.top)
                    end.linkTo(settings.start, margin = divideMargin)
                    bottom.linkTo(parent.bottom)
                },
            style = EarthComposeTheme.typography.avenir_regular,
            text = item.title,
            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
            color = EarthComposeTheme.colors.contentText,
            maxLines = 1,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
