/*
 * Shows a fixed example portal address as a gray, single-line hint, cut off with an ellipsis when
 * it does not fit.
 */
package com.esri.earth.search

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

@Composable
internal fun EditURLHint() {
    // The font size takes a dimension resource's numeric value and reuses it as sp, so the dimen's
    // own unit is dropped.
    Text(
        text = "https://webadapter.example.com/arcgis",
        color = colorResource(id = R.color.tv_hint_gray),
        fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
        textAlign = TextAlign.Start,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = EarthComposeTheme.typography.avenir_regular,
    )
}
