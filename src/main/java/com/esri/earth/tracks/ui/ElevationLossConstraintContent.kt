/*
 * Composes the elevation loss label and its value inside a ConstraintLayoutScope. After each
 * applied composition, it captures the scope's constraints as a RawConstraintSet through
 * ConstraintSetCapture. The first capture fills both start and end, and later ones go to the
 * channel. It also marks the composition source as content-driven on the first run where the
 * source is still Unknown.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

internal class ElevationLossConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val viewModel: TrackDisplayViewModel,
    private val sideMargin: Float
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is overwritten, so a source already set elsewhere is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Reset before creating references so each composition declares its constraints afresh.
        scope.reset()
        with(scope) {
            val (eleLossRef, eleLossValueRef) = createRefs()
            Text(
                text = stringResource(id = R.string.elevation_loss),
                style = EarthComposeTheme.typography.avenir_demibold,
                color = colorResource(id = R.color.text_card_black),
                fontSize = dpToSp(dimensionResource(R.dimen.dp_12)),
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(eleLossRef, ElevationLossStartConstraint)
            )
            // The shown value is the view model's eleLossString converted with toString,
            // constrained against the label's reference with sideMargin.
            Text(
                text = viewModel.eleLossString.value.toString(),
                style = EarthComposeTheme.typography.avenir_demibold,
                color = colorResource(id = R.color.black_75),
                fontSize = dpToSp(dimensionResource(R.dimen.dp_16)),
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(
                        eleLossValueRef, ElevationLossEndConstraint(
                            eleLossRef,
                            sideMargin
                        )
                    )
            )
        }
        // remember, keyed on scope and channel, reuses one capture object until either of them
        // changes. SideEffect invokes it after every successful composition, so each captured set
        // reflects the constraints just declared.
        SideEffect(remember(scope, channel) { ConstraintSetCapture(scope, start, end, channel) })
    }
}
