/*
 * Builds the pop-up's constraint layout content and publishes its constraints. On each composition
 * it resets the scope, creates two refs, and emits the share item and a delete item constrained
 * below it, both under the custom ripple configuration. After composition, a side effect snapshots
 * the scope's constraints. The first snapshot fills both the start and end states, and later
 * snapshots are sent to the channel.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.rippleCustomTheme
import kotlinx.coroutines.channels.Channel

/**
 * Constraint layout content of the URL pop-up: a share item and a delete item below it.
 */
class UrlPopInfoContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val onShare:()->Unit,
    private val onDelete:()->Unit
) {

    @Composable
    operator fun invoke() {
        // Assigns the tracker state on every composition; Unit is the only value it can hold.
        contentTracker.value = Unit
        // Records content as the composition source only when no source is set yet, so an existing
        // value is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs from earlier compositions so that createRefs below starts afresh each
        // time.
        scope.reset()
        val (shareID, deleteID) = scope.createRefs()


        // share item
        CompositionLocalProvider(LocalRippleConfiguration provides rippleCustomTheme) {
            UrlPopInfoShareContent(
                scope = scope,
                shareID = shareID,
                onClick = onShare
            )
        }

        // delete item
        CompositionLocalProvider(LocalRippleConfiguration provides rippleCustomTheme) {
            Box(
                modifier = with(scope) {
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_40))
                        .constrainAs(deleteID) {
                            width = Dimension.fillToConstraints
                            // Inside constrainAs, start and end are the layout anchors of the
                            // constrain scope, not this class's start and end state fields.
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(shareID.bottom)
                        }
                }
                    .clickable {
                        onDelete()
                    }
                ,
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.delete),
                    color = colorResource(id = R.color.content),
                    fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }

        // The lambda is remembered per scope and channel, and SideEffect runs it after every
        // committed composition.
        SideEffect(remember(scope, channel) {
            {
                val constraintSet = RawConstraintSet(
                    scope.containerObject.clone()
                )
                // On the first pass both states are null, so both get the same snapshot. After
                // that, each new snapshot is offered with trySend, which does not suspend and
                // drops the snapshot when the channel cannot take it.
                if (start.value == null || end.value == null) {
                    // Generate the default layout set.
                    start.value = constraintSet
                    end.value = start.value
                } else {
                    channel.trySend(constraintSet)
                }
            }
        })
    }
}
