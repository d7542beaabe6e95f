/*
 * Defines a composable text slot that shows the entry-hint string in white. It allows up to two
 * lines and cuts any overflow with an ellipsis.
 */
package com.esri.earth.tour.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * The font size takes the raw number of a dp dimension and reuses it as sp. So a dimension of N dp
 * gives N.sp, which also follows the user's font scale.
 */
internal val lambda3: @Composable () -> Unit =
    {
        Text(
            text = stringResource(R.string.enter_80_char),
            color = colorResource(R.color.white_color),
            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
