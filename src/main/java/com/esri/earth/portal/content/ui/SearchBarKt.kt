/*
 * Defines the search field's hint as a composable lambda, so a search bar can take it as a
 * placeholder slot and show the localized search text in hint gray.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal val searchHint: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.search),
        color = colorResource(id = R.color.tv_hint_gray),
        fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
        textAlign = TextAlign.Start,
        style = EarthComposeTheme.typography.avenir_regular,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
