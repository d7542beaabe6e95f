/*
 * Lays out the add-tour-item panel inside a ConstraintLayoutScope: a horizontal row whose items
 * come from AddTourItemLazyRowContent, and a full-width cancel bar pinned to the parent's bottom.
 * Invoking the instance resets the scope, creates two references, constrains both children and
 * calls onHelpersChanged if the scope's helper hash changed during the pass. Tapping the bar
 * clears the add-item flags and shows tour editing again.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class AddTourItemConstraintContent (
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val modifier: Modifier,
    private val myToursViewModel: MyToursViewModel
) {
    @Composable
    operator fun invoke() {
        // The hash is read before reset so it can be compared once all children are constrained.
        val helpersHashCode = scope.helpersHashCode
        // Clears state left by the previous pass before new references are created.
        scope.reset()
        with(scope) {
            // recyImg is used for the cancel bar and recyText for the row.
            val (recyImg, recyText) = scope.createRefs()

            val margin16 = dimensionResource(id = R.dimen.dp_16)
            val margin20 = dimensionResource(id = R.dimen.dp_20)
            val lazyRowModifier = Modifier
                .wrapContentHeight().fillMaxWidth()
            // The row fills the width between dp_16 insets on both parent edges, spaces its items
            // by dp_8 and links its top to the cancel bar's bottom.
            LazyRow(
                modifier = lazyRowModifier
                    .constrainAs(recyText) {
                        top.linkTo(recyImg.bottom)
                        start.linkTo(parent.start,margin16)
                        end.linkTo(parent.end,margin16)
                    },
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8)),
                content = AddTourItemLazyRowContent(modifier, myToursViewModel)
            )

            val bottomModifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_52))
            .background(colorResource(id = R.color.main_background))
            // Only the bottom edge is linked here; fillMaxWidth in the modifier gives the bar its
            // width.
            Box(modifier = bottomModifier.constrainAs(recyImg){
                bottom.linkTo(parent.bottom)
            }.clickable {
                // Cancel closes the panel and returns to tour editing, as a tap outside it does.
                mainViewModelThreadLocal.get().isAddNewItemAction.value = false
                // With this flag cleared, the next placemark toggle counts only the selection list
                // against the limit of 20.
                myToursViewModel.isToAddNewItemState = false
                mainViewModelThreadLocal.get().tourEditVisibleStage.value = true
            },contentAlignment = Alignment.Center){
                // The numeric value of dp_14 is reused as sp, so a 14dp resource gives 14sp text
                // that follows the user's font scale.
                Text(text = stringResource(id = R.string.cancel),modifier = Modifier.wrapContentSize(),color = colorResource(
                    id = R.color.content),fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp), style = EarthComposeTheme.typography.avenir_demibold)
            }
        }

        // Constraints must be recomputed when the helper references changed during this pass
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
