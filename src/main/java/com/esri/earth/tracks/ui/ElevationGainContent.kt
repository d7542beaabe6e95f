/*
 * Draws the elevation gain block inside a caller's ConstraintLayoutScope: a small title text and a
 * larger value text read from the view model. Each composition resets the scope and creates fresh
 * references, so this class has to supply the scope's whole content. The helpers hash is read
 * before composing and compared afterwards, and onHelpersChanged fires only when the helper layout
 * changed.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

class ElevationGainContent(private val scope: ConstraintLayoutScope,private val onHelpersChanged: () -> Unit,private val viewModel: TrackDisplayViewModel,private val margin4: Dp) {

    @Composable
    operator fun invoke() {
        // This snapshot is taken before reset so the final check can tell whether this pass
        // altered the scope's helpers.
        val layoutSize = scope.helpersHashCode
        scope.reset()
        val (elevationGainLabel, eleGainValue) = scope.createRefs()
        val elevationGainTitleID = stringResource(id = R.string.elevation_gain)
        val typography = EarthComposeTheme.typography
        Text(
            text = elevationGainTitleID,
            modifier = with(scope) {
                Modifier
                    .wrapContentSize()
                    .constrainAs(elevationGainLabel, ElevationGainLabelConstraints())
            },
            color = colorResource(id = R.color.text_card_black),
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
            style = typography.avenir_demibold
        )

        val eleGainValueText = viewModel.eleGainString.value.toString()
        // Keyed on the label reference and margin, so the same constraint object is reused across
        // recompositions until either one changes.
        val eleGainValueConstraints = remember(elevationGainLabel, margin4) {
            ElevationGainValueConstraints(elevationGainLabel, margin4)
        }
        Text(
            text = eleGainValueText,
            modifier = with(scope) {
                Modifier
                    .wrapContentSize()
                    .constrainAs(eleGainValue, eleGainValueConstraints)
            },
            color = colorResource(id = R.color.black_75),
            fontSize = dimensionResource(id = R.dimen.dp_16).dpToSp(),
            style = typography.avenir_demibold
        )
        // Equal hashes mean no helper changed, so the callback is skipped.
        if (scope.helpersHashCode != layoutSize) {
            onHelpersChanged()
        }

    }

}
