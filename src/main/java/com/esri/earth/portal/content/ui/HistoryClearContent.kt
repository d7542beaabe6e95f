/*
 * Composes a "clear all" label with a trash icon to its left inside a ConstraintLayout scope, and
 * after each composition publishes a snapshot of the scope's constraints. On the first pass both
 * start and end states are seeded with the same snapshot. Once both are set, later passes send
 * each fresh snapshot to the channel instead. Writing the tracker state at the top of composition
 * ties content recomposition to whatever reads that state.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.channels.Channel

@Suppress("OPT_IN_USAGE_FUTURE_ERROR")
internal class HistoryClearContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val margin16: Dp,
    private val margin8: Dp,
) {
    @Composable
    operator fun invoke() {
        // Writing this state on every composition invalidates whatever reads it, so a change in
        // content reaches its readers.
        contentTracker.value = Unit
        // Only an Unknown source is promoted to Content, and any value already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears references from the previous composition before fresh refs are created, so they
        // don't pile up across recompositions.
        scope.reset()
        // clearAll is anchored to the parent, and clearTrash chains off clearAll.start, so the
        // icon sits to the left of the label.
        val (clearTrash, clearAll) = scope.createRefs()
        Text(
            text = stringResource(id = R.string.clear_all),
            modifier = with(scope) {
                Modifier.constrainAs(clearAll) {
                    // Linking both top and bottom to the parent centres the label vertically,
                    // inset from the parent's end by margin16.
                    end.linkTo(parent.end, margin16)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            },
            color = colorResource(id = R.color.no_select_font),
            fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
            style = EarthComposeTheme.typography.avenir_regular,
        )
        Image(
            painterResource(id = R.drawable.ic_clear_trash_icon),
            contentDescription = null,
            modifier = with(scope) {
                Modifier.size(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(clearTrash) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The icon's end attaches to the label's start, so the pair stays together
                        // when the label's width changes.
                        end.linkTo(clearAll.start, margin8)
                    }
            },
            contentScale = ContentScale.Fit,
        )

        // After composition, seed the start/end states or hand the new constraint set to the channel
        val sideEffect = remember<() -> Unit>(scope, channel) {
            {
                // The container object is cloned so that later edits to the scope don't alter the
                // saved set.
                val frameStart = RawConstraintSet(scope.containerObject.clone())
                // Both set means seeding already happened. trySend doesn't suspend and its result
                // is ignored, so a full or closed channel drops this frame.
                if (start.value != null && end.value != null) {
                    channel.trySend(frameStart)
                } else {
                    start.value = frameStart
                    // end gets the same instance as start, so on the first pass both hold one
                    // identical set.
                    end.value = start.value
                }
            }
        }
        // SideEffect runs the lambda after each successful composition, never during it, so the
        // state writes above never happen mid-composition.
        SideEffect(sideEffect)
    }
}
