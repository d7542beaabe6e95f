/*
 * Draws one clickable cell for a lazy list, taking the entry at index from a list of
 * ViewshedInfoBean. The bean supplies the drawable icon, the text read from itemValue.value and
 * the click handler, so the caller holds all state and behaviour. As an extension on
 * LazyItemScope, it can only be called inside a lazy list item.
 */
package com.esri.earth.measure

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.esri.earth.measure.entity.ViewshedInfoBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/** One entry of the viewshed menu list: the item's icon above its current value. */
@Composable
internal fun LazyItemScope.ViewshedItemContent(items: List<ViewshedInfoBean>, index: Int) {
    // The list is indexed directly, so an index outside items throws IndexOutOfBoundsException.
    val item = items[index]
    // Because clickable follows padding in the chain, only the area inside the start, top and end
    // padding responds to taps.
    Column(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen.dp_86))
            .padding(
                start = dimensionResource(id = R.dimen.dp_24),
                top = dimensionResource(id = R.dimen.dp_24),
                end = dimensionResource(id = R.dimen.dp_24),
            )
            .wrapContentWidth()
            .clickable(enabled = true, onClick = item.onItemClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // FillBounds stretches the icon to a fixed dp_20 square, ignoring its aspect ratio.
        Image(
            painter = painterResource(id = item.icon),
            contentDescription = "",
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_20))
                .height(dimensionResource(id = R.dimen.dp_20)),
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
        // The font size reuses the number from dp_14 as sp, so it follows the user's font scale.
        Text(
            text = item.itemValue.value,
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
