/*
 * When the draw point is visible, finds the base surface point under the screen center and passes
 * it to the polyline or polygon repository that matches the current drawing type.
 */
package com.esri.earth.drawing

import com.sytenix.geometry.Point
import com.sytenix.mapping.view.DoubleXY
import com.esri.earth.drawing.repository.DrawingPolygonRepository
import com.esri.earth.drawing.repository.DrawingPolylineRepository
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.toolkit.utils.geometryeditor.EarthSketchGeometryType

internal suspend fun DrawingsViewModel.viewpointChangedUpdate() {
    // Does nothing while drawPointVisible is false.
    if (!mainViewModelThreadLocal.get().drawPointVisible.value) {
        return
    }

    // Base surface point under the screen center, rebuilt without z
    val drawingCenterPointProperty = sceneView.screenToBaseSurface(DoubleXY(screenCenterPointX.value, screenCenterPointY.value))
    // If screenToBaseSurface returns null, no point is built and neither repository is notified.
    val drawingCenterPoint = drawingCenterPointProperty?.let {
        Point(x = it.x, y = it.y, spatialReference = it.spatialReference)
    }
    if (drawingCenterPoint != null) {

        // Any drawing type other than these two leaves both repositories untouched.
        if (drawingType.value == EarthSketchGeometryType.Polyline) {
                DrawingPolylineRepository.viewpointChangedListener(drawingCenterPoint)
        }
        if (drawingType.value == EarthSketchGeometryType.Polygon) {
                DrawingPolygonRepository.viewpointChangedListener(drawingCenterPoint)
        }
    }
}
