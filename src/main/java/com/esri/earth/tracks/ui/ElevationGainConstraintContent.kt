/*
 * Composes the elevation gain label and its value inside a ConstraintLayoutScope, binding each
 * Text to a reference through a constraint object. Each run marks the content as composed and
 * rebuilds the scope's references. It compares the scope's helpers hash before and after, so
 * onHelpersChanged runs only when the constraint helpers changed.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

internal class ElevationGainConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val viewModel: TrackDisplayViewModel,
    private val sideMargin: Float
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writes to the shared tracker that ConstraintMeasurePolicy reads during measurement.
        contentTracker.value = Unit
        // Captured before reset so the comparison below sees the hash left by the previous
        // composition.
        val previousHash = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (eleGainRef, eleGainValueRef) = createRefs()
            Text(
                text = stringResource(id = R.string.elevation_gain),
                style = EarthComposeTheme.typography.avenir_demibold,
                color = colorResource(id = R.color.text_card_black),
                fontSize = dpToSp(dimensionResource(R.dimen.dp_12)),
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(eleGainRef, ElevationGainStartConstraint)
            )
            // The value Text is constrained against the label's reference, with sideMargin passed
            // to its end constraint.
            Text(
                text = viewModel.eleGainString.value.toString(),
                style = EarthComposeTheme.typography.avenir_demibold,
                color = colorResource(id = R.color.black_75),
                fontSize = dpToSp(dimensionResource(R.dimen.dp_16)),
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(
                        eleGainValueRef, ElevationGainEndConstraint(
                            eleGainRef,
                            sideMargin
                        )
                    ),
            )
        }
        if (previousHash != scope.helpersHashCode) {
            // SideEffect defers the callback until the composition is applied instead of running
            // it during composition.
            SideEffect(onHelpersChanged)
        }
    }
}
