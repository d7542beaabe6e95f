/*
 * Draws a titled horizontal list inside a ConstraintLayout scope that the caller supplies, acting
 * as that layout's content lambda. Each composition resets the scope, creates one ref for the
 * title text and one for the LazyRow, and attaches each composable through constrainAs with a
 * constraint object built from the caller's margins. The row's constraint receives the title ref,
 * so the row is placed relative to the title. The list items come from HorizontalReorderListItems,
 * built on the view model.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

class HorizontalReorderListConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val margin16:Dp,
    private val margin14:Dp,
    private val vm: MyToursViewModel) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read before reset so that any helper changes made while composing this pass show up as a
        // different hash at the end.
        val contentHash = scope.helpersHashCode
        scope.reset()
        val (title, reorderList) = scope.createRefs()
        Text(
            text = stringResource(id = R.string.path),
            modifier = scope.constrainAs(
                modifier = Modifier,
                ref = title,
                constrainBlock = remember(margin16) {
                    // Remembered by margin, so the same constraint object is reused across
                    // recompositions until margin16 changes.
                    HorizontalReorderListTitleConstraint(margin16)
                }
            ),
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
            style = EarthComposeTheme.typography.avenir_demibold
        )
        LazyRow(modifier = scope.constrainAs(
            modifier = Modifier.fillMaxWidth()
                .wrapContentWidth(),
            ref = reorderList,
            constrainBlock = remember(title, margin14) {
                HorizontalReorderListRowConstraint(title,margin14)
            }
        ),
            horizontalArrangement = Arrangement.spacedBy((dimensionResource(id = R.dimen.dp_12))),
            content = HorizontalReorderListItems(vm = vm))

        // Helpers changed during this composition, so the layout has to be recomputed
        if (scope.helpersHashCode != contentHash) {
            onHelpersChanged()
        }
    }


}
