/*
 * Passes a new point symbol size straight to the point repository.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.DrawingPointRepository

internal suspend fun updatePointSymbolSize(size: Int) {
    DrawingPointRepository.updateSize(size)
}
