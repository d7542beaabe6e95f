/*
 * Suspending wrapper that passes the width unchanged to DrawingPolylineRepository.updateWidth;
 * callers need a coroutine.
 */
package com.esri.earth.drawing

import com.esri.earth.drawing.repository.DrawingPolylineRepository

/**
 * 更新当前选中的Polyline的宽度
 */
internal suspend fun updatePolylineWidth(width: Int) {
    DrawingPolylineRepository.updateWidth(width)
}
