/*
 * Renders the tour editor's bottom panel: a long-press reorderable horizontal row of the selected
 * graphic's tour actions, with a bottom area that swaps between an edit sheet and a delete drop
 * target. Moves reported by the reorder state go straight to the view model. While an item is
 * dragged, its on-screen x position is compared with a band around the screen centre, and the last
 * index found inside that band is removed once the drag ends. The isDragging, isDeleted and
 * deleteItemIndex states link the pointer callback, the item layout callbacks and the drag-end
 * handler, and they decide which bottom area is visible.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.tour.drag.ReorderableItem
import com.esri.earth.tour.drag.detectReorderAfterLongPress
import com.esri.earth.tour.drag.rememberReorderableLazyListState
import com.esri.earth.tour.drag.reorderable
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.pxToDp

/*
 * Horizontal reorderable list of the current graphic's tour actions. Dragging an
 * item into the middle zone of the screen marks it for deletion when the drag ends.
 */
@Composable
internal fun HorizontalReorderList(
    model: MyToursViewModel,
    modifier: Modifier = Modifier,
    onItemClick: (Int) -> Unit,
) {
    // Flipped by the inner item layout callback each time that item's x position falls in the
    // band, but no code in this composable reads it.
    val isDeleting = remember { mutableStateOf(false) }
    // True while the dragged item's position lies in the delete band; it selects the delete icon
    // and is one of the two conditions that gate removal in onDragEnd.
    val isDeleted = remember { mutableStateOf(false) }
    val isDragging = remember { mutableStateOf(false) }
    // A value of -1 means no item is marked; any value of 0 or more is the index that onDragEnd
    // removes.
    var deleteItemIndex by remember { mutableStateOf(-1) }
    var curIndex by remember { mutableStateOf(0) }

    // The reorder state forwards each move to the view model as it happens, so the list order is
    // already updated when onDragEnd runs and only deletion is left to do there.
    val reorderableLazyListState = rememberReorderableLazyListState(
        onMove = { from, to ->
            model.currentGraphicBean?.let { graphicBean ->
                model.moveItem(graphicBean,from, to)
            }
        },
        onDragEnd = { startIndex, endIndex ->
            isDragging.value = false
            if (isDeleted.value && deleteItemIndex >= 0) {
                // Removal and the reset to -1 both happen only when a graphic is selected; the
                // reset keeps a later drag from removing the same index again.
                model.currentGraphicBean?.let { graphicBean ->
                    model.removeItem(graphicBean,deleteItemIndex)
                    deleteItemIndex = -1
                }
            }
        }
    )

    val context = LocalContext.current
    // This value is half the screen width, that is, the horizontal centre, so the band below is
    // centred on the screen.
    val screenWidth = PackTools.getScreenWidth(context).pxToDp() / 2
    // Horizontal bounds of the delete zone around the screen centre
    val middleLeft = screenWidth - dimensionResource(R.dimen.dp_80)
    // For example, with a centre of 200 dp and dp_80 resolving to 80 dp, the band runs from 120 to
    // 280 dp.
    val middleRight = screenWidth + dimensionResource(R.dimen.dp_80)
    val buttonSize = dimensionResource(R.dimen.dp_48)
    val defaultPadding = dimensionResource(R.dimen.dp_16)
    val smallPadding = dimensionResource(R.dimen.dp_8)
    val mediumPadding = dimensionResource(R.dimen.dp_12)
    val marginStart = dimensionResource(R.dimen.dp_14)
    // Pixels per dp, used to turn root pixel positions into the dp units of the band bounds.
    val density = LocalDensity.current.density
    var curIndexXValue by remember { mutableStateOf(0) }

    // The background and the clip use the same top-rounded shape, so children are cut to the same
    // corners the background paints.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_165))
            .background(
                color = colorResource(R.color.main_background).copy(alpha = 0.85f),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6), dimensionResource(R.dimen.dp_6), 0.dp, 0.dp)
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6), dimensionResource(R.dimen.dp_6), 0.dp, 0.dp)),
        contentAlignment = Alignment.TopCenter
    ) {
        // A fixed-height strip in a different colour drawn behind the top of the row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_68))
                .background(colorResource(R.color.tour_editor_background))
                .align(Alignment.TopStart)
        )
        // Shown only while a drag is active; the opposite condition on the edit sheet below makes
        // the two bottom areas mutually exclusive.
        AnimatedVisibility(
            visible = isDragging.value,
            modifier = Modifier
                .align(Alignment.BottomCenter),
            enter = fadeIn() + scaleIn(
                animationSpec = spring(
                    stiffness = Spring.StiffnessMedium
                ),
                initialScale = 0f,
                transformOrigin = TransformOrigin.Center
            ),
            exit = fadeOut() + scaleOut(
                animationSpec = spring(
                    stiffness = Spring.StiffnessHigh
                ),
                targetScale = 0f,
                transformOrigin = TransformOrigin.Center
            ),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_97))
                    .align(Alignment.Center)
                    .background(colorResource(R.color.transparent))
                    .align(Alignment.BottomCenter)
                    .offset(y = -dimensionResource(R.dimen.dp_8)),
                contentAlignment = Alignment.Center
            ){
                // Shows the delete icon while the dragged item is inside the band and the
                // collection icon otherwise.
                Image(
                    painter = painterResource(id = if(isDeleted.value) R.mipmap.delete_tour_item_icon else R.mipmap.tour_collection_icon_n),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_60))
                        .zIndex(0.0f),
                )
            }
        }

        // The row shares the reorder state's listState, so the drag handling and the row scroll
        // see the same positions. A drag starts only after a long press.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .then(Modifier.reorderable(reorderableLazyListState){ currentIndexPointer ->
                    curIndexXValue = currentIndexPointer.position.x.toInt()
                    // Setting this hides the edit sheet and shows the drop target; onDragEnd sets
                    // it back to false.
                    isDragging.value = true
                })
                .detectReorderAfterLongPress(reorderableLazyListState),
            state = reorderableLazyListState.listState,
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_0)),
        ) {
            // The item's own key is the list key, so it must be unique and stable within the list;
            // equal keys would repeat, which LazyRow rejects. The `!!` throws if no graphic is
            // selected while this list is composed.
            itemsIndexed(
                items = model.currentGraphicBean!!.tourActionEntityList,
                key = { _, item -> item.key!! },
            ) { index, item ->
                ReorderableItem(reorderableLazyListState, key = item.key) { dragging ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = marginStart, end = 0.dp)
                            .onGloballyPositioned { layoutCoordinates ->
                                // only the dragged item marks itself for deletion
                                if (!dragging) return@onGloballyPositioned
                                // For example, an x of 550 px at density 2.75 gives 200 dp, which
                                // is inside 120 to 280, so this index is marked. A later position
                                // outside the band clears isDeleted but leaves deleteItemIndex as
                                // it was, so only isDeleted decides whether removal happens.
                                if (layoutCoordinates.positionInRoot().x / density in middleLeft.value..middleRight.value) {
                                    // Uses the index from itemsIndexed at the time of this layout
                                    // pass. Because moves reorder the list as the drag goes on,
                                    // this is the item's current position.
                                    deleteItemIndex = index
                                    isDeleted.value = true
                                } else {
                                    isDeleted.value = false
                                }
                            }
                    ) {
                        // The index is looked up again in the live list with indexOf, which
                        // returns the first equal entry, or -1 if the item is no longer in the
                        // list.
                        HorizontalItemView(index = model.currentGraphicBean!!.tourActionEntityList.indexOf(item),
                            model = model,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .onGloballyPositioned { layoutCoordinates ->
                                    if (layoutCoordinates.positionInRoot().x in middleLeft.value..middleRight.value) {
                                        // The view is flipped on each layout pass inside the
                                        // range, not set to a fixed value, so its final state
                                        // depends on how many passes happened.
                                        if (isDeleting.value == false) {
                                            isDeleting.value = true
                                        } else {
                                            isDeleting.value = false
                                        }
                                    }
                                },
                            isSelected = false,
                            itemClick = { tourId, type, index ->
                                onItemClick(index)
                            }
                        )
                    }
                }
            }
        }
        // Slides in and out by its full height, which is the value passed to the offset lambdas.
        AnimatedVisibility(
            visible = !isDragging.value,
            modifier = Modifier
                .align(Alignment.BottomCenter),
            enter = slideInVertically(
                initialOffsetY = { it } // Slide IN from the BOTTOM
            ) + fadeIn(),
            exit = slideOutVertically(
                targetOffsetY = { it } // Slide OUT to the BOTTOM
            ) + fadeOut(),
        ) {
            // A fixed-height container laid out at the bottom of the panel, the same height as the
            // drop target area.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_97))
                    .background(colorResource(R.color.transparent))
                    .align(Alignment.BottomCenter)
                    .zIndex(2f),
            ) {
                Row(modifier = Modifier
                    .background(color = colorResource(R.color.default_background))
                ){
                    // Edit selections from the sheet are passed to onClassifyItemSelected,
                    // together with the current context and the same view model.
                    EditBottomSheet(
                        vm = model,
                        onEditCallback = {
                            onClassifyItemSelected(it, context, model)
                        },
                        modifier = Modifier
                    )
                }
            }
        }
    }
}
