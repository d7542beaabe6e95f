/*
 * Builds the palette button as lazy-list item content: a 56dp square whose tap runs
 * PaletteMenuClick, which sets the view model's polygon color type and opens the palette menu.
 * When selectedIndex holds -1, meaning no swatch is picked, a shadow and a 40dp palette backdrop
 * are drawn behind the icon. The 32dp palette icon is drawn in both states. The function returns a
 * composable lambda instead of being composable itself, so the caller passes it as item content;
 * selectedIndex is read inside that lambda, so a change to the state recomposes the button.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

// 调色板按钮，点击后打开调色板菜单
internal fun ColorSelectorItem(polygonTypeIndex: Int,
                               viewModel: DrawingsViewModel,
                               selectedIndex: MutableState<Int>): @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .width(
                dimensionResource(
                    id = R.dimen.dp_56
                )
            )
            .height(
                dimensionResource(
                    id = R.dimen.dp_56
                )
            )
            .clickableNoRippleLimit(
                onClick = PaletteMenuClick(polygonTypeIndex, viewModel)
            ),
        contentAlignment = Alignment.Center
    ) {
        // 没有选中任何颜色时，调色板按钮显示为选中状态
        if (selectedIndex.value == -1) {
            // The shadow fills the whole 56dp box with FillBounds, the same look
            // ColorSelectorItems gives a selected swatch.
            Image(
                painter = painterResource(
                    id = R.mipmap.shadow_bg
                ), contentDescription = null, modifier = Modifier
                    .width(
                        dimensionResource(
                            id = R.dimen.dp_56
                        )
                    )
                    .height(
                        dimensionResource(
                            id = R.dimen.dp_56
                        )
                    ), contentScale = ContentScale.FillBounds
            )
            // Despite its name, this modifier only sizes the 40dp backdrop; it sets no color.
            val color = Modifier
                .width(
                    dimensionResource(
                        id = R.dimen.dp_40
                    )
                )
                .height(
                    dimensionResource(
                        id = R.dimen.dp_40
                    )
                )
            // Box stacks children in call order, so the backdrop sits above the shadow.
            Image(
                painter = painterResource(
                    id = R.mipmap.palette_bg_icon
                ), contentDescription = null, modifier = color, contentScale = ContentScale.FillBounds
            )
        }
        // At 32dp the icon is smaller than the 40dp backdrop, so the backdrop stays visible around
        // it.
        val modifier = Modifier
            .width(
                dimensionResource(
                    id = R.dimen.dp_32
                )
            )
            .height(
                dimensionResource(
                    id = R.dimen.dp_32
                )
            )
        // Drawn last and outside the if, so the icon shows whether or not the button is selected
        // and stays on top.
        Image(
            painter = painterResource(
                id = R.mipmap.palette_icon
            ),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillBounds
        )
    }
}
