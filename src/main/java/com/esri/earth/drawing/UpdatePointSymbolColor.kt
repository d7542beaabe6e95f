/*
 * Forwards the selected point color index to the point repository.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.DrawingPointRepository

internal suspend fun updatePointSymbolColor(selectedIndex: Int) {
    DrawingPointRepository.updateColor(selectedIndex)
}
