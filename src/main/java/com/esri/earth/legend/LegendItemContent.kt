/*
 * Draws a grey skeleton for one legend entry: three full-width 16dp bars stacked 8dp apart, then a
 * row with a 48dp square and a 188dp bar beside it. Every block reads the same alpha State, so one
 * changing value fades all of them at once.
 */
package com.esri.earth.legend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

import com.esri.resources.R

/**
 * Only whether index is zero matters. Reading alpha.value inside the modifiers ties this
 * composition to that State, so each new value recomposes the item with the new opacity.
 */
@Composable
internal fun LazyItemScope.LegendItemContent(index: Int, alpha: State<Float>) {
    Column(
        modifier = Modifier
            .padding(
                top = dimensionResource(
                    id = if (index == 0) {
                        // The first item gets no top gap, so the list starts flush with its top
                        // edge. Every later item is pushed down 16dp, which spaces one skeleton
                        // from the next.
                        R.dimen.dp_0
                    } else {
                        R.dimen.dp_16
                    }
                )
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // skeleton view.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_16))
                .alpha(alpha.value)
                .background(
                    color = colorResource(id = R.color.select_layer_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
        )
        // Padding comes before background in the chain, so the 8dp gap stays transparent and only
        // the 16dp bar under it is painted. Swapping the two would paint the gap as well. Alpha
        // also sits before background, so the fill is drawn at the faded opacity.
        Spacer(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_8))
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_16))
                .alpha(alpha.value)
                .background(
                    color = colorResource(id = R.color.select_layer_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
        )
        // This bar matches the second one, so the column is now 16 + 24 + 24 = 64dp tall.
        Spacer(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_8))
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_16))
                .alpha(alpha.value)
                .background(
                    color = colorResource(id = R.color.select_layer_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
        )
        // Centring vertically puts the 16dp bar in the middle of the 48dp square, (48 − 16) / 2 =
        // 16dp from its top and bottom. With its 8dp top gap, the row brings the item to 64 + 8 +
        // 48 = 120dp, plus the item's own top padding.
        Row(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_8))
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_48))
                    .height(dimensionResource(id = R.dimen.dp_48))
                    .alpha(alpha.value)
                    .background(
                        color = colorResource(id = R.color.select_layer_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
            )
            // The 4dp start padding lies outside the painted area and leaves a clear gap after the
            // square. The bar keeps a fixed 188dp width rather than filling the row.
            Spacer(
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_4))
                    .width(dimensionResource(id = R.dimen.dp_188))
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .alpha(alpha.value)
                    .background(
                        color = colorResource(id = R.color.select_layer_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
            )
        }
    }
}
