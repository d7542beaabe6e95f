/*
 * Two clickable icons are laid out as the inline content of a ConstraintLayout at the end of a
 * search bar. One icon empties the shared text value. The other saves the current query through
 * the view model and then passes it to onConfirm. Each composition marks contentTracker, resets
 * the scope and links the two refs again. A SideEffect then snapshots the resulting constraints,
 * storing the first snapshot in start and end and sending each later one through the channel.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R

import kotlinx.coroutines.channels.Channel

class SearchConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val margin8: Dp,
    private val viewModel: PortalContentViewModel,
    private val onConfirm: (query: String) -> Unit,
    private val displayContent: MutableState<TextFieldValue>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes the tracker on every composition; the measure policy reads a state of the same
        // name so that measurement depends on it.
        contentTracker.value = Unit
        // Sets the source only while it is still Unknown, so an already recorded source is never
        // overwritten.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs and links from the previous pass so the constrainAs blocks below rebuild
        // the constraints from scratch.
        scope.reset()
        // remember keeps the same two refs across recompositions; the destructuring takes the
        // first two refs created.
        val (clear, cancel) = remember {
            scope.createRefs()
        }
        Image(
            painter = painterResource(R.drawable.ic_close_search_icon),
            contentDescription = "",
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_12))
                .height(dimensionResource(id = R.dimen.dp_12))
                .constrainAs(clear) {
                    // Places clear just before cancel with a margin8 gap and centres it vertically
                    // in the parent.
                    end.linkTo(cancel.start, margin8)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .clickable {
                    // Empties the text, which makes SearchPlaceholderText fall back to its search
                    // hint.
                    displayContent.value = TextFieldValue("")
                },
            contentScale = ContentScale.FillBounds
        )
        Image(
            painter = painterResource(R.drawable.ic_search_iconsss),
            contentDescription = "",
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(cancel) {
                    // Pins cancel to the parent's end, so reading from the end the order is
                    // cancel, then clear.
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }.clickable {
                    // Saves before confirming; both calls read the text as it is at click time.
                    viewModel.savePortalContentSearchToLocal(displayContent.value.text)
                    onConfirm(displayContent.value.text)
                }
        )


        // First composition stores the constraint set; later ones send it for animation
        SideEffect {
            // Clones the container so that later resets of the scope cannot change the stored
            // snapshot.
            val raw = RawConstraintSet(scope.containerObject.clone())
            if (start.value != null && end.value != null) {
                // trySend does not suspend inside the SideEffect.
                channel.trySend(raw)
            } else {
                start.value = raw
                // Both states hold the same first snapshot, so there is no difference to animate
                // until a later snapshot arrives.
                end.value = start.value
            }
        }
    }
}
