/*
 * Draws a download header tab's title, picking the text by tab index and the font weight by
 * selection state.
 */
package com.esri.earth.download.ui

import android.content.Context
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

/** Title text of a download header tab. */
@Composable
fun ColumnScope.HeaderTabText(index: Int, context: Context, selected: MutableState<Boolean>) {
    // Index 0 shows the downloaded title, and every other index, such as 1, shows the downloading
    // title.
    val title = if (index == 0) {
        context.getString(R.string.downloaded_title)
    } else {
        context.getString(R.string.downloading)
    }
    // Takes the number from the 14dp resource and uses it as sp, so the text also scales with the
    // user's font size.
    val fontSize = TextUnit(
            dimensionResource(R.dimen.dp_14).value,
            TextUnitType.Sp
    )

    // Reading selected.value here makes the tab redraw in bold or medium whenever the selection
    // changes.
    val avenir_bold =  if (selected.value) {
        EarthComposeTheme.typography.avenir_bold
    } else {
        EarthComposeTheme.typography.avenir_medium
    }

    Text(
        text = title,
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_16)),
        fontSize = fontSize,
        style = avenir_bold
    )
}
