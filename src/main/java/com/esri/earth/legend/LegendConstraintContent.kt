/*
 * Builds the contents of a constraint-based legend bottom sheet and records the resulting
 * constraints. When invoked, it marks the content as composed, resets the shared
 * ConstraintLayoutScope, and declares a drag bar, a close button and one body chosen by view-model
 * state: a loading holder, an empty-legend message, or a lazy list of legends. After composition,
 * a SideEffect snapshots the scope's container as a RawConstraintSet. The first snapshot fills
 * both start and end, and every later snapshot is sent through the channel, so start and end must
 * be shared with whoever reads that channel.
 */
package com.esri.earth.legend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState
import kotlinx.coroutines.channels.Channel

/**
 * Holds the layout state shared with the surrounding constraint host (tracker, source ref, scope,
 * channel, start/end sets), plus the legend view model, a drag flag fixed for this instance, and
 * the sheet state.
 */
class LegendConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val viewModel: LegendViewModel,
    private val isDragStarted: Boolean,
    private val scaffoldState: BottomSheetScaffoldState
) {
    /**
     * Meant to be called from a composable context as the layout's content. It rebuilds every
     * constraint from scratch on each recomposition.
     */
    @Composable
    operator fun invoke() {
        // Writing the tracker on every pass lets anything observing that state notice that the
        // content recomposed.
        contentTracker.value = Unit
        compositionSource.let {
            // Only an Unknown source is upgraded to Content, so a source that was already set
            // elsewhere is left as it is.
            if (it.value == CompositionSource.Unknown) {
                it.value = CompositionSource.Content
            }
        }
        // Clearing the scope first stops refs and constraints from the previous pass from piling
        // up, so createRefs below yields a fresh set.
        scope.reset()
        // Five refs are created every time, but each branch below constrains only one of
        // noLegendColumn, legendListContainer or dragBarContainer; the other two stay unused for
        // that pass.
        val (dragBar, dragCloseIcon, noLegendColumn, legendListContainer, dragBarContainer) = scope.createRefs()

        // The dimensions are resolved here because dimensionResource is composable and cannot be
        // called inside the non-composable constrainAs blocks.
        val dragBarSpaceTopMargin = dimensionResource(id = R.dimen.dp_6)
        val dragCloseIconSpaceEnd = dimensionResource(id = R.dimen.dp_8)
        val dragCloseIconStart = dimensionResource(id = R.dimen.dp_10)
        val dragCloseIconTop = dimensionResource(id = R.dimen.dp_12)
        val noLegendShowCenterTop = dimensionResource(id = R.dimen.dp_16)
        val progressBarTop = dimensionResource(id = R.dimen.dp_32)
        val legendListContainerTop = dimensionResource(id = R.dimen.dp_73)

        Spacer(
            modifier = with(scope) {
                Modifier
                    .width(dimensionResource(id = R.dimen.dp_48))
                    .height(dimensionResource(id = R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
                    .background(colorResource(id = R.color.drag_bar))
                    .constrainAs(dragBar) {
                        // The drag bar is centred across the parent, and its top margin comes from
                        // the dp_8 resource held in dragCloseIconSpaceEnd.
                        top.linkTo(parent.top, margin = dragCloseIconSpaceEnd)
                        centerHorizontallyTo(parent)
                    }
            },

            )
        Box(
            modifier = with(scope) {
                Modifier
                    .width(dimensionResource(id = R.dimen.dp_24))
                    .height(dimensionResource(id = R.dimen.dp_24))
                    .constrainAs(dragCloseIcon) {
                        top.linkTo(parent.top, margin = dragCloseIconStart)
                        // This pins the 24-unit close box to the top-right corner, using the dp_10
                        // resource from the top and the dp_6 resource from the end.
                        end.linkTo(parent.end, margin = dragBarSpaceTopMargin)
                    }
                    .clickable { viewModel.cleanLegendList() }
            },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_icon),
                contentDescription = null,
                Modifier.width(dimensionResource(id = R.dimen.dp_12))
                    .height(dimensionResource(id = R.dimen.dp_12)),
                contentScale = ContentScale.FillBounds
            )
        }
        // isLoading is read through its value, so a change in loading state recomposes this
        // content and swaps the body.
        if (viewModel.isLoading.value) {
            LegendItemHolder(
                with(scope) {
                    Modifier.wrapContentHeight().constrainAs(legendListContainer) {
                        top.linkTo(parent.top, margin = progressBarTop)
                        start.linkTo(parent.start, margin = noLegendShowCenterTop)
                        end.linkTo(parent.end, margin = noLegendShowCenterTop)
                    }
                }
            )
        } else {
            // when result list is empty && dragSheet is not open.
            if (viewModel.legendList.isEmpty() && !isDragStarted) {
                Column(
                    modifier = with(scope) {
                        Modifier.wrapContentSize().constrainAs(noLegendColumn) {
                            top.linkTo(parent.top, margin = legendListContainerTop)
                            centerHorizontallyTo(parent)
                        }
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_nolegend_icon),
                        contentDescription = null,
                        Modifier.width(dimensionResource(id = R.dimen.dp_78))
                            .height(dimensionResource(id = R.dimen.dp_55)),
                        contentScale = ContentScale.FillBounds
                    )
                    Text(
                        text = stringResource(R.string.no_legend),
                        Modifier
                            .padding(top = dimensionResource(id = R.dimen.dp_16))
                            .wrapContentSize(),
                        color = colorResource(id = R.color.no_select_font),
                        fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
                        textAlign = TextAlign.Center,
                        lineHeight = dpToSp(dimensionResource(id = R.dimen.dp_21)),
                        style = EarthComposeTheme.typography.avenir_medium
                    )
                }
            } else {
                LazyColumn(
                    modifier = with(scope) {
                        Modifier.constrainAs(dragBarContainer) {
                            // The list's top follows the close icon's bottom rather than the
                            // parent, so moving the icon moves the list with it.
                            top.linkTo(dragCloseIcon.bottom, margin = dragCloseIconStart)
                            start.linkTo(parent.start, margin = noLegendShowCenterTop)
                            end.linkTo(parent.end, margin = noLegendShowCenterTop)
                        }
                    },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The LazyListScope receiver is passed explicitly, so LegendListContent adds
                    // its items straight into this column.
                    LegendListContent(viewModel).invoke(this)
                }
            }
        }
        // SideEffect runs only after a composition succeeds, so the container already holds every
        // constraint declared above.
        SideEffect {
            val container = scope.containerObject
            // Cloning the container keeps the captured set fixed even after the next reset()
            // changes the scope.
            val currentSet = RawConstraintSet(container.clone())
            // On the first pass both values are null, so start is set and end points to the same
            // object. Every later pass sends its set instead. trySend never suspends, and it drops
            // the set if the channel cannot take it.
            if (start.value != null && end.value != null) {
                channel.trySend(currentSet)
            } else {
                start.value = currentSet
                end.value = start.value
            }
        }
    }


}
