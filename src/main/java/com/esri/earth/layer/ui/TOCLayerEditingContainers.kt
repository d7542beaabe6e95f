/*
 * Builds the Compose editing screen where layers from a TOCLayerViewModel list are marked for
 * removal, along with the row drawn for each layer. The container reads all of its state from the
 * view model: which list to show, the select-all flag, and whether editing and the remove button
 * are open. Clicks flow back as writes to that state, followed by view-model calls, chiefly
 * updateDeleting, which also runs on every composition of the container. Each row only reports
 * taps through its callback, and the container toggles the entity's isDelete mark.
 */
package com.esri.earth.layer.ui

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.constraintlayout.compose.Visibility
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

/**
 * TOC layer editing layout in compose.
 */
@Composable
fun TOCLayerEditingContainer() {
    LocalContext.current
    // A ViewModelStoreOwner must be present: with none, let yields null and the cast to
    // TOCLayerViewModel throws.
    val tocLayerViewModel = LocalViewModelStoreOwner.current?.let { BaseViewModel.createViewModel(it, TOCLayerViewModel::class.java) } as TOCLayerViewModel
    // A null isDefaultScene counts as false, so the user-opened list is shown unless the flag is
    // exactly true.
    val earthLayers = if (tocLayerViewModel.isDefaultScene.value == true) tocLayerViewModel.defaultLayerList else tocLayerViewModel.userOpenedLayerList
    // This runs on every composition of the container, not only after a click, so its work repeats
    // each time the read state changes.
    tocLayerViewModel.updateDeleting()

    ConstraintLayout(
        modifier = Modifier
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
                // Intentionally empty: intercepts clicks on the container.
            }
    ) {
        // Seven references are created to match the destructuring; the fifth and sixth are
        // discarded and never constrained.
        val (tocBack, tocSelectAll, tocSelectedAllIcon, tocListView, _, _, tocRemoveBtn) = createRefs()
        val divideMargin = dimensionResource(R.dimen.dp_8)
        val margin = dimensionResource(R.dimen.dp_24)
        val bottomMargin = dimensionResource(R.dimen.dp_48)
        // The back chevron pins to the parent's top-start corner.
        Image(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_9))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(tocBack) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
                .clickable {
                    // Tapping the chevron only clears isOpeningEditingLayer; that same flag gates
                    // the list and remove button below, so they disappear on the next
                    // recomposition.
                    tocLayerViewModel.isOpeningEditingLayer.value = false
                }
        )

        // The icon shows the selected drawable only when isSelectedAll is exactly true; null shows
        // the unselected one.
        Image(
            painter = painterResource(
                id = if (tocLayerViewModel.isSelectedAll.value == true)
                    R.drawable.ic_selected_icon
                else
                    R.drawable.ic_select_icon
            ),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(tocSelectedAllIcon) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .clickable {
                    // Toggles the select-all flag.
                    tocLayerViewModel.isSelectedAll.value = tocLayerViewModel.isSelectedAll.value.not()
                    // The flag is flipped first so the new value, not the old one, reaches
                    // selectedAllToDeleted; going from false to true passes true, and
                    // updateDeleting then runs on the changed marks.
                    tocLayerViewModel.selectedAllToDeleted(tocLayerViewModel.isSelectedAll.value == true)
                    tocLayerViewModel.updateDeleting()
                }
        )
        Text(
            text = stringResource(id = R.string.select_all),
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            style = EarthComposeTheme.typography.avenir_demibold,
            modifier = Modifier
                .constrainAs(tocSelectAll) {
                    // The label spans from the chevron's end plus divideMargin to the parent's end
                    // minus margin, which leaves room for the select-all icon; with TextAlign.End
                    // it sits just left of that icon and is ellipsized if the span is too narrow.
                    width = Dimension.fillToConstraints
                    start.linkTo(tocBack.end, margin = divideMargin)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end, margin = margin)
                }
                .padding(end = divideMargin)
        )

        // The list and remove button appear only while editing is open and the chosen list has at
        // least one layer; an empty list shows only the header.
        if (tocLayerViewModel.isOpeningEditingLayer.value == true && earthLayers.any()) {
            LazyColumn(
                modifier = Modifier
                    .constrainAs(tocListView) {
                        // fillToConstraints gives the list the height between the chevron's bottom
                        // plus margin and bottomMargin above the parent's bottom, the band kept
                        // free for the remove row.
                        height = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        top.linkTo(tocBack.bottom, margin = margin)
                        bottom.linkTo(parent.bottom, margin = bottomMargin)
                        end.linkTo(parent.end)
                    }
            ) {
                // Items are keyed by position and looked up by index, so each callback toggles the
                // entity at that position in the list chosen above.
                items(earthLayers.size) { index ->
                    TOCLayerEditingItem(entity = earthLayers[index], index = index) {
                        // Toggles this layer's delete mark.
                        earthLayers[index].isDelete.value = earthLayers[index].isDelete.value.not()
                        // Flipping the mark before the view-model calls lets selectedAllStatus and
                        // updateDeleting see the new state; isEditingLayer is set true on every
                        // tap, even one that clears a mark.
                        tocLayerViewModel.isEditingLayer.value = true
                        tocLayerViewModel.selectedAllStatus()
                        tocLayerViewModel.updateDeleting()
                    }
                }
            }
            // The remove row is composed only when isOpeningDelete is exactly true, and it anchors
            // to the parent's bottom beneath the list.
            if (tocLayerViewModel.isOpeningDelete.value == true) {
                Row(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(EarthComposeTheme.colors.contentBackground)
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                        .constrainAs(tocRemoveBtn) {
                            width = Dimension.fillToConstraints
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        }
                        .clickable {
                            // Editing closes first, then removeSelectedLayers runs before
                            // saveTOCListToLocal, so the saved list already lacks the removed
                            // layers, and selectedAllStatus runs on the shortened list in between.
                            tocLayerViewModel.isOpeningEditingLayer.value = false
                            tocLayerViewModel.removeSelectedLayers()
                            tocLayerViewModel.selectedAllStatus()
                            tocLayerViewModel.saveTOCListToLocal()
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Image(
                        contentScale = ContentScale.FillBounds,
                        painter = painterResource(
                            id = R.drawable.ic_toc_trash_icon
                        ),
                        contentDescription = null
                    )
                    // A fixed gap separates the trash icon from the Remove label inside the
                    // centered row.
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                    Text(
                        text = stringResource(id = R.string.remove),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_demibold
                    )
                }
            }
        }
    }
}

/**
 * TOC layer editing layout item in compose.
 * @param entity Layer entity
 * @param onItemClick Layer Selecting listener.
 */
@Composable
internal fun TOCLayerEditingItem(entity: EarthLayerEntity, index: Int, onItemClick: () -> Unit) {
    // The whole row is the tap target; it does no toggling itself and leaves that to onItemClick.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_40))
            .clickable {
                onItemClick()
            }
    ) {
        val (tocEditingListIcon, tocEditingListText, tocEditingListRemoveIcon) = createRefs()
        val divideMargin = dimensionResource(id = R.dimen.dp_8)

        // The layer icon comes from entity.imgRes and is scaled to a fixed height, so its width
        // follows the drawable's aspect ratio.
        Image(
            contentScale = ContentScale.FillHeight,
            painter = painterResource(id = entity.imgRes.value),
            contentDescription = null,
            modifier = Modifier
                .height(
                    dimensionResource(R.dimen.dp_16)
                )
                .constrainAs(tocEditingListIcon) {
                    start.linkTo(parent.start, margin = divideMargin)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        )

        Image(
            contentScale = ContentScale.FillBounds,
            painter = painterResource(
                id = if (entity.isDelete.value == true)
                    R.drawable.ic_selected_icon
                else
                    R.drawable.ic_select_icon
            ),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16))
                .background(EarthComposeTheme.colors.transparent)
                .constrainAs(tocEditingListRemoveIcon) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    // Invisible rather than Gone keeps the box's space, so the text's end anchor
                    // sits in the same place whether or not the layer can be deleted; the row
                    // stays clickable either way.
                    visibility = if (entity.isCanDelete)
                        Visibility.Visible
                    else
                        Visibility.Invisible
                }
        )

        Text(
            text = entity.coreLayer?.name ?: entity.layerName.value.toString(),
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular,
            modifier = Modifier
                .constrainAs(tocEditingListText) {
                    // The name fills the width between the icon and the mark box, with
                    // divideMargin on each side, and is cut to one ellipsized line.
                    width = Dimension.fillToConstraints
                    start.linkTo(
                        tocEditingListIcon.end, margin = divideMargin
                    )
                    top.linkTo(parent.top)
                    end.linkTo(
                        tocEditingListRemoveIcon.start, margin = divideMargin
                    )
                    bottom.linkTo(parent.bottom)
                }
        )
    }
}
