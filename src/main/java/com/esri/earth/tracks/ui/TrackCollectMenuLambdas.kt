/*
 * Holds two reusable composable lambdas for a button row's content slot, each drawing a centered
 * white label. One shows the mdefault string and the other shows footprint. Each is wrapped by
 * composableLambdaInstance with a fixed key and tracked set to false, then cast to the raw
 * Function3 of RowScope, Composer and Int, which is why unchecked casts are suppressed.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

/**
 * Both labels share one style: the dp_14 dimension converted to sp through dpToSp, with the
 * theme's avenir_demibold typography.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsTrackCollectMenuKt {
    // Button content: "default" label
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1496518540, false,
        @Composable { _: RowScope ->
        Text(text = stringResource(R.string.mdefault), color = colorResource(R.color.white_color),
            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
            textAlign = TextAlign.Center, style = EarthComposeTheme.typography.avenir_demibold)
    }) as Function3<RowScope, Composer, Int, Unit>

    // Button content: "footprint" label
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2031992733, false,
        @Composable { _: RowScope ->
        Text(text = stringResource(R.string.footprint), color = colorResource(R.color.white_color),
            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
            textAlign = TextAlign.Center, style = EarthComposeTheme.typography.avenir_demibold)
    }) as Function3<RowScope, Composer, Int, Unit>
}
