/*
 * Draws one labelled track statistic as a centred column: a small icon, a one-line caption below
 * it and a larger one-line value below that. The value comes from a MutableState and is read
 * inside the composable, so when other code assigns a new text to that state, this item recomposes
 * and shows the new value.
 */
package com.esri.earth.tracks.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

/**
 * The caller's modifier sizes and places the whole column. The icon is a fixed 16dp square with
 * 16dp of space above it, stretched to fill those bounds. Its contentDescription is null, so
 * accessibility services treat it as decoration and skip it.
 */
@Composable
fun DataItem(
    modifier: Modifier, @DrawableRes drawableId: Int,
    label: String, value: MutableState<CharSequence>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Image(
            painter = painterResource(
                id = drawableId
            ), contentDescription = null, modifier = Modifier
                .padding(
                    0.dp, dimensionResource(R.dimen.dp_16),
                    0.dp, 0.dp
                )
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16)), contentScale = ContentScale.FillBounds
        )
        // The caption and the value both fill the column's width and are centred. Each keeps to
        // one line and ends in an ellipsis when the text is too long. Their font sizes come from
        // dp dimension resources and are converted to sp with dpToSp, here 14 for the caption and
        // 20 for the value.
        Text(
            text = label, modifier = Modifier
                .padding(0.dp, dimensionResource(R.dimen.dp_4), 0.dp, 0.dp)
                .fillMaxWidth()
                .wrapContentHeight(), color = colorResource(
                R.color.main_background
            ), fontSize = dimensionResource(
                R.dimen.dp_14
            ).dpToSp(), textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1, style = EarthComposeTheme.typography.avenir_demibold
        )
        // Reading value.value at this point subscribes the composable to the state. Each new text
        // written to it triggers a redraw of this item.
        Text(
            text = value.value.toString(), modifier = Modifier
                .padding(0.dp, dimensionResource(R.dimen.dp_12), 0.dp, 0.dp)
                .fillMaxWidth()
                .wrapContentHeight(), color = colorResource(
                R.color.black_color
            ), fontSize = dimensionResource(R.dimen.dp_20).dpToSp(), textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1, style = EarthComposeTheme.typography.avenir_demibold
        )
    }
}
