/*
 * Renders a tappable "clear all" row for search history: a trash icon, an 8dp gap and a label,
 * placed left to right and centred vertically. A tap anywhere in the row calls deleteAllHistory on
 * the view model. The class keeps no state of its own and only forwards the click. Sizes come from
 * dimension resources, and the label's dp size is turned into sp with dpToSp.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

internal class SearchHistoryClearAction(
    private val viewModel : GeoSearchViewModel,
) {
    @Composable
    fun Content() {
        // Because clickable comes after padding and wrapContentWidth in the modifier chain, the
        // top and end padding sit outside the touch area. Only the row's own content width
        // responds to taps.
        Row(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_16)
                )
                .wrapContentWidth()
                .clickable(onClick = { viewModel.deleteAllHistory() }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription keeps accessibility services from announcing the icon, so
            // the label text carries the meaning. FillBounds stretches the drawable to exactly 16
            // by 16 without keeping its aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.ic_clear_trash_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            Text(
                modifier = Modifier.wrapContentSize(),
                text = stringResource(R.string.clear_all),
                color = colorResource(R.color.no_select_font),
                fontSize = dimensionResource(R.dimen.dp_12).dpToSp(),
                style = EarthComposeTheme.typography.avenir_regular
            )
        }
    }
}
