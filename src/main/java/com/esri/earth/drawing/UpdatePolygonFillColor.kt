/*
 * Forwards the selected polygon fill color index to the polygon repository.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.DrawingPolygonRepository

internal suspend fun updatePolygonFillColor(selectedIndex: Int) {
    DrawingPolygonRepository.updateFillColor(selectedIndex)
}
