/*
 * Builds the identify panel's ConstraintLayout content: a number badge showing the current
 * position over the result count, with a horizontal pager of result cards pinned to the bottom of
 * the parent beneath it. Each content pass resets the shared scope, recreates the references and
 * constraints, and composes both children. The pager writes the current page into currentIndex,
 * which the badge reads. Vertical drags on the pager go to IdentifyDragPointerHandler through the
 * shared offset and touch-event states. After composition, a side effect stores the first
 * constraint set in start and end and sends later ones to the channel.
 */
package com.esri.earth.identify.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.identify.entity.PopAllLayerEntity
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.extend.carouselTransition
import kotlinx.coroutines.channels.Channel

/**
 * A custom implementation of a composable content function for the identify ConstraintLayout.
 *
 * It sets up and configures the UI components for displaying identify information.
 */
internal class IdentifyConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val margin8: Dp,
    private val vm: IdentifyViewModel,
    private val spacing: Dp,
    private val pagerState: PagerState,
    private val currentIndex: MutableState<Int>,
    private val offset: MutableState<Float>,
    private val identifyTouchEvent: MutableState<IdentifyTouchEvent>
) : @Composable () -> Unit {

    /**
     * A composable function that defines the layout and behavior of the identify content.
     */
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content, so a source already recorded is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references and constraints from the previous pass so createRefs and
        // constrainAs start fresh each time instead of piling up.
        scope.reset()
        val contentScope = scope
        with(contentScope) {
            val (number_container_ref, pager_ref) = createRefs()
            // Keyed on pager_ref and margin8, so the lambda is rebuilt only when the reference or
            // the margin changes.
            val numberContainerConstraint: ConstrainScope.() -> Unit = remember(pager_ref, margin8) {
                {
                    bottom.linkTo(pager_ref.top, margin = margin8)
                    end.linkTo(parent.end, margin = margin8)
                }
            }
            // Shows a 1-based position; with currentIndex 0 and five results it reads "1" over 5.
            IdentifyNumberContainer(
                Modifier.constrainAs(number_container_ref, numberContainerConstraint),
                (currentIndex.value + 1).toString(),
                vm.identifyResultList.size
            )
            // The pager spans the parent's width and sits at its bottom.
            val pagerConstraint: ConstrainScope.() -> Unit = remember {
                {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
            }
            // Keying pointerInput on Unit with a remembered handler keeps the drag detector
            // running across recompositions. Dragging up gives a negative amount, which raises
            // offset and sets SLIDING.
            val pagerModifier = Modifier.fillMaxWidth().wrapContentHeight()
                .constrainAs(pager_ref, pagerConstraint)
                .pointerInput(Unit, remember { IdentifyDragPointerHandler(offset, identifyTouchEvent) })
            val pageSpacing = dimensionResource(id = R.dimen.dp_18)
            // beyondViewportPageCount = 2 keeps two extra pages composed past the visible ones on
            // each side.
            HorizontalPager(
                state = pagerState,
                modifier = pagerModifier,
                contentPadding = PaddingValues(horizontal = spacing),
                beyondViewportPageCount = 2,
                pageSpacing = pageSpacing,
                userScrollEnabled = true,
                reverseLayout = false,
                key = null
            ) { page ->
                currentIndex.value = pagerState.currentPage
                // With an empty result list no card is built, so the list is never indexed out of
                // range.
                if (vm.identifyResultList.size > 0) {
                    val item: PopAllLayerEntity = vm.identifyResultList[page]
                    // Clears all highlights, then highlights the feature at the current page
                    // rather than at the page being composed.
                    vm.cleanAllHighlight()
                    vm.selectHighlightFeature(currentIndex.value)
                    IdentifyItemContainer(
                        Modifier.width(dimensionResource(id = R.dimen.dp_312))
                            .height(dimensionResource(id = R.dimen.dp_160))
                            .carouselTransition(page, pagerState),
                        item
                    )
                }
            }
        }
        // Publishes the constraint set once composition is applied.
        val sideEffect: () -> Unit = remember(scope, channel) {
            {
                // Wraps a clone of the scope's container object as a constraint set.
                val set = RawConstraintSet(scope.containerObject.clone())
                // On the first pass both states are null, so start and end get the same set. On
                // later passes trySend is used, which does not suspend; a set the channel will not
                // accept is dropped.
                if (start.value != null && end.value != null) {
                    channel.trySend(set)
                } else {
                    start.value = set
                    end.value = start.value
                }
            }
        }
        // SideEffect runs the lambda after each successful composition, so the published set
        // matches what was just composed.
        SideEffect(sideEffect)
    }
}
