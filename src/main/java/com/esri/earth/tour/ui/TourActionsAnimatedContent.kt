/*
 * Draws the tappable title row for the tour being edited: the current tour's name in white
 * shadowed text, then an edit icon. The class is itself a composable lambda taking an
 * AnimatedVisibilityScope, so an instance can be passed anywhere content of that type is expected.
 * Tapping anywhere on the row runs TourEditItemClickAction with the same view model.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit

class TourActionsAnimatedContent(private val vm: MyToursViewModel) :
    @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        // The row has a fixed dp_32 height and centres its children both ways. A new
        // TourEditItemClickAction is built on each tap, so it reads the view model as it is at tap
        // time, not at composition.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_32))
                .clickableLimit { TourEditItemClickAction(vm)() }
        ) {
            // Offset of the title shadow, also used to shift the edit icon
            val textShadowDp = DpOffset(1.dp, 1.dp)
            // The safe calls give null when there is no current graphic bean or no tour name.
            val textName = vm.currentGraphicBean?.tourName?.value
            // Limited to one line and capped at the dp_200 width, so a long name ends in an
            // ellipsis instead of pushing the icon off the row.
            Text(
                text = textName.toString(),
                fontSize = dimensionResource(id = R.dimen.dp_18).dpToSp(),
                color = colorResource(id = R.color.white_color),
                style = EarthComposeTheme.typography.avenir_demibold.copy(
                    shadow = Shadow(
                        color = colorResource(id = R.color.main_background_75),
                        offset = Offset(textShadowDp.x.value, textShadowDp.y.value),
                        blurRadius = 4f
                    )
                ),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.widthIn(max = dimensionResource(id = R.dimen.dp_200))
            )
            // Padding comes after size, so the dp_4 start gap is taken from inside the dp_18 box,
            // which narrows the drawing area. FillHeight scales the icon to that height and
            // CenterStart keeps it against the gap. The last offset shifts the icon by the same
            // 1.dp as the text shadow.
            Image(
                painterResource(id = R.mipmap.tour_edit_icon_n),
                contentDescription = null,
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.dp_18))
                    .padding(start = dimensionResource(id = R.dimen.dp_4))
                    .align(Alignment.CenterVertically)
                    .offset(textShadowDp.x, textShadowDp.y)
            )
        }

    }
}
