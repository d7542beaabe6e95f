/*
 * Renders one selectable color swatch in a lazy list, taking its color by position from
 * MyDrawingsRepository.symbolColorList. The owner supplies a shared selectedIndex state and a
 * click callback. A tap only reports the index through onItemClick. The highlight moves only after
 * the owner writes that index into selectedIndex, which recomposes every swatch that reads it.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.resources.R
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

/**
 * selectedIndex is only read here, never written; a value that matches no index, such as -1,
 * leaves every swatch unhighlighted.
 */
internal class ColorSwatchItem(
    private val onItemClick: (Int) -> Unit,
    private val selectedIndex: MutableState<Int>
){
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Children of the Box are centered and stack in declaration order: the shadow at the
        // bottom, then the 40dp circle, then the 24dp dot on top. The dot is drawn in both states
        // as a gradient between two identical colors, so it paints as one solid color.
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_56))
                .height(dimensionResource(R.dimen.dp_56))
                .clickableNoRippleLimit { onItemClick(index) },
            contentAlignment = Alignment.Center,
            content = {
                if (selectedIndex.value == index){
                    // In the selected state, a 56dp shadow image fills the cell, stretched by
                    // FillBounds.
                    Image(painter = painterResource(id = R.mipmap.shadow_bg),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_56))
                            .height(dimensionResource(R.dimen.dp_56)),
                        contentScale = ContentScale.FillBounds)
                    // The halo uses the swatch color at 30% alpha. The color string must be
                    // accepted by parseColor and index must lie inside symbolColorList, or
                    // composition throws.
                    Box(modifier = Modifier
                        .clip(shape = CircleShape)
                        .width(dimensionResource(R.dimen.dp_40))
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(
                            color = Color(android.graphics.Color.parseColor(MyDrawingsRepository.symbolColorList[index])).copy(
                                alpha = 0.3f
                            )
                        ))
                }else{
                    // Unselected swatches draw a plain circle in the background color in place of
                    // the shadow and halo.
                    Box(modifier = Modifier
                        .clip(shape = CircleShape)
                        .width(dimensionResource(R.dimen.dp_40))
                        .height(dimensionResource(R.dimen.dp_40))
                        .background(color = colorResource(id = R.color.content_background)))
                }
                Box(modifier = Modifier
                    .clip(shape = CircleShape)
                    .width(dimensionResource(R.dimen.dp_24))
                    .height(dimensionResource(R.dimen.dp_24))
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color(android.graphics.Color.parseColor(MyDrawingsRepository.symbolColorList[index])),
                                Color(android.graphics.Color.parseColor(MyDrawingsRepository.symbolColorList[index])))
                        )))
            }
        )
    }
}
