/*
 * Shows map legends in a Compose bottom sheet. LegendView gets a LegendViewModel through
 * BaseViewModel, asks it for the visible layer legends, and passes it to LegendSheet. LegendSheet
 * hosts a scaffold that starts half expanded and whose heights come from the model's pixel values,
 * and it tracks whether a drag is in progress. LegendContent then shows one of three things: a
 * pulsing placeholder while the model is loading, an empty-state picture when there are no
 * legends, or a lazy list of groups. Each group can fold its legends away with an arrow, and each
 * legend lists rows of symbol bitmaps with names.
 */
package com.esri.earth.legend

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FabPosition
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffold
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.rememberBottomSheetState

@Composable
fun LegendView() {
    val context = LocalContext.current
    // The cast needs a ViewModelStoreOwner in the composition. If there is none, the let yields
    // null and the cast fails. A new LegendViewModel(context) is built as the argument on every
    // composition of LegendView, whatever the helper then returns.
    val legendViewModel =
        LocalViewModelStoreOwner.current?.let {
            BaseViewModel.createViewModelWithParameter(it, LegendViewModel(context))
        } as LegendViewModel
    // Reads the visible layer legend list before showing the sheet
    legendViewModel.getVisibleLayerLegendList()
    // The legend list request above runs again on every recomposition of LegendView, not only the
    // first.
    LegendSheet(legendViewModel)
}

@Composable
fun LegendSheet(viewModel: LegendViewModel) {
    val context = LocalContext.current
    val scaffoldState =
        rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.HalfExpanded)
        )
    // Remembered across recompositions and passed down as a plain Boolean, so LegendContent can
    // hide its empty-state picture while the sheet is being dragged.
    val isDragStarted = remember { mutableStateOf(false) }
    // Copying with CornerSize(0f) makes all four corners square. LegendContent rounds only its own
    // top corners with clip instead.
    val sheetShape = ShapeDefaults.Large.copy(CornerSize(0f))
    // The scaffold body, the floating button slot and all background and content colors are empty
    // or transparent, so only the sheet itself draws anything.
    BottomSheetScaffold(sheetContent = {
        LegendContent(
            isDragStarted.value,
            scaffoldState,
            viewModel
        )
    },
        modifier = Modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = PackTools.px2dip(context, viewModel.MIN_HEIGHT).dp,
        sheetHalfExpandedHeight = PackTools.px2dip(context, viewModel.MIDDLE_HEIGHT).dp,
        sheetShape = sheetShape,
        sheetBackgroundColor = colorResource(id = R.color.transparent),
        sheetContentColor = colorResource(id = R.color.transparent),
        onDragStart = {
            isDragStarted.value = true
        },
        onDragEnd = {
            isDragStarted.value = false
        },
        floatingActionButton = {},
        floatingActionButtonPosition = FabPosition.End,
        backgroundColor = colorResource(id = R.color.transparent),
        contentColor = colorResource(id = R.color.transparent),
        content = {})
}

@Composable
private fun LegendContent(
    isDragStarted: Boolean,
    state: BottomSheetScaffoldState,
    model: LegendViewModel
) {
    val context = LocalContext.current
    // The content has a fixed height of MAX_HEIGHT converted to dp, and the clip gives only the
    // top two corners an 8dp radius. Because the clip comes before the background, the background
    // also ends at those rounded corners.
    ConstraintLayout(modifier =
    Modifier
        .fillMaxWidth()
        .height(PackTools.px2dip(context, model.MAX_HEIGHT).dp)
        .clip(
            RoundedCornerShape(
                dimensionResource(R.dimen.dp_8),
                dimensionResource(R.dimen.dp_8),
                0.dp,
                0.dp
            )
        )
        .background(EarthComposeTheme.colors.mainBackground)
        .focusable()) {
        // Five references are made, but each composition uses only one of itemHolder, noLegend and
        // legendList, depending on the branch taken below.
        val (dragBar, closeIcon, noLegend, itemHolder, legendList) = createRefs()
        // Dimensions are read here, in composable scope, because the constrainAs lambdas are not
        // composable and cannot call dimensionResource themselves.
        val dp6 = dimensionResource(R.dimen.dp_6)
        val dp8 = dimensionResource(R.dimen.dp_8)
        val dp10 = dimensionResource(R.dimen.dp_10)
        val dp12 = dimensionResource(R.dimen.dp_12)
        val dp16 = dimensionResource(R.dimen.dp_16)
        val dp32 = dimensionResource(R.dimen.dp_32)
        val dp73 = dimensionResource(R.dimen.dp_73)
        // A 48 by 6 dp rounded grip bar sits 8dp below the top edge. It gets a top constraint
        // only.
        Spacer(modifier = Modifier
            .width(dimensionResource(R.dimen.dp_48))
            .height(dimensionResource(R.dimen.dp_6))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
            .background(colorResource(R.color.drag_bar))
            .constrainAs(dragBar) {
                top.linkTo(parent.top, dp8)
            })
        // A 24dp touch target sits 10dp from the top and 6dp from the end, with the 12dp close
        // image centered inside it, so taps land on a larger area than the icon.
        Box(modifier = Modifier
            .width(dimensionResource(R.dimen.dp_24))
            .height(dimensionResource(R.dimen.dp_24))
            .constrainAs(closeIcon) {
                top.linkTo(parent.top, dp10)
                end.linkTo(parent.end, dp6)
            }
            .clickable {
                // Each tap builds the exit action for this model and calls it at once.
                LegendContentExitAction(model)()
            },
            contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.ic_close_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_12))
                    .height(dimensionResource(R.dimen.dp_12)),
                contentScale = ContentScale.FillBounds
            )
        }
        // Loading is checked first, so the placeholder appears even if an older legend list is
        // still held.
        if (model.isLoading.value){
            LegendItemHolder(Modifier.wrapContentHeight().constrainAs(itemHolder) {
                start.linkTo(parent.start, dp16)
                top.linkTo(parent.top, dp32)
            })
        }else{
            // The empty state appears only when the list is empty and no drag is in progress.
            // While an empty sheet is dragged, the else branch renders a LazyColumn with no items,
            // so the picture disappears during the drag.
            if (model.legendList.isEmpty() && !isDragStarted) {
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .constrainAs(noLegend) {
                            // The empty-state column is 73dp below the top and centered between
                            // the parent's edges.
                            top.linkTo(parent.top, dp73)
                            centerHorizontallyTo(parent)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_nolegend_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_55)),
                        contentScale = ContentScale.FillBounds
                    )
                    Text(
                        text = stringResource(R.string.no_legend),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.dp_16))
                            .wrapContentSize(),
                        color = colorResource(R.color.no_select_font),
                        fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                        textAlign = TextAlign.Center,
                        lineHeight = dimensionResource(R.dimen.dp_21).dpToSp(),
                        style = EarthComposeTheme.typography.avenir_medium,
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.constrainAs(legendList) {
                        start.linkTo(parent.start, dp16)
                        // The list is anchored 10dp below the close icon's bottom rather than to
                        // the parent. This keeps it clear of the icon row even though it has no
                        // end constraint.
                        top.linkTo(closeIcon.bottom, dp10)
                    },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Items have no keys, so each one is tracked by its position in
                    // model.legendList.
                    items(model.legendList) { data ->
                        LegendGroupView(data)
                    }
                }
            }
        }
    }
}

@Composable
internal fun LegendGroupView(data: LegendGroup) {
    // Every group starts expanded. The flag lives in plain remember inside a lazy item, so a group
    // that scrolls out of composition and comes back starts expanded again.
    val listVisible = remember {
        mutableStateOf(true)
    }
    Column(
        modifier = Modifier
            .padding(
                top = dimensionResource(R.dimen.dp_12)
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            val (title, arrow) = createRefs()
            val dp4 = dimensionResource(R.dimen.dp_4)
            // The down arrow is shown while the legends are visible and the up arrow while they
            // are folded away.
            Image(
                painter = painterResource(
                    if (listVisible.value) R.drawable.ic_arrow_down_icon else R.drawable.ic_arrow_up_icon
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_18))
                    .height(dimensionResource(R.dimen.dp_16))
                    .constrainAs(arrow) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .clickableNoRippleLimit {
                        // Flipping the flag recomposes this group only, which changes both the
                        // arrow image and whether the legend loop below runs.
                        listVisible.value = !listVisible.value
                    },
                contentScale = ContentScale.Inside,
            )
            // The title is linked to the parent's start and to 4dp before the arrow. Its width
            // wraps its content, so under ConstraintLayout's default bias it is centered in that
            // span rather than pinned to the start.
            Text(
                text = data.layerName,
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        end.linkTo(arrow.start, dp4)
                    },
                color = colorResource(R.color.content),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                lineHeight = dimensionResource(R.dimen.dp_16).dpToSp(),
                style = EarthComposeTheme.typography.avenir_bold,
            )
        }
        // All of a group's legends are composed in a plain loop inside one lazy item, so a large
        // group is laid out all at once instead of lazily.
        if (listVisible.value) {
            for (legendData in data.legendList) {
                LegendItemView(legendData)
            }
        }
    }
}

@Composable
private fun LegendItemView(data: Legend) {
    // A legend with no items renders nothing at all, including its sub-layer and field names.
    if (data.itemList.isNotEmpty()) {
        Column(
            modifier = Modifier
                .padding(
                    top = dimensionResource(id = R.dimen.dp_8)
                )
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The sub-layer name and the field name are each skipped when StringHelper reports
            // them null or empty. The field name keeps its own 8dp top padding even when no
            // sub-layer name is shown above it.
            if (StringHelper.isNotNullOrEmpty(data.subLayerName)) {
                Text(
                    text = data.subLayerName,
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                    lineHeight = dimensionResource(R.dimen.dp_16).dpToSp(),
                    style = EarthComposeTheme.typography.avenir_medium,
                )
            }
            if (StringHelper.isNotNullOrEmpty(data.fieldName)) {
                Text(
                    text = data.fieldName,
                    modifier = Modifier.padding(
                        top = dimensionResource(R.dimen.dp_8)
                    ),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(R.dimen.dp_12).dpToSp(),
                    lineHeight = dimensionResource(R.dimen.dp_16).dpToSp(),
                    style = EarthComposeTheme.typography.avenir_regular,
                )
            }
            for (item in data.itemList) {
                LegendItemSymbol(item)
            }
        }
    }
}

@Composable
private fun LegendItemSymbol(data: LegendItem) {
    Row(
        modifier = Modifier
            .padding(
                top = dimensionResource(if (data.isGradientBreak) R.dimen.dp_1 else R.dimen.dp_6)
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            bitmap = data.symbol.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .widthIn(min = dimensionResource(R.dimen.dp_30))
                .heightIn(min = dimensionResource(R.dimen.dp_20)),
            contentScale = ContentScale.Inside
        )
        Text(
            text = data.name,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.dp_8)
            ),
            color = colorResource(R.color.legend_item),
            fontSize = dimensionResource(R.dimen.dp_12).dpToSp(),
            lineHeight = dimensionResource(R.dimen.dp_14).dpToSp(),
            style = EarthComposeTheme.typography.avenir_regular
        )

    }
}

@Composable
private fun LegendItemHolder(modifier: Modifier) {
    // The alpha moves linearly from 0.3 to 1 over 700ms and then back, because RepeatMode.Reverse
    // makes a full pulse last 1400ms.
    val infiniteTransition = rememberInfiniteTransition()
    val legendItemHolderAlpha by infiniteTransition.animateFloat(
        initialValue = 0.3F,
        targetValue = 1F,
        animationSpec = infiniteRepeatable(
            tween(700, easing = LinearEasing),
            RepeatMode.Reverse,
        )
    )
    LazyColumn(modifier = modifier) {
        // Five fixed rows, each 20dp tall with 8dp above it, all read the same animated alpha, so
        // they fade in and out together.
        items(5) {
            // Pulsing placeholder row shown while the legend is loading
            Spacer(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_8))
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_20))
                    .alpha(legendItemHolderAlpha)
                    .background(colorResource(R.color.drag_bar))
            )
        }
    }
}
