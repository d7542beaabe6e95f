/*
 * Renders the palette entry of a lazy list, which opens the palette menu instead of choosing a
 * fixed color. A tap first sets viewModel.polygonColorType according to polygonTypeIndex, then
 * calls showPaletteMenu. The item shows as selected when the shared selectedIndex is -1.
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

internal class PaletteButtonItem(
    private val polygonTypeIndex: Int,
    private val viewModel: DrawingsViewModel,
    private val selectedIndex: MutableState<Int>
){
    /**
     * The 32dp palette icon is drawn last, on top, in both states; this composable never changes
     * selectedIndex.
     */
    @Composable
    fun LazyItemScope.Content() {
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_56))
                .height(dimensionResource(R.dimen.dp_56))
                .clickableNoRippleLimit { //Open palette view panel.
                    // polygonTypeIndex 0 selects FillColor and 2 selects OutlineColor. Any other
                    // value, such as 1, leaves polygonColorType as it was before the menu opens.
                    if (polygonTypeIndex == 0){
                        viewModel.polygonColorType.value = DrawingsViewModel.PolygonColorType.FillColor
                    }
                    if (polygonTypeIndex == 2){
                        viewModel.polygonColorType.value = DrawingsViewModel.PolygonColorType.OutlineColor
                    }
                    // This call comes after the type assignment, so polygonColorType is already
                    // updated when showPaletteMenu runs.
                    viewModel.showPaletteMenu()
                },
            contentAlignment = Alignment.Center,
            content = {
                if (selectedIndex.value == -1){
                    // These highlight layers are drawn only while selectedIndex is -1: a stretched
                    // 56dp shadow, then a 40dp palette background.
                    Image(painter = painterResource(id = R.mipmap.shadow_bg),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_56))
                            .height(dimensionResource(R.dimen.dp_56)),
                        contentScale = ContentScale.FillBounds)
                    Image(painter = painterResource(id = R.mipmap.palette_bg_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_40))
                            .height(dimensionResource(R.dimen.dp_40)),
                        contentScale = ContentScale.FillBounds)
                }
                Image(painter = painterResource(id = R.mipmap.palette_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_32))
                        .height(dimensionResource(R.dimen.dp_32)),
                    contentScale = ContentScale.FillBounds)
            }
        )
    }
}
