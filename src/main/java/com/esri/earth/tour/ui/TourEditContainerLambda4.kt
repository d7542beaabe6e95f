/*
 * Defines a composable text slot that shows the new-tour string in the subtitle colour. It is held
 * to one line, with an ellipsis on overflow.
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
internal val lambda4: @Composable () -> Unit =
    {
        Text(
            text = stringResource(R.string.new_tour),
            color = colorResource(R.color.subtitle_text),
            fontSize = dimensionResource(R.dimen.dp_12).value.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
