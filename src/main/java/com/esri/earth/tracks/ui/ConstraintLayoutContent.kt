/*
 * Composes a constraint-layout body holding a speed-profile title, the current speed unit text and
 * an embedded Android chart view. Each pass first writes contentTracker, then marks the
 * composition source as Content while it is still Unknown, and then resets the scope before new
 * refs are created. After each applied composition, a SideEffect snapshots the scope's
 * constraints. The first snapshot seeds both the start and end states, and every later snapshot is
 * offered to the channel. This means the channel's reader sees only constraint sets produced after
 * that initial pair.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

class ConstraintLayoutContent(private val contentTracker: MutableState<Unit>,
                              private val compositionSource: Ref<CompositionSource>,
                              private val scope: ConstraintLayoutScope,
                              private val channel: Channel<RawConstraintSet>,
                              private val start: MutableState<RawConstraintSet?>,
                              private val end: MutableState<RawConstraintSet?>,
                              private val viewModel: TrackDisplayViewModel,
                              private val margin4: Float, private val margin16: Float,
                              private val context: Context
) {

    @Composable
    fun  Content() {

        contentTracker.value = Unit
        // Only a source still Unknown is switched to Content; any value set elsewhere is left
        // unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears what the scope built on the previous pass, so the refs and constraints below are
        // created afresh for this composition.
        scope.reset()
        with(scope) {
            val (speed,speedUnit,chart) = createRefs()

            Text(
                text = stringResource(id = R.string.speed_profile),
                modifier = Modifier
                    .constrainAs(speed, constrainBlock = remember {
                        SpeedProfileConstraint
                    }),
                color = colorResource(id = R.color.black_color),
                fontSize = dimensionResource(id = R.dimen.dp_16).dpToSp(),
                style = EarthComposeTheme.typography.avenir_demibold
            )
            Text(
                text = viewModel.speedUnitString.value,
                modifier = Modifier
                    .constrainAs(speedUnit, constrainBlock = remember(speed, margin4) {
                        Margin4Constraint(speed, margin4)
                    }
                    ),
                color = colorResource(id = R.color.text_card_black),
                fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
                style = EarthComposeTheme.typography.avenir_demibold
            )

            AndroidView(
                modifier = Modifier.constrainAs(chart, constrainBlock = remember(speed, margin16) {
                    Margin16Constraint(speed, margin16)
                }),
                factory = remember {ChartFactory },
                update = remember(viewModel,context) {
                    ChartUpdate(viewModel,context) }
            )
        }

        // SideEffect runs after the composition is applied, so the snapshot sees the constraints
        // set up above. For example, on the first run start is null, so it is seeded; on the
        // second run both states are non-null, so the new set goes to the channel.
        SideEffect {
            // The clone keeps the snapshot apart from the scope's container, which the next pass
            // resets.
            RawConstraintSet(scope.containerObject.clone()).let {
                // Once both states are seeded, later constraint sets go through the channel
                if (start.value != null && end.value != null) {
                    channel.trySend(it)
                } else {
                    start.value = it
                    // End receives the same instance as start, so both states hold one snapshot
                    // until a later set arrives through the channel.
                    end.value = start.value
                }
            }
        }

    }
}
