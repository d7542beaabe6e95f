/*
 * Shows a bottom sheet that lists the sub-layers of the entity held by a SubLayerViewModel as an
 * expandable tree, with visibility toggles, icons and names. BottomSheetSubLayerContainers creates
 * the view model and the scaffold, whose heights come from the model's pixel values, and hands the
 * model to SubLayerContent. SubLayerContent draws a drag bar, a back row that calls model.exit(),
 * and a LazyColumn of the group's subList. Each row is drawn by SubLayerItem, which calls itself
 * for its children when expanded. Visibility taps travel up through one shared callback to
 * model.changeNodeVisible, and name taps call model.flyToNode.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FabPosition
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.kmlsublayer.KmlSubLayerEntity
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.viewmodel.SubLayerViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel.Companion.createViewModelWithParameter
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffold
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetState

/**
 * Needs a LocalViewModelStoreOwner in composition, because the result of the let is cast straight
 * to SubLayerViewModel and a null owner gives no value to cast.
 */
@Composable
fun BottomSheetSubLayerContainers() {
    val mContext = LocalContext.current
    // The sheet opens half expanded, so the first height the user sees is the one passed as
    // sheetHalfExpandedHeight below.
    val state =
        rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(initialValue = BottomSheetValue.HalfExpanded)
        )
    val model =
        LocalViewModelStoreOwner.current?.let { createViewModelWithParameter(it, SubLayerViewModel(mContext)) } as SubLayerViewModel
    // MIN_HEIGHT and MIDDLE_HEIGHT are pixel values run through PackTools.px2dip and then used as
    // dp for the peek and half-expanded heights. The sheet shape has zero corners and every sheet
    // colour is transparent, so only SubLayerContent's own rounded background is visible. The body
    // lambda and the floating button are empty, so the sheet is the only visible content.
    BottomSheetScaffold(
        modifier = Modifier,
        sheetContent = { SubLayerContent(model) },
        scaffoldState = state,
        sheetPeekHeight = PackTools.px2dip(mContext, model.MIN_HEIGHT.toFloat()).dp,
        sheetHalfExpandedHeight = PackTools.px2dip(mContext, model.MIDDLE_HEIGHT.toFloat()).dp,
        sheetShape = ShapeDefaults.Large.copy(CornerSize(0f)),
        sheetBackgroundColor = colorResource(id = R.color.transparent),
        sheetContentColor = colorResource(id = R.color.transparent),
        floatingActionButton = {},
        floatingActionButtonPosition = FabPosition.End,
        backgroundColor = colorResource(id = R.color.transparent),
        contentColor = colorResource(id = R.color.transparent)
    ) {}
}

/**
 * Fixes the column height to the model's MAX_HEIGHT, converted from pixels the same way as the
 * scaffold heights. It clips only the top corners to 8dp, which gives the sheet its rounded look
 * over the transparent scaffold.
 */
@Composable
private fun SubLayerContent(model: SubLayerViewModel) {
    val mContext = LocalContext.current
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(
                    PackTools.px2dip(
                        mContext,
                        model.MAX_HEIGHT
                    ).dp
                )
                .clip(
                    RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.dp_8),
                        topEnd = dimensionResource(id = R.dimen.dp_8)
                    )
                )
                .background(EarthComposeTheme.colors.mainBackground)
                .focusable(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 顶部工具栏+拖拽条
        Spacer(
            modifier =
                Modifier
                    .padding(top = dimensionResource(id = R.dimen.dp_8))
                    .width(dimensionResource(id = R.dimen.dp_48))
                    .height(dimensionResource(id = R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
                    .background(colorResource(id = R.color.drag_bar))
        )
        // The click handler is on the whole row, so a tap on the chevron or on the title both call
        // model.exit().
        Row(
            modifier =
                Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_12),
                        top = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16)
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickableNoRippleLimit {
                        model.exit() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier =
                    Modifier
                        .width(dimensionResource(id = R.dimen.dp_16))
                        .height(dimensionResource(id = R.dimen.dp_16)),
                contentScale = ContentScale.FillHeight,
                painter =
                    painterResource(
                        id = R.drawable.ic_chevron_left
                    ),
                contentDescription = null
            )
            // The title stays on one line and is cut with an ellipsis. Its font size is the 14dp
            // dimension turned into sp by dpToSp, so text scale follows the dimension resource.
            Text(
                modifier =
                    Modifier
                        .padding(start = dimensionResource(id = R.dimen.dp_8))
                        .fillMaxWidth()
                        .wrapContentHeight(),
                text = model.getTitle(),
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_demibold,
            )
        }
        // 列表
        LazyColumn(
            modifier =
                Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.dp_8),
                        end = dimensionResource(id = R.dimen.dp_16)
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
        ) {
            // When the model has no entity the list stays empty. Each top-level element is cast to
            // EarthGroupLayerEntity, so every entry in group.subList must be of that type or the
            // cast throws.
            model.entity?.let { group ->
                items(group.subList) {
                    // Every row gets the same callback, and SubLayerItem passes it on to its
                    // children, so a visibility tap at any depth ends in model.changeNodeVisible.
                    SubLayerItem(model, it as EarthGroupLayerEntity) { changeNode ->
                        //更新当前的节点显隐状态
                        model.changeNodeVisible(changeNode)
                    }
                }
            }
        }
    }
}

/**
 *
 * 子项
 */
@Composable
internal fun SubLayerItem(model: SubLayerViewModel, layerEntity: EarthLayerEntity, onVisibleChanged: (EarthGroupLayerEntity) -> Unit) {
    val mContext = LocalContext.current
    // A KmlSubLayerEntity is used as it is. Any other entity is cast to EarthGroupLayerEntity and
    // gets a LaunchedEffect keyed on Unit, so fetchIconRes runs once each time the row enters
    // composition. It runs again if the LazyColumn disposes the row and later composes it anew.
    val nodeEntity =
        if (layerEntity is KmlSubLayerEntity) layerEntity else {
            layerEntity as EarthGroupLayerEntity
            layerEntity.apply {
                LaunchedEffect(key1 = Unit) {
                    fetchIconRes(mContext)
                }
            }
        }
    // Indentation grows with depth: the arrow starts at 31, 50 or 77dp for levels 1, 2 and 3, and
    // at 12dp for any other level. The icon margins below are always 24dp larger (for example 55 -
    // 31), which is the 16dp arrow plus an 8dp gap, so the icon lines up whether or not the arrow
    // is drawn.
    val leftArrowMargin = when (nodeEntity.level) {
        1 -> dimensionResource(id = R.dimen.dp_31)
        2 -> dimensionResource(id = R.dimen.dp_50)
        3 -> dimensionResource(id = R.dimen.dp_77)
        else -> dimensionResource(id = R.dimen.dp_12)
    }
    val leftIconMargin = when (nodeEntity.level) {
        1 -> dimensionResource(id = R.dimen.dp_55)
        2 -> dimensionResource(id = R.dimen.dp_74)
        3 -> dimensionResource(id = R.dimen.dp_101)
        else -> dimensionResource(id = R.dimen.dp_36)
    }
    // Expanded or collapsed state starts collapsed and lives in this composition slot only, so it
    // resets when the row leaves composition.
    val state = remember {
        mutableStateOf(false)
    }
    val hasChild = nodeEntity.subList.isNotEmpty()
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(), horizontalAlignment = Alignment.Start
    ) {
        ConstraintLayout(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(height = dimensionResource(R.dimen.dp_40))
        ) {
            val (leftArrow, leftIcon, centerText, rightCheckBox) = createRefs()
            val horizontalMargin = dimensionResource(R.dimen.dp_8)
            // The arrow is drawn only for nodes with children. A tap flips the expanded state only
            // below level 3, so a level-3 node shows the right-pointing arrow but never opens.
            if (hasChild) Image(
                modifier =
                    Modifier
                        .width(dimensionResource(R.dimen.dp_16))
                        .height(dimensionResource(R.dimen.dp_16))
                        .constrainAs(leftArrow) {
                            start.linkTo(anchor = parent.start, margin = leftArrowMargin)
                            top.linkTo(anchor = parent.top)
                            bottom.linkTo(anchor = parent.bottom)
                        }.clickableNoRippleLimit {
                            if (hasChild && nodeEntity.level < 3)
                                state.value =
                                    !state.value
                        },
                contentScale = ContentScale.Fit,
                painter =
                    painterResource(
                        id = if (state.value) R.drawable.ic_sublayer_down_icon else R.drawable.ic_sublayer_right_icon
                    ),
                contentDescription = null,
            )
            // The eye icon reads isVisibility.value, so the row redraws when the model changes
            // that state. A tap does not flip anything here; it only hands the node to
            // onVisibleChanged.
            Image(
                modifier =
                    Modifier
                        .width(dimensionResource(R.dimen.dp_16))
                        .height(dimensionResource(R.dimen.dp_16))
                        .constrainAs(rightCheckBox) {
                            top.linkTo(anchor = parent.top)
                            end.linkTo(anchor = parent.end)
                            bottom.linkTo(anchor = parent.bottom)
                        }.clickableNoRippleLimit { onVisibleChanged.invoke(nodeEntity) },
                contentScale = ContentScale.Fit,
                painter =
                    painterResource(
                        id = if (nodeEntity.isVisibility.value) R.drawable.ic_visiable_icon else R.drawable.ic_nottosee_icon
                    ),
                contentDescription = null,
            )
            // Coil loads whatever nodeEntity.icon.value holds. For group entities this is the
            // value that fetchIconRes fills in, and the image updates when that state changes.
            AsyncImage(
                modifier =
                    Modifier
                        .width(dimensionResource(R.dimen.dp_16))
                        .height(dimensionResource(R.dimen.dp_16))
                        .constrainAs(leftIcon) {
                            start.linkTo(anchor = parent.start, margin = leftIconMargin)
                            top.linkTo(anchor = parent.top)
                            bottom.linkTo(anchor = parent.bottom)
                        },
                contentScale = ContentScale.Fit,
                model = nodeEntity.icon.value,
                contentDescription = null
            )
            // fillToConstraints stretches the text between the icon and the eye toggle, with 8dp
            // on each side, so a long name ends in an ellipsis instead of running under the
            // toggle. The row shows the node's name unless it is empty or equals the string
            // "null", and otherwise falls back to layerName.value. Tapping the text calls
            // model.flyToNode for this node.
            Text(
                modifier =
                    Modifier
                        .wrapContentHeight()
                        .constrainAs(centerText) {
                            width = Dimension.fillToConstraints
                            start.linkTo(anchor = leftIcon.end, margin = horizontalMargin)
                            top.linkTo(anchor = parent.top)
                            end.linkTo(anchor = rightCheckBox.start, margin = horizontalMargin)
                            bottom.linkTo(anchor = parent.bottom)
                        }.clickableNoRippleLimit { model.flyToNode(nodeEntity) },
                text = if (nodeEntity.name.isNotEmpty() && !StringHelper.equals("null", nodeEntity.name)) nodeEntity.name else nodeEntity.layerName.value,
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular,
            )
        }
        // Children are composed directly inside this Column, not as LazyColumn items, so an
        // expanded subtree is composed in full. The level check repeats the arrow's rule, which
        // stops the tree from going below level 3.
        if (state.value && nodeEntity.subList.isNotEmpty() && nodeEntity.level < 3)
            nodeEntity.subList.forEach {
                // Children are passed as plain EarthLayerEntity. The cast at the top of this
                // function then keeps KML nodes as they are and treats every other child as a
                // group entity.
                SubLayerItem(model, it, onVisibleChanged)
            }
    }
}
