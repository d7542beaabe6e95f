/*
 * Shows the caption of the currently selected tour action as read-only white text with a soft drop
 * shadow inside an animated visibility block. The text comes straight from tourActionEntityList of
 * vm.currentGraphicBean at currentSelectIndex. The save button in this package writes to and
 * resets that same state, so this block should only be composed while an action is selected. The
 * caller supplies the shadow offset through the constructor.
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
import androidx.compose.runtime.Composer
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

internal class TourActionsEditer4Lambda8(
    private val vm: MyToursViewModel?,
    private val currentSelectIndex: MutableState<Int>,
    private val offset: Offset,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        // Height stays between the dp_53 and dp_106 dimensions, and the transparent background
        // lets the content behind the caption show through.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .sizeIn(
                    minHeight = dimensionResource(id = R.dimen.dp_53),
                    maxHeight = dimensionResource(id = R.dimen.dp_106)
                )
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    end = dimensionResource(id = R.dimen.dp_16)
                )
                .background(
                    colorResource(id = R.color.transparent),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                ),
            contentAlignment = Alignment.Center
        ) {
            // At most two lines are drawn, and longer captions end in an ellipsis, so any text
            // after the second line is hidden.
            Text(
                text = vm!!.currentGraphicBean!!.let {
                    // vm and currentGraphicBean must be non-null and currentSelectIndex must be
                    // within bounds; the -1 written after saving is not a valid index here.
                    it.tourActionEntityList[currentSelectIndex.value].captio.value
                },
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.dp_8)),
                color = colorResource(id = R.color.white_color),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = EarthComposeTheme.typography.avenir_medium.copy(
                    shadow = Shadow(
                        color = colorResource(id = R.color.main_background_75),
                        blurRadius = 4f,
                        offset = offset
                    )
                )
            )
        }
    }
}
