/*
 * Builds the search sheet's header inside a ConstraintLayout scope: a centred drag bar and a close
 * icon pinned to the top-end corner. Each composition resets the scope, recreates both references
 * and re-declares their constraints. After the composition is applied, a SideEffect snapshots the
 * scope's constraints into a RawConstraintSet through SearchContentSetStartEndAction. That action
 * either seeds the shared start and end states or posts the set on the channel.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Every collaborator is passed in and shared with the caller, so the tracker, source ref, states
 * and channel outlive a single composition.
 */
internal class SearchContentConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val keyboard: SoftwareKeyboardController?,
    private val viewModel: GeoSearchViewModel,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // Runs on every composition of the content, before any child is emitted.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content, so a value that is already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears the previous pass's references and constraints, so the createRefs and constrainAs
        // calls below rebuild them from scratch each time.
        scope.reset()

        // Two references: imgDrag for the drag bar Spacer and clEnd for the close-icon Box.
        val (imgDrag, clEnd) = scope.createRefs()
        val sizeStart = dimensionResource(id = com.esri.resources.R.dimen.dp_8)
        val sizeEnd = dimensionResource(id = com.esri.resources.R.dimen.dp_16)
        val cornerRadius = dimensionResource(id = com.esri.resources.R.dimen.dp_4)
        Spacer(
            modifier = with(scope) {
                Modifier
                    .width(dimensionResource(id = com.esri.resources.R.dimen.dp_48))
                    .height(dimensionResource(id = com.esri.resources.R.dimen.dp_6))
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(colorResource(id = com.esri.resources.R.color.drag_bar))
                    .constrainAs(imgDrag) {
                        // With both top and bottom linked, the bar is centred vertically between
                        // the top margin and the bottom. With start and end linked, it is centred
                        // horizontally.
                        top.linkTo(parent.top, margin = sizeStart)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
            }
        )
        Box(
            modifier = with(scope) {
                Modifier
                    .width(dimensionResource(id = com.esri.resources.R.dimen.dp_20))
                    .height(dimensionResource(id = com.esri.resources.R.dimen.dp_20))
                    .constrainAs(clEnd) {
                        // The Box sits dp_16 in from the top and end edges, and its bottom link
                        // centres it vertically in the space left below that margin.
                        top.linkTo(parent.top, margin = sizeEnd)
                        end.linkTo(parent.end, margin = sizeEnd)
                        bottom.linkTo(parent.bottom)
                    }
            },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = com.esri.resources.R.mipmap.delete_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = com.esri.resources.R.dimen.dp_12))
                    .height(dimensionResource(id = com.esri.resources.R.dimen.dp_12))
                    .clickable(
                        onClick = remember(keyboard, viewModel, coroutineScope) {
                            // Keyed on its three inputs, the same click handler object is kept
                            // across recompositions until one of them changes.
                            SearchHideKeyboardAndClose(keyboard, viewModel, coroutineScope)
                        }
                    ),
                contentScale = ContentScale.FillBounds
            )
        }
        // Hands the freshly built constraint set over once the composition has been applied
        SideEffect(
            remember(scope, channel) {
                // The remember is keyed on scope and channel only, so new start or end state
                // objects alone do not rebuild the action.
                SearchContentSetStartEndAction(scope, start, end, channel)
            }
        )
    }
}
