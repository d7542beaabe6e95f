/*
 * Draws a row for a lazy list, made of a 16dp trash icon, an 8dp gap and a label, and forwards a
 * tap on it to the view model. The function keeps no state of its own: it reads resources and
 * passes the click through. Because it extends LazyItemScope, it can only be called inside a lazy
 * list's item content.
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
import androidx.compose.foundation.lazy.LazyItemScope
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

// "Clear all" row of the search history list; clicking it deletes the whole history.
@Composable
internal fun LazyItemScope.SearchHistoryItemContent(viewModel: GeoSearchViewModel) {
    // The padding comes before clickable in the modifier chain, so the 16dp top and end space is
    // not part of the touch area. Only the icon, gap and label respond to taps.
    Row(
        modifier = Modifier
            .padding(
                top = dimensionResource(id = R.dimen.dp_16),
                end = dimensionResource(id = R.dimen.dp_16)
            )
            .wrapContentWidth()
            .clickable {
                // This runs on every tap with no confirmation step.
                viewModel.deleteAllHistory()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, accessibility services skip the icon and rely on the
        // label next to it. FillBounds stretches the drawable to the 16 by 16 box.
        Image(
            painter = painterResource(R.drawable.ic_clear_trash_icon),
            contentDescription = null,
            Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16)),
            contentScale = ContentScale.FillBounds
        )
        Spacer(
            modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8))
        )
        // The font size comes from a dp dimension converted with dpToSp.
        Text(
            text = stringResource(id = R.string.clear_all),
            color = colorResource(id = R.color.no_select_font),
            style = EarthComposeTheme.typography.avenir_regular,
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
            modifier = Modifier
                .wrapContentSize()
        )

    }
}
