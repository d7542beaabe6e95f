/*
 * Passes a new polygon outline width straight to the polygon repository.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.DrawingPolygonRepository

internal suspend fun updatePolygonOutlineWidth(width: Int) {
    DrawingPolygonRepository.updateOutlineWidth(width)
}
