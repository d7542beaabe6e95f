/*
 * Forwards the selected polygon outline color index to the polygon repository.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.DrawingPolygonRepository

internal suspend fun updatePolygonOutlineColor(selectedIndex: Int) {
    DrawingPolygonRepository.updateOutlineColor(selectedIndex)
}
