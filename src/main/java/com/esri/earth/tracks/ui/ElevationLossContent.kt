/*
 * Composes the elevation loss block inside the caller's ConstraintLayoutScope: a title sized from
 * the dp_12 resource and a value sized from dp_16, taken from the view model's loss string. The
 * scope is reset and two new references are made on every composition, so callers must give this
 * class the scope's whole content. The code compares helpersHashCode from before the reset with
 * its value after both texts are placed, and that result decides whether onHelpersChanged is
 * called.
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

class ElevationLossContent(private val scope: ConstraintLayoutScope,private val onHelpersChanged: () -> Unit,private val viewModel: TrackDisplayViewModel,private val margin4: Dp) {

    @Composable
    operator fun invoke() {
        // Read before reset, this value is the baseline for the comparison made after the texts
        // are laid out.
        val layoutSize = scope.helpersHashCode
        scope.reset()
        val (elevationLossLabel, eleLossValue) = scope.createRefs()
        val elevationGainTitleID = stringResource(id = R.string.elevation_loss)
        val typography = EarthComposeTheme.typography
        Text(
            text = elevationGainTitleID,
            modifier = with(scope) {
                Modifier
                    .wrapContentSize()
                    .constrainAs(elevationLossLabel, ElevationLossLabelConstraints())
            },
            color = colorResource(id = R.color.text_card_black),
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
            style = typography.avenir_demibold
        )

        val eleGainValueText = viewModel.eleLossString.value.toString()
        // Remembered per label reference and margin4, so a new ElevationLossValueConstraints is
        // built only when one of them changes.
        val eleLossValueConstraints = remember(elevationLossLabel, margin4) {
            ElevationLossValueConstraints(elevationLossLabel, margin4)
        }
        Text(
            text = eleGainValueText,
            modifier = with(scope) {
                Modifier
                    .wrapContentSize()
                    .constrainAs(eleLossValue, eleLossValueConstraints)
            },
            color = colorResource(id = R.color.black_75),
            fontSize = dimensionResource(id = R.dimen.dp_16).dpToSp(),
            style = typography.avenir_demibold
        )
        // Notifies the owner only when helper state differs from the baseline.
        if (scope.helpersHashCode != layoutSize) {
            onHelpersChanged()
        }

    }

}
