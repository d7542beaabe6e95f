/*
 * Composes one list row, a selection icon and a single-line name, inside a ConstraintLayoutScope
 * and captures the resulting constraints. Each composition writes contentTracker, which
 * ItemSceneContainerMeasurePolicy reads, marks the composition source as content if it was
 * unknown, resets the scope and rebuilds both refs and their constraints. After the composition is
 * applied, a side effect clones the scope's container into a RawConstraintSet. The first set fills
 * start and end, and every later set goes to the channel.
 */
package com.esri.earth.scene.ui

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.channels.Channel

@Composable
fun ItemSceneContainerContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    checked: MutableState<Boolean>,
    name: String,
) {
    // Writing the tracker invalidates the measure pass that reads it.
    contentTracker.value = Unit
    // Only an Unknown source is overwritten, so a source recorded earlier is kept across
    // recompositions.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Reset runs before createRefs and constrainAs, so each composition rebuilds the scope's refs
    // and constraints.
    scope.reset()

    with(scope) {
        val (imageVw, txtName) = scope.createRefs()
        val dp16 = dimensionResource(id = R.dimen.dp_16)
        val dp8 = dimensionResource(id = R.dimen.dp_8)
        Image(
            painter = painterResource(
                id = when (checked.value) {
                    true -> R.drawable.ic_scene_selected_icon
                    false -> R.drawable.ic_select_icon
                }
            ),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(imageVw) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The this qualifier is required because the bare name start resolves to the
                    // MutableState parameter, which shadows the receiver's anchor.
                    this.start.linkTo(parent.start, dp16)
                }
        )

        Text(
            text = name,
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(
                value = dimensionResource(R.dimen.dp_14).value,
                type = TextUnitType.Sp
            ),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular,
            modifier = Modifier.constrainAs(txtName) {
                // The text's constraints come from textConstraint, given the image ref, dp8 and
                // dp16.
                textConstraint(imageVw, dp8, dp16)
            }
        )
    }

    SideEffect(
        sideEffect = remember(scope, channel) {
            {
                // Cloning gives the captured set its own object rather than the scope's live
                // containerObject.
                val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
                // The first set seeds both start and end; later sets are sent through the channel.
                when (!(start.value == null || end.value == null)) {
                    true -> {
                        // trySend does not suspend, and its result is ignored, so a set the
                        // channel cannot accept is dropped.
                        channel.trySend(rawConstraintSet)
                    }
                    false -> {
                        start.value = rawConstraintSet
                        end.value = start.value
                    }
                }
            }
        }
    )
}
