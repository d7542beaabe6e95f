package com.esri.earth.tour.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.zIndex
import com.esri.earth.tour.entity.TourPathColor
import com.esri.resources.R
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

// A circular colour chip that is clickable and shows a selection state.
@Composable
private fun ColorPathItem(
    modifier: Modifier = Modifier,
    tourPathColor: TourPathColor,
    index: Int,
    isSelect: Boolean,
    onItemClick: () -> Unit,
) {
    // Clipping comes before background, so the fill is a 32dp circle.
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_32))
            .clip(CircleShape)
            .background(
                color = if (isSelect) {
                    // parseColor throws IllegalArgumentException when the path colour string is
                    // not in a format Android recognises, such as "#RRGGBB" or "#AARRGGBB". A
                    // selected chip shows that colour at 30% alpha.
                    Color(android.graphics.Color.parseColor(tourPathColor.color)).copy(alpha = 0.3f)
                } else {
                    colorResource(R.color.content_background)
                }
            )
            .zIndex(2f)
            .clickableNoRippleLimit { onItemClick() },
        contentAlignment = Alignment.Center
    ) {
        // Index 0 shows an icon instead of a colour dot. Its colour string is still parsed when
        // the chip is selected.
        if (index == 0) {
            Image(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16)),
                painter = painterResource(R.drawable.ic_empty_icon_s),
                contentDescription = null,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .clip(CircleShape)
                    .background(
                        color = Color(
                            android.graphics.Color.parseColor(tourPathColor.color)
                        )
                    )
                    .zIndex(0.3f)
            )
        }
    }
}
