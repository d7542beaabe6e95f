/*
 * Composable that shows a tour item's description inside an animated visibility scope. The
 * description is white, start-aligned text of at most two lines that ends in an ellipsis when it
 * runs longer.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.esri.earth.tour.entity.GraphicBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

internal class TourItemContainerDescriptionText(private val bean: GraphicBean) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        val value = bean.description.value
        val dimenDp12 = dimensionResource(R.dimen.dp_12)
        // The dp_12 dimension is converted to sp, so the font size comes from the same resource as
        // the top padding.
        val sp = dimenDp12.dpToSp()
        // Pads only the start side (dp_8) and the top (dp_12), with no end or bottom padding.
        val modifier = Modifier.padding(
            start = dimensionResource(id = R.dimen.dp_8),
            top = dimensionResource(R.dimen.dp_12)
        )
        Text(
            text = value,
            modifier = modifier,
            color = colorResource(id = R.color.white_color),
            fontSize = sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
