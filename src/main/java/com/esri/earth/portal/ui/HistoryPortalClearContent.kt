/*
 * Composes the "clear all" row inside a ConstraintLayout scope: a label and a trash icon, each
 * placed by a constraint object built from the margins. Each composition writes the shared content
 * tracker, rebuilds the scope's refs from scratch and then emits both children. The scope's
 * helpers hash is read before the rebuild and compared after it. If building the content changed
 * it, onHelpersChanged runs as a side effect once composition has been applied.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class HistoryPortalClearContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val margin16: Float,
    private val margin8: Float
) {
    @Composable
    fun invoke() {
        contentTracker.value = Unit
        // This is captured before reset so that the check at the end can tell whether this
        // composition altered the scope's helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clearing the scope first keeps refs and constraints from earlier compositions from
        // piling up, so createRefs hands out a fresh pair each time.
        scope.reset()
        val (clearIcon, clearTextRow) = scope.createRefs()
        with(scope) {
            Text(
                text = stringResource(id = R.string.clear_all),
                modifier = Modifier
                    .constrainAs(clearTextRow, remember(margin16) { HistoryPortalClearTextConstraint(margin16) }),
                color = colorResource(id = R.color.no_select_font),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                style = EarthComposeTheme.typography.avenir_regular
            )
            Image(
                painter = painterResource(id = R.drawable.ic_clear_trash_icon),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(clearIcon, remember(clearTextRow, margin8) {
                        HistoryPortalClearIconConstraint(clearTextRow, margin8)
                    })
            )
        }
        if (scope.helpersHashCode != helpersHashCode) {
            // This is registered only on compositions where the hash moved, so the callback is not
            // scheduled on every recomposition.
            SideEffect(onHelpersChanged)
        }
    }
}
