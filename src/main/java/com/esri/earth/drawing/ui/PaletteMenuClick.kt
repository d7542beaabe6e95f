/*
 * Click action for the palette button: polygonTypeIndex 0 selects the fill color and 2 selects the
 * outline color on the view model. Any other index leaves the color type unchanged. In every case
 * it then opens the palette menu.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel
import kotlin.jvm.internal.Lambda

internal class PaletteMenuClick(val polygonTypeIndex: Int, val viewModel: DrawingsViewModel): Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // 根据多边形类型决定要修改的颜色：0 为填充颜色，2 为轮廓颜色
        if (polygonTypeIndex == 0) {
            viewModel.polygonColorType.value = DrawingsViewModel.PolygonColorType.FillColor
        }
        if (polygonTypeIndex == 2) {
            viewModel.polygonColorType.value = DrawingsViewModel.PolygonColorType.OutlineColor
        }
        // 展示调色板菜单
        viewModel.showPaletteMenu()

    }
}
