/*
 * Lays out a horizontal list of SubMenuItem entries and a full-width Cancel bar inside a
 * ConstraintLayoutScope that the caller owns and passes in. Each composition of Content resets the
 * scope, creates fresh references for the two children and constrains them with the shared
 * constraint builders, and the list's constraints take the cancel bar's reference. Helper hash
 * codes are compared before and after this layout, so the owner learns through onHelpersChanged
 * when the scope's helpers have changed.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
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
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

class AddDataMenuListConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val listModifier: Modifier,
    private val onItemClick: (SubMenuItem) -> Unit
) {

    @Composable
    fun Content(){

        // Taken before the reset and layout so that the value read afterwards can show whether the
        // helpers changed.
        val hash = scope.helpersHashCode

        with(scope) {
            // Clears references and helpers from the previous composition, so createRefs hands out
            // a fresh pair each time.
            scope.reset()

            val (cancelref, listref) = createRefs()
            val margin16 = dimensionResource(R.dimen.dp_16)
            val margin20 = dimensionResource(R.dimen.dp_20)

            // Item content and click handling come from AddDataMenuListRowItems, and the row
            // spaces items dp_8 apart.
            LazyRow(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .constrainAs(listref) { AddDataMenuListRowConstraints(margin16, cancelref)(this) },
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
                content = AddDataMenuListRowItems(listModifier, onItemClick)
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_52))
                    .background(colorResource(R.color.main_background))
                    .constrainAs(cancelref) { AddDataMenuListCenterConstraints(this) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(R.color.content),
                    fontSize = TextUnit(dimensionResource(R.dimen.dp_14), TextUnitType.Sp),
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }

        // The callback runs only when the hash differs, so an unchanged scope produces no call.
        if (scope.helpersHashCode != hash) {
            onHelpersChanged()
        }
    }
}
