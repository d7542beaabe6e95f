/*
 * Renders one tour action as a thumbnail tile inside a horizontal drag-reorder list and turns drag
 * gestures into delete signals. On each recomposition, Content reads the drag offsets from the
 * reorderable list state and writes the caller-owned isDeleting, isDeleted and deleteIndex states.
 * The caller can then react when the tile is dropped over the delete area. Starting a drag also
 * closes the view model's edit panel and clears every action selection. While dragged, the tile
 * scales up and gains a border and shadow, and its inner controls stay hidden until the drag ends.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.tour.drag.ReorderableLazyListState
import com.esri.earth.tour.entity.TourItemActionEntity
import com.esri.earth.tour.entity.TourItemActionType
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.pxToDp
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.resources.R
import java.io.File

/**
 * 包含图片 删除按钮 以及拖拽的内容
 */
class HorizontalReorderItemContent(
    private val state: ReorderableLazyListState,
    private val index: Int,
    private val isDeleting: MutableState<Boolean>,
    private val vm: MyToursViewModel,
    private val rightEdge: Dp,
    private val leftEdge: Dp,
    private val isDeleted: MutableState<Boolean>,
    private val deleteIndex: MutableState<Int>,
    private val currentIndexXValue: MutableState<Float>,
    private val item: TourItemActionEntity,
    private val onItemClick: (index: Int) -> Unit,
    private val context: Context
) {

    @Composable
    fun BoxScope.Content(dragging: Boolean) {
        // Vertical check: the dragged item's top offset, wrapped as Dp, being past dp_60 marks the
        // tile as deleting. At exactly dp_60 or below, or when not dragging, isDeleting is
        // cleared.
        if (dragging && Dp(state.draggingItemTop) > dimensionResource(R.dimen.dp_60)) {
            deleteIndex.value = index
            isDeleting.value = true
        } else if (dragging && Dp(state.draggingItemTop) < dimensionResource(R.dimen.dp_60)) {
            isDeleting.value = false
        } else {
            isDeleting.value = false
        }

        // deleteIndex is reset here before the horizontal test below decides it again.
        deleteIndex.value = -1
        if (dragging) {
            // Only the first recomposition of a drag with the edit panel open does this work,
            // because the flag is cleared inside.
            if (vm.isEditItemActionVisibility) {
                vm.isEditItemActionVisibility = false
                // The !! throws if currentGraphicBean is null while the edit panel is flagged
                // visible.
                val tourActionEntityList = vm.currentGraphicBean?.tourActionEntityList!!
                for (tourActionEntity in tourActionEntityList) {
                    tourActionEntity.isSelect.value = false
                }
                vm.stopBySingleItem()
            }
            // X position in px is the stored x of this index plus the horizontal drag so far, e.g.
            // 300 + 50 = 350.
            val newVal = currentIndexXValue.value + state.draggingDelta.x
            // The delete zone needs more than 180 px of downward drag and an x, converted to dp,
            // strictly between leftEdge and rightEdge. For example, delta.y 200 qualifies when
            // pxToDp(350) lies between the edges, while delta.y of exactly 180 never does.
            val rangeHeight = state.draggingDelta.y > 180 && pxToDp(newVal.toInt()) < rightEdge
            val isDeleteContent = rangeHeight && (pxToDp(newVal.toInt()) > leftEdge)
            if (isDeleteContent) {
                deleteIndex.value = state.draggingItemIndex ?: -1
                // A null dragging index becomes -1 and never sets isDeleted.
                if (deleteIndex.value >= 0) isDeleted.value = true
            } else {
                // Leaving the zone clears all three flags, so moving the tile back out cancels a
                // pending delete.
                isDeleting.value = false
                isDeleted.value = false
                deleteIndex.value = -1
            }
        } else {
            // When no drag is active, every delete flag is cleared.
            isDeleting.value = false
            isDeleted.value = false
            deleteIndex.value = -1
        }

        // Grows to 1.4x while dragged and animates back to 1.0 on release; elevation feeds the
        // shadow below.
        val scale by animateFloatAsState(targetValue = if (dragging) 1.4f else 1.0f)
        val elevation = if (dragging) dimensionResource(R.dimen.dp_8) else 0.dp

        // This outline is used only when the item is not already selected; see the border below.
        val borderColor = if (dragging) {
            colorResource(R.color.content_selected)
        } else colorResource(R.color.transparent)

        // Fixed dp_90 by dp_40 slot; the scale enlarges the drawing without changing the layout
        // size.
        val itemModifier = Modifier
            .size(dimensionResource(id = R.dimen.dp_90), dimensionResource(R.dimen.dp_40))
            .scale(scale)
            .background(color = colorResource(R.color.transparent))
            .clickable(enabled = false) {}

        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top, modifier = itemModifier
        ) {
            val modifier = Modifier
            Box(
                modifier = modifier
                    .border(
                        dimensionResource(id = R.dimen.dp_1),
                        if (item.isSelect.value) colorResource(R.color.content_selected) else borderColor,
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .fillMaxHeight()
                    .width(dimensionResource(R.dimen.dp_56))
                    .background(
                        colorResource(R.color.main_background),
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .shadow(
                        elevation,
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))
                    )
                    .clickableLimit(onClick = remember(dragging, vm, index, onItemClick) {
                        // Remembered on dragging, vm, index and onItemClick, so a new click action
                        // is built only when one of them changes.
                        ReorderItemClickAction(
                            dragging,
                            vm,
                            index,
                            onItemClick
                        )
                    }),
                contentAlignment = Alignment.Center
            ) {
                // The image source depends on the item type. Picture items load the graphic's uri
                // attribute, placemarks load their icon file, and anything else falls back to a
                // fixed default icon.
                if (item.type == TourItemActionType.PictureItemAction) {
                    AsyncImage(
                        model = item.graphic?.attributes?.get("uri"),
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight(),
                        contentDescription = null
                    )
                } else if (item.kmlPlacemark != null) {
                    // Builds a File from the repository's icon path for this placemark;
                    // kmlPlacemark was checked non-null just above.
                    val workingFile = File(
                        MyDrawingsRepository.getKmlPlacemarkIconUri(
                            context,
                            item.kmlPlacemark!!
                        )
                    )

                    AsyncImage(
                        model = workingFile,
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight(),
                        contentDescription = null
                    )
                } else {
                    // The default icon path is iconsPath, the placemark icon id, an underscore
                    // suffix and .png. decodeFile yields null when the file is missing or cannot
                    // be decoded, leaving no bitmap to show.
                    AsyncImage(
                        model = BitmapFactory.decodeFile(
                            FileHelper.getLocalFileUriString(
                                EarthEnvironment.iconsPath
                                        + MyDrawingsRepository.getPlacemarkIconId(
                                    "ic_mark2_icon"
                                ) + "_" + "#008ddf" + ".png"
                            )
                        ),
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight(),
                        contentDescription = null
                    )
                }
            }
            // Inner controls are shown only when not dragging, animating in and out as the drag
            // state changes.
            AnimatedVisibility(
                visible = !dragging,
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                ReorderItemInnerContent(vm = vm, index)
            }
        }
    }
}
