/*
 * Draws one tour item tile in a reorderable row and, during composition, reports a drag-to-delete
 * gesture through shared MutableState flags. While the item is dragged, it closes the view model's
 * edit panel, checks the drag offset against a delete zone, and enlarges and highlights the tile.
 * The tile's image comes from the picture uri or the placemark icon, depending on item type. The
 * caller reads isDeleting, isDeleted and deleteIndex after each recomposition, so their values
 * depend on the order of the writes made here.
 */
package com.esri.earth.tour.ui

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.tour.drag.ReorderableLazyListState
import com.esri.earth.tour.entity.TourItemActionEntity
import com.esri.earth.tour.entity.TourItemActionType
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.utils.pxToDp

@Composable
internal fun BoxScope.ReorderItemContent(
    state: ReorderableLazyListState,
    index: Int,
    isDeleting: MutableState<Boolean>,
    vm: MyToursViewModel,
    rightEdge: Dp,
    leftEdge: Dp,
    isDeleted: MutableState<Boolean>,
    deleteIndex: MutableState<Int>,
    currentIndexXValue: MutableState<Int>,
    item: TourItemActionEntity,
    onItemClick: (Int) -> Unit, //点击item，显示对应的信息
    context: Context,
    isDragged: Boolean
) {
    //删除item返回框
    if (isDragged && state.draggingItemTop.dp > dimensionResource(R.dimen.dp_60)
    ) {
        deleteIndex.value = index
        isDeleting.value = true
    } else if (isDragged && state.draggingItemTop.dp < dimensionResource(R.dimen.dp_60)
    ) {
        // When the dragged item's top, read as dp, equals the dp_60 dimension exactly, neither
        // comparison holds, so the else branch also clears isDeleting.
        isDeleting.value = false
    } else {
        isDeleting.value = false
    }

    //删除
    deleteIndex.value = -1
    if (isDragged) {
        // If the edit panel is open when a drag starts, it is hidden, every action of the current
        // graphic is unselected, and stopBySingleItem is called, so no item stays selected while
        // being moved.
        if (vm.isEditItemActionVisibility) {
            vm.isEditItemActionVisibility = false
            vm.currentGraphicBean?.tourActionEntityList!!.onEach {
                it.isSelect.value = false
            }
            vm.stopBySingleItem()
        }
        // This is the dragged item's horizontal position in px: its stored x plus the drag's x
        // offset.
        val isDeletingBool =
            currentIndexXValue.value + state.draggingDelta.x
        // A delete needs a downward drag of more than 180 px and an x position, converted to dp,
        // strictly between leftEdge and rightEdge. For example, a start x of 300 plus a delta of
        // 50 gives 350 px, whose dp value must fall inside that range.
        if (state.draggingDelta.y > 180.0f && pxToDp(isDeletingBool.toInt()) < rightEdge && pxToDp(
                isDeletingBool.toInt()
            ) > leftEdge
        ) {
            // The index comes from the list state's dragging item, not from this tile's index
            // parameter.
            deleteIndex.value = state.draggingItemIndex ?: -1
            // Only a valid index (0 or above) sets isDeleted. A null dragging index (mapped to -1)
            // is ignored.
            if (deleteIndex.value >= 0) {
                isDeleted.value = true
            }
        } else {
            // Outside the zone, all three flags are cleared, so dragging back out of the zone
            // cancels a pending delete.
            isDeleting.value = false
            isDeleted.value = false
            deleteIndex.value = -1
        }
    } else {
        // When this tile is not being dragged, it resets the shared flags on every recomposition.
        isDeleting.value = false
        isDeleted.value = false
        deleteIndex.value = -1
    }

    // The scale animates to 1.4 while dragged and back to 1 on release, instead of jumping.
    val scale = animateFloatAsState(
        targetValue = if (isDragged) 1.4f else 1f,
    )

    val elevation = if (isDragged) dimensionResource(R.dimen.dp_8) else 0.dp

    val backgroundColor =
        if (isDragged) colorResource(R.color.content_selected) else colorResource(R.color.transparent)
    Row(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_90), dimensionResource(R.dimen.dp_40))
            .scale(scale.value)
            .background(colorResource(id = R.color.transparent))
            .clickable(enabled = false, onClick = {}),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // A selected item gets the content_selected border. Otherwise the border matches
        // backgroundColor, which is content_selected while dragged and transparent otherwise.
        val currentBorderColor = when (item.isSelect.value) {
            true -> colorResource(R.color.content_selected)
            else -> backgroundColor
        }
        // ReorderItemClickAction receives the drag flag, so the click handler can act differently
        // while the tile is dragged.
        Box(
            modifier = Modifier
                .border(
                    dimensionResource(R.dimen.dp_1),
                    currentBorderColor,
                    RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                )
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                .fillMaxHeight()
                .width(dimensionResource(R.dimen.dp_56))
                .background(
                    colorResource(R.color.main_background),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                )
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                .shadow(
                    elevation = elevation,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                )
                .clickableLimit(
                    onClick = ReorderItemClickAction(
                        dragging = isDragged,
                        vm = vm,
                        index = index,
                        onItemClick = onItemClick
                    )
                ),
            contentAlignment = Alignment.Center
        ) {

            // Picture items use the graphic's "uri" attribute, which is null if the graphic or the
            // attribute is missing. Other items use the placemark icon uri, or a default icon file
            // when there is no placemark.
            val model = when (item.type) {
                TourItemActionType.PictureItemAction -> {
                    item.graphic?.attributes?.get("uri")
                }

                else -> {
                    if (item.kmlPlacemark != null) {
                        val imagePlacemark = item.kmlPlacemark!!
                        MyDrawingsRepository.getKmlPlacemarkIconUri(context, imagePlacemark)
                    } else {
                        // Here the model is a decoded Bitmap rather than a uri.
                        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
                        BitmapFactory.decodeFile(
                            FileHelper.getLocalFileUriString(
                                "${EarthEnvironment.getIconsPath()}${MyDrawingsRepository.getPlacemarkIconId("ic_mark2_icon")}_#008ddf.png"
                            )
                        )
                    }
                }
            }

            AsyncImage(
                model = model,
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
            )
        }
        // The extra content is shown only when the tile is not dragged, and it fades in and out as
        // dragging toggles.
        AnimatedVisibility(
            !isDragged, modifier = Modifier
                .align(alignment = Alignment.CenterVertically),
            content = ReorderItemVisibleContent(vm = vm, index = index)
        )
    }
}
