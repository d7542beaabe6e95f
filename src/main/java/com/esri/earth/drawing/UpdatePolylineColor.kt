/*
 * Suspending wrapper that passes the index unchanged to DrawingPolylineRepository.updateColor;
 * callers need a coroutine.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.DrawingPolylineRepository

/**
 * 更新当前选中的Polyline颜色
 */
internal suspend fun updatePolylineColor(selectedIndex: Int) {
    DrawingPolylineRepository.updateColor(selectedIndex)
}
