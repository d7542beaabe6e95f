/*
 * Shows a clickable title row for the tour being edited. The row holds the current tour's name as
 * one line of shadowed, ellipsized white text, capped at 200dp wide, followed by a small edit
 * icon. Clicking anywhere in the row runs SetEditTitleVisible, which sets the view model's
 * isEditTitleVisibility to true. The title is read from vm.currentGraphicBean on each composition.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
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
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.unit.dp
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit

class EditIconContent(private val vm : MyToursViewModel){
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Used for the title's text shadow and the edit icon's offset
        val shadowOffset = Offset(1f, 1f)
        // The row has a fixed 32dp height and centers both children vertically. Its click handler
        // is a SetEditTitleVisible instance used as the onClick function.
        Row(modifier = Modifier
            .height(dimensionResource(R.dimen.dp_32))
            .clickableLimit(onClick = SetEditTitleVisible(vm)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center){
            // If currentGraphicBean or tourName is null, the chain yields null, and toString()
            // turns it into the literal text null.
            Text(text = vm.currentGraphicBean?.tourName?.value.toString(),
                color = colorResource(R.color.white_color),
                fontSize = dimensionResource(R.dimen.dp_18).dpToSp(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.widthIn(max = dimensionResource(R.dimen.dp_200)),
                style = EarthComposeTheme.typography.avenir_demibold.copy(shadow = Shadow(color = colorResource(R.color.main_background_75),shadowOffset,4f))
            )
            // The size is set before the padding, so the icon gets 18dp by 18dp with 4dp inset at
            // the start. That leaves a 14dp-wide drawing area, which FillHeight scales into and
            // CenterStart pins to the left. The icon is then shifted 1dp right and 1dp down,
            // reusing the shadow's offset values as dp.
            Image(
                painterResource(R.mipmap.tour_edit_icon_n),
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_18))
                    .padding(start = dimensionResource(R.dimen.dp_4))
                    .align(Alignment.CenterVertically)
                    .offset(shadowOffset.x.dp,shadowOffset.y.dp),
                alignment = Alignment.CenterStart,
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )
        }
    }
}
