/*
 * Draws the label for one header tab. Its text comes from the tab list at the given index, in bold
 * when selected and medium weight otherwise.
 */
package com.esri.earth.settings.gnss

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

class HeaderTabLabel(
    private val tabList: List<String>,
    private val index: Int,
    private val selected: Boolean,
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        // The index must be within tabList, or this throws.
        val text = tabList[index]
        Text(
            text = text,
            modifier = Modifier.padding(
                top = dimensionResource(
                    id = R.dimen.dp_16
                ),
                bottom = dimensionResource(
                    id = R.dimen.dp_16
                )
            ),
            fontSize = TextUnit(
                dimensionResource(
                    id = R.dimen.dp_14
                ).value, TextUnitType.Sp
            ),
            style = if (selected) EarthComposeTheme.typography.avenir_bold else EarthComposeTheme.typography.avenir_medium
        )
    }
}
