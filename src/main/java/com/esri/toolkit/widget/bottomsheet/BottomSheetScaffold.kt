/*
 * Bottom sheet scaffold built on AnchoredDraggableState. The sheet Surface is dragged vertically,
 * and each time it is resized it recomputes three anchors as top offsets within the available
 * height. A custom Layout measures the body as the root and leaves placing body, sheet, floating
 * button and an empty slot to BottomStackLayoutBlock, which gets the sheet offset as a State. Drag
 * start and end are observed through a shared interaction source and forwarded to callbacks. The
 * two other overloads only rename arguments and forward to the main form.
 */
package com.esri.toolkit.widget.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FabPosition
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Gap between the floating action button and the screen's end edge and the sheet's top edge. */
internal val FabEndSpacing = 16.dp

/** State of [BottomSheetScaffold]. */
@Stable
class BottomSheetScaffoldState(val bottomSheetState: BottomSheetState)

/** Creates a [BottomSheetScaffoldState] around [bottomSheetState]. */
@Composable
fun rememberBottomSheetScaffoldState(
  bottomSheetState: BottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
): BottomSheetScaffoldState = remember(bottomSheetState) { BottomSheetScaffoldState(bottomSheetState) }

/**
 * A screen with a bottom sheet that stops at three heights: [sheetPeekHeight] (Collapsed),
 * [sheetHalfExpandedHeight] (HalfExpanded) and the sheet's own height (Expanded, below
 * BottomSheetScaffoldDefaults.TopOffset). The sheet is dragged vertically; [onDragStart] and
 * [onDragEnd] tell when a drag begins and ends. The floating action button sits above the sheet
 * and shows only while the sheet is at or below its half-expanded height.
 */
@Composable
fun BottomSheetScaffold(
  sheetContent: @Composable ColumnScope.() -> Unit,
  modifier: Modifier = Modifier,
  scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
  sheetPeekHeight: Dp = BottomSheetScaffoldDefaults.SheetPeekHeight,
  sheetHalfExpandedHeight: Dp = sheetPeekHeight,
  sheetShape: Shape = MaterialTheme.shapes.large,
  sheetBackgroundColor: Color = MaterialTheme.colorScheme.surface,
  sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
  sheetElevation: Dp = BottomSheetScaffoldDefaults.SheetElevation,
  onDragStart: () -> Unit = {},
  onDragEnd: () -> Unit = {},
  floatingActionButton: @Composable () -> Unit = {},
  floatingActionButtonPosition: FabPosition = FabPosition.End,
  backgroundColor: Color = MaterialTheme.colorScheme.background,
  contentColor: Color = contentColorFor(backgroundColor),
  content: @Composable (PaddingValues) -> Unit
) {
  // The scaffold drives BottomSheetState's internal draggable state directly; offsets and anchors
  // live there.
  val sheetState = scaffoldState.bottomSheetState.anchoredDraggableState
  val context = LocalContext.current
  val density = LocalDensity.current
  val interactionSource = remember { MutableInteractionSource() }
  // rememberUpdatedState lets the collector below, started once for the remembered interaction
  // source, call the newest callbacks without restarting.
  val currentOnDragStart = rememberUpdatedState(onDragStart)
  val currentOnDragEnd = rememberUpdatedState(onDragEnd)
  LaunchedEffect(interactionSource) {
    // Stop and Cancel both end a drag, so either ending calls onDragEnd.
    interactionSource.interactions.collect {
      when (it) {
        is DragInteraction.Start -> currentOnDragStart.value()
        is DragInteraction.Stop, is DragInteraction.Cancel -> currentOnDragEnd.value()
      }
    }
  }
  BoxWithConstraints(modifier.fillMaxSize()) {
    // Anchor offsets are measured from the top of this height, so a larger offset means a lower
    // sheet.
    val fullHeight = constraints.maxHeight.toFloat()
    // Pixel forms of the three heights, taken from the current density.
    val peekPx = with(density) { sheetPeekHeight.toPx() }
    val halfExpandPx = with(density) { sheetHalfExpandedHeight.toPx() }
    val topOffsetPx = with(density) { BottomSheetScaffoldDefaults.TopOffset.toPx() }
    // Before the sheet is measured it rests at its peek height.
    val sheetOffset = remember(sheetState, fullHeight, peekPx) {
      // derivedStateOf makes this a State whose readers react only to offset changes; the remember
      // keys rebuild it when the height or peek changes the fallback.
      derivedStateOf { sheetState.offset.takeIf { !it.isNaN() } ?: (fullHeight - peekPx) }
    }
    // Children are emitted as body, sheet, floating button, empty slot, and the full list goes to
    // BottomStackLayoutBlock, so this order is part of its input.
    Layout(
      content = {
        Box(Modifier.fillMaxSize().background(backgroundColor)) {
          CompositionLocalProvider(LocalContentColor provides contentColor) {
            // Bottom padding equal to the peek height, offered to the body for content that must
            // stay clear of the collapsed sheet.
            content(PaddingValues(bottom = sheetPeekHeight))
          }
        }
        Surface(
          modifier = Modifier
            .fillMaxWidth()
            .anchoredDraggable(
              state = sheetState,
              orientation = Orientation.Vertical,
              interactionSource = interactionSource
            )
            .onSizeChanged { size ->
              val anchors = DraggableAnchors {
                // With fullHeight 2000 px, peek 168 px, half-expanded 600 px and topOffset 100 px:
                // Collapsed sits at 1832 and HalfExpanded at 1400. Expanded is 800 for a 1200 px
                // sheet and 100 for a 2000 px sheet, since the coercion keeps it at least
                // topOffset from the top.
                BottomSheetValue.Collapsed at fullHeight - peekPx
                // With the default half-expanded height equal to the peek height, this anchor
                // coincides with Collapsed.
                BottomSheetValue.HalfExpanded at fullHeight - halfExpandPx
                BottomSheetValue.Expanded at (fullHeight - size.height).coerceAtLeast(topOffsetPx)
              }
              // Runs on each size change of the sheet; passing targetValue keeps the sheet at, or
              // heading to, the stop it was already bound for.
              sheetState.updateAnchors(anchors, sheetState.targetValue)
            },
          shape = sheetShape,
          color = sheetBackgroundColor,
          contentColor = sheetContentColor,
          shadowElevation = sheetElevation
        ) {
          // Column supplies the ColumnScope receiver sheetContent expects.
          Column(content = sheetContent)
        }
        Box { floatingActionButton() }
        // The stack places a snackbar last; this scaffold has none, so its slot stays empty.
        Box {}
      }
    ) { measurables, layoutConstraints ->
      val rootPlaceable = measurables.first().measure(layoutConstraints)
      // The layout takes the body's size. The half-expanded offset is passed rounded to whole
      // pixels (2000 - 600 = 1400), along with the measure scope itself.
      layout(
        rootPlaceable.width,
        rootPlaceable.height,
        placementBlock = BottomStackLayoutBlock(
          rootPlaceable,
          measurables,
          sheetOffset,
          floatingActionButtonPosition,
          context,
          this,
          (fullHeight - halfExpandPx).roundToInt(),
          layoutConstraints
        )
      )
    }
  }
}

/**
 * The form the search sheet calls: [minHeight] is the collapsed height, [sheetPeekHeight] the
 * half-expanded one, [frameRatePage] the floating action button, [bodyContent] the body and
 * [onBackClick] runs when the user starts dragging the sheet.
 */
@Composable
fun BottomSheetScaffold(
  sheetContent: @Composable ColumnScope.() -> Unit,
  modifier: Modifier,
  scaffoldState: BottomSheetScaffoldState,
  frameRatePage: @Composable () -> Unit,
  floatingActionButtonPosition: FabPosition,
  bodyContent: @Composable () -> Unit,
  onBackClick: () -> Unit,
  sheetShape: Shape,
  backgroundColor: Color,
  frameColor: Color,
  minHeight: Dp,
  sheetPeekHeight: Dp,
  sheetBackgroundColor: Color,
  sheetContentColor: Color
) = BottomSheetScaffold(
  sheetContent = sheetContent,
  modifier = modifier,
  scaffoldState = scaffoldState,
  sheetPeekHeight = minHeight,
  sheetHalfExpandedHeight = sheetPeekHeight,
  sheetShape = sheetShape,
  sheetBackgroundColor = sheetBackgroundColor,
  sheetContentColor = sheetContentColor,
  onDragStart = onBackClick,
  floatingActionButton = frameRatePage,
  floatingActionButtonPosition = floatingActionButtonPosition,
  backgroundColor = backgroundColor,
  contentColor = frameColor,
  content = { bodyContent() }
)

/**
 * The form the drawing editor calls: [sheetMiddleHeight] is the half-expanded height and
 * [onHideSoftKeyboard] runs when the user starts dragging the sheet.
 */
@Composable
fun BottomSheetScaffold(
  sheetContent: @Composable ColumnScope.() -> Unit,
  modifier: Modifier,
  scaffoldState: BottomSheetScaffoldState,
  onHideSoftKeyboard: () -> Unit,
  sheetShape: Shape,
  sheetBackgroundColor: Color,
  sheetContentColor: Color,
  sheetPeekHeight: Dp,
  sheetMiddleHeight: Dp,
  backgroundColor: Color,
  contentColor: Color,
  content: @Composable (PaddingValues) -> Unit
) = BottomSheetScaffold(
  sheetContent = sheetContent,
  modifier = modifier,
  scaffoldState = scaffoldState,
  sheetPeekHeight = sheetPeekHeight,
  sheetHalfExpandedHeight = sheetMiddleHeight,
  sheetShape = sheetShape,
  sheetBackgroundColor = sheetBackgroundColor,
  sheetContentColor = sheetContentColor,
  onDragStart = onHideSoftKeyboard,
  backgroundColor = backgroundColor,
  contentColor = contentColor,
  content = content
)
