/*
 * Holds two fixed composable row-content lambdas, each drawing one text label in the login font
 * color, medium typography style and 14-unit size; they differ only in which string resource they
 * show.
 */
package com.esri.earth.portal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * dimensionResource returns a Dp, so taking its raw number as sp keeps the same value (14 stays
 * 14) but lets the text follow the user's font scale.
 */
@JvmField
internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.public_connect_string),
        color = EarthComposeTheme.colors.loginFont,
        fontSize = dimensionResource(R.dimen.dp_14).value.sp,
        style = EarthComposeTheme.typography.avenir_medium
    )
}

/**
 * Same styling as lambda_1; only the shown string differs.
 */
@JvmField
internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.sign_in),
        color = EarthComposeTheme.colors.loginFont,
        fontSize = dimensionResource(R.dimen.dp_14).value.sp,
        style = EarthComposeTheme.typography.avenir_medium
    )
}
