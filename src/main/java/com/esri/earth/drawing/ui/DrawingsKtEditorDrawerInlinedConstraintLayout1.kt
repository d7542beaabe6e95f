/*
 * Composes the editor drawer body inside a shared ConstraintLayoutScope: a drag bar and close
 * button pinned to the top, then either the identify result list or a scrolling column of title,
 * type-specific menu and description fields. Each call marks contentTracker, resets the scope,
 * declares four references with their constraints, and after the composition is applied either
 * stores the scope in startState and endState or signals the channel. The caller must pass the
 * same scope, states and channel on every pass for this handoff to work. The view model supplies
 * showIdentifyResult, drawingType and the exitEditor action.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.geometryeditor.EarthSketchGeometryType

import kotlinx.coroutines.channels.Channel

/**
 * Content of the editor drawer's constraint layout: drag bar, close button and either the
 * identify result list or the scrollable editor for the current drawing type.
 */
internal class DrawingsKtEditorDrawerInlinedConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val startState: MutableState<Any?>,
    private val endState: MutableState<Any?>,
    private val viewModel: DrawingsViewModel,
    private val keyboardController: SoftwareKeyboardController?
) {
    @Composable
    operator fun invoke() {
        // Reassigning forces the layout's measure policy to pick up this composition pass
        contentTracker.value = Unit
        // The source moves from Unknown to Content only once, and no later pass in this code
        // changes it again.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clearing the scope before createRefs means each pass declares its references from
        // scratch, so the constraints match only the branch composed in this pass.
        scope.reset()
        with(scope) {
            // The four references are taken by position, and each pass constrains only three of
            // them, because identifyResultViewRef and scrollContainer belong to different
            // branches.
            val refs = createRefs()
            val dragBar: ConstrainedLayoutReference = refs.component1()
            val closeBtn: ConstrainedLayoutReference = refs.component2()
            val scrollContainer: ConstrainedLayoutReference = refs.component3()
            val identifyResultViewRef: ConstrainedLayoutReference = refs.component4()
            // These values come from the dp_6, dp_8, dp_10, dp_16 and dp_44 resources, so the
            // numbers in the names do not match: paddingStart8 is dp_6 and startMargin16 is dp_8.
            val paddingStart8: Dp = dimensionResource(id = R.dimen.dp_6)
            val startMargin16: Dp = dimensionResource(id = R.dimen.dp_8)
            val titleMarginTop: Dp = dimensionResource(id = R.dimen.dp_10)
            val pointEditorMargin: Dp = dimensionResource(id = R.dimen.dp_16)
            val toolBarHeight: Dp = dimensionResource(id = R.dimen.dp_44)
            val dragBarColor: Color = colorResource(id = R.color.drag_bar)
            // The drag bar is a 48 by 6 rounded strip. Linking both its start and end to the
            // parent centres it horizontally, and its top sits dp_8 below the parent's top.
            Spacer(
                modifier = Modifier.width(dimensionResource(id = R.dimen.dp_48))
                    .height(dimensionResource(id = R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_4)))
                    .background(dragBarColor)
                    .constrainAs(dragBar) {
                        top.linkTo(parent.top, margin = startMargin16)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            )
            // The 24 by 24 box is the touch target for a 12 by 12 icon. It sits dp_10 from the top
            // and dp_6 from the end, and tapping anywhere in it calls exitEditor.
            Box(
                modifier = Modifier.width(dimensionResource(id = R.dimen.dp_24))
                    .height(dimensionResource(id = R.dimen.dp_24))
                    .constrainAs(closeBtn) {
                        top.linkTo(parent.top, margin = titleMarginTop)
                        end.linkTo(parent.end, margin = paddingStart8)
                    }
                    .clickable(
                        onClick = { viewModel.exitEditor() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // FillBounds stretches the drawable to exactly 12 by 12, and the null
                // contentDescription gives the icon no accessibility label.
                Image(
                    painter = painterResource(id = R.drawable.ic_close_icon),
                    contentDescription = null,
                    modifier = Modifier.width(dimensionResource(id = R.dimen.dp_12))
                        .height(dimensionResource(id = R.dimen.dp_12)),
                    contentScale = ContentScale.FillBounds
                )
            }
            // Both branches start dp_44 below the parent's top, which leaves the band above for
            // the drag bar and close button. Only the chosen branch's reference gets constraints
            // in this pass.
            if (viewModel.showIdentifyResult.value) {
                IdentifyList(
                    Modifier.constrainAs(identifyResultViewRef) {
                        top.linkTo(parent.top, margin = toolBarHeight)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )
            } else {
                // The column scrolls vertically with a remembered state, so its position survives
                // recompositions as long as this branch stays composed.
                Column(
                    modifier = Modifier.constrainAs(scrollContainer) {
                        top.linkTo(parent.top, margin = toolBarHeight)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }.verticalScroll(
                        state = rememberScrollState(),
                        enabled = true,
                        reverseScrolling = false
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // For a Point, the title takes a full-width row with the point menu below it.
                    // For Polyline and Polygon, a 56 by 40 menu sits beside the title in one row.
                    // For any other type, the column shows only the description field.
                    if (viewModel.drawingType.value == EarthSketchGeometryType.Point) {
                        TitleTextField(
                            Modifier.padding(
                                start = dimensionResource(id = R.dimen.dp_16),
                                end = dimensionResource(id = R.dimen.dp_16)
                            ).fillMaxWidth().height(dimensionResource(id = R.dimen.dp_40)),
                            keyboardController
                        )
                        // The top padding of dp_16 separates the point menu from the 40-high title
                        // field above it.
                        PointEditorMenu(
                            Modifier.padding(
                                start = dimensionResource(id = R.dimen.dp_16),
                                top = dimensionResource(id = R.dimen.dp_16),
                                end = dimensionResource(id = R.dimen.dp_16)
                            ).fillMaxWidth().wrapContentHeight()
                        )
                    } else if (viewModel.drawingType.value == EarthSketchGeometryType.Polyline) {
                        // The title's start padding of dp_16 is the gap after the 56-wide polyline
                        // menu, and fillMaxWidth lets the title take the rest of the row.
                        Row(
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(id = R.dimen.dp_16),
                                    end = dimensionResource(id = R.dimen.dp_16)
                                )
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            PolylineEditorMenu(
                                Modifier.width(dimensionResource(id = R.dimen.dp_56))
                                    .height(dimensionResource(id = R.dimen.dp_40))
                            )
                            TitleTextField(
                                Modifier.padding(start = dimensionResource(id = R.dimen.dp_16))
                                    .fillMaxWidth()
                                    .height(dimensionResource(id = R.dimen.dp_40)),
                                keyboardController
                            )
                        }
                    } else if (viewModel.drawingType.value == EarthSketchGeometryType.Polygon) {
                        // This row matches the polyline row exactly, except that it holds the
                        // polygon menu.
                        Row(
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(id = R.dimen.dp_16),
                                    end = dimensionResource(id = R.dimen.dp_16)
                                )
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            PolygonEditorMenu(
                                Modifier.width(dimensionResource(id = R.dimen.dp_56))
                                    .height(dimensionResource(id = R.dimen.dp_40))
                            )
                            TitleTextField(
                                Modifier.padding(start = dimensionResource(id = R.dimen.dp_16))
                                    .fillMaxWidth()
                                    .height(dimensionResource(id = R.dimen.dp_40)),
                                keyboardController
                            )
                        }
                    }
                    // The description field comes after whichever type-specific block was
                    // composed, so it appears for every drawing type in the editor branch.
                    DescriptionField(
                        Modifier.padding(
                            start = dimensionResource(id = R.dimen.dp_16),
                            end = dimensionResource(id = R.dimen.dp_16)
                        ).fillMaxWidth().wrapContentHeight(),
                        keyboardController
                    )
                }
            }
        }
        // The side effect runs only after the composition is applied, so the scope it hands over
        // already holds this pass's constraints.
        SideEffect {
            // The first pass applies the constraints directly, later passes go through the channel
            if (startState.value == null || endState.value == null) {
                // If either state is still null, both are set to the same scope. So a pass where
                // only one state is missing also overwrites the other.
                startState.value = scope
                endState.value = scope
            } else {
                // trySend does not suspend. If the channel cannot take the element, this pass's
                // signal is not delivered, and the result is not checked here.
                channel.trySend(Unit)
            }
        }
    }
}
