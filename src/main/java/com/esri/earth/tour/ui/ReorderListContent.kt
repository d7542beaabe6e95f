/*
 * Draws a title text and a horizontal lazy row of action items inside a ConstraintLayout scope,
 * with the row constrained after the title. Each run assigns the tracker state, resets the scope
 * and creates fresh references before any child is constrained. The scope's helpers hash is
 * captured before the reset and checked again at the end. When it differs, onHelpersChanged runs
 * as a side effect after composition.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

class ReorderListContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val margin16: Dp,
    private val margin14: Dp,
    private val vm: MyToursViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The shared tracker state is assigned on every run of this content.
        contentTracker.value = Unit
        val helpersHashCode: Int = scope.helpersHashCode
        scope.reset()
        val (path, items) = scope.createRefs()
        Text(
            modifier = with(scope) {
                // The constraint object is remembered per margin, so recompositions reuse it until
                // margin16 changes.
                Modifier.constrainAs(path, remember(margin16) { TitleConstraint(margin16) })
            },
            text = stringResource(id = R.string.path),
            fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
            color = colorResource(id = R.color.content),
            style = EarthComposeTheme.typography.avenir_demibold
        )
        // The row content is remembered per view model instance, so the same ActionItems object is
        // reused until vm changes.
        LazyRow(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .wrapContentWidth()
                    .constrainAs(
                        items,
                        remember(path, margin14) { TrailingConstraint(path, margin14) }
                    )
            },
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12)),
            content = remember(vm) { ActionItems(vm) }
        )

        // The hash was captured before reset, so the callback fires only when this run's
        // constraints changed the helpers.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
