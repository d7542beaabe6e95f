/*
 * Draws the caption of the currently selected tour action as white text with a shadow, inside a
 * full-width box, within an AnimatedVisibility scope. The text comes from the view model's
 * currentGraphicBean, whose tourActionEntityList is indexed by currentSelectIndex. Because that
 * index is a MutableState read during composition, changing it recomposes the box with the new
 * caption. vm and currentGraphicBean must be non-null and the index must be within the list. The
 * constructor's offset becomes the shadow's offset, with a blur radius of 4.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

/**
 * CaptionContent
 */
class CaptionContent(private val vm: MyToursViewModel?, private val currentSelectIndex: MutableState<Int>, private val offset:Offset) {

    // Set up all UI components
    @Composable
    internal fun AnimatedVisibilityScope.Content() {

        // The height stays between the dp_53 and dp_106 dimensions, and the box gets dp_16 padding
        // on each side. Because the text is limited to two lines with an ellipsis, a long caption
        // is cut off instead of growing past that maximum height. The background is transparent,
        // so the shadow is what keeps the text readable over the content behind it.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .sizeIn(
                    minHeight = dimensionResource(R.dimen.dp_53),
                    maxHeight = dimensionResource(R.dimen.dp_106)
                )
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_16)
                )
                .background(
                    colorResource(id = R.color.transparent),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                )
        ) {
            //CaptionNewImageText
            Text(
                text = vm!!.currentGraphicBean!!.tourActionEntityList[currentSelectIndex.value].captio.value,
                color = colorResource(id = R.color.white_color),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                modifier = Modifier.padding(
                    dimensionResource(R.dimen.dp_8)
                ),
                textAlign =TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_medium.copy(
                    shadow = Shadow(
                        colorResource(id = R.color.main_background_75),
                        offset,
                        4.0f
                    )
                ),overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
