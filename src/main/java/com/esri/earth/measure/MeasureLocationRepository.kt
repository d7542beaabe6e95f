/*
 * Keeps the state of a scene-view measuring tool and draws it on one graphics overlay: pins, solid
 * lines through confirmed points, a dashed line to the screen-centre point, and a filled polygon.
 * Confirmed points are stored in pointCollection. A two-point rubber-band segment and a preview
 * polygon follow the screen-centre location each time the viewpoint changes. After every change,
 * updateMeasureInfo recomputes the location, elevation, geodesic distance and geodesic area
 * strings on MeasureViewModel. Callers must run init, then initViewmodel, then
 * startMeasureCollection before adding points, because the lateinit fields and the view model are
 * set in that order.
 */
package com.esri.earth.measure

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.sytenix.Color
import com.sytenix.geometry.AreaUnit
import com.sytenix.geometry.AreaUnitId
import com.sytenix.geometry.GeodeticCurveType
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbolStyle
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.SceneView
import com.esri.earth.androidview.AreaUnitsDialog
import com.esri.earth.androidview.UnitsDialog
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.CoordinatesHelper
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import java.util.LinkedList

/**
 * Singleton, so one measurement session at a time shares all of the state below.
 */
object MeasureLocationRepository {

    private lateinit var context: Context
    private lateinit var mPinPointSymbol: PictureMarkerSymbol
    private lateinit var sceneView: SceneView

    //Line symbol for temp line
    private lateinit var mTempLineSymbol: SimpleLineSymbol

    //Line symbol for determined distance line
    private lateinit var mCurrentLineSymbol: SimpleLineSymbol

    // Fill symbol for determined area plane
    private lateinit var fillSymbol: SimpleFillSymbol

    // Fill symbol for temp area plane
    private lateinit var tempFillSymbol: SimpleFillSymbol

    //temp area plane
    private lateinit var tempAreaGraphic: Graphic

    //temp line
    private lateinit var tempLineGraphic: Graphic

    /**
     * Created in initViewmodel; every info update writes its result strings and visibility flags
     * here.
     */
    private lateinit var viewModel: MeasureViewModel

    // determined measuring point collection
    private var pointCollection = MutablePointCollection(SpatialReference.wgs84())
    /**
     * Source of the area figure in updatePolygonAreaInfo; reassigned whenever a preview or final
     * polygon is built.
     */
    private var tempPolygon = Polygon(pointCollection)

    // temp measuring point collection
    private var tempCollection = MutablePointCollection(SpatialReference.wgs84())
    /**
     * Holds at most two points once dragging starts: index 0 is the last confirmed point and index
     * 1 is the current screen-centre point.
     */
    private var tempPolyline = Polyline(tempCollection)

    //temp and determined area point collection
    private var tempAreaCollection = MutablePointCollection(SpatialReference.wgs84())

    //Point stack
    private var dequeue = LinkedList<Graphic>()

    //Line stack
    private var lineDeque = LinkedList<Graphic>()

    /**
     * Single overlay holding every measuring graphic; it is attached by startMeasureCollection and
     * detached by stopMeasureCollection.
     */
    private var graphicsOverlay = GraphicsOverlay()

    /**
     * Stroke width shared by the dashed, solid and outline line symbols.
     */
    private const val lineWidget = 1.8f

    //can add point or not
    internal var isCanEdit: Boolean = true

    /**
     * Seeded from global settings and reloaded by startMeasureCollection, so a unit picked in a
     * dialog lasts only until the next start.
     */
    internal var pointUnits: LinearUnitId = GlobalSettingsManager.elevationUnits
    internal var distanceUnits: LinearUnitId = GlobalSettingsManager.distanceUnits
    internal var areaUnits: AreaUnitId = GlobalSettingsManager.areaUnits

    /**
     * Builds all symbols from one colour resource: the temp and confirmed lines differ only in
     * dash style, and both fills use a transparent, null-style outline. The temp area and temp
     * line graphics are created once here and later only get new geometry, so this must run before
     * any other member.
     */
    internal fun init(context: Context) {
        this.context = context
        sceneView = SceneViewManager.getInstance().sceneView
        val pictureMarkerBitmap = BitmapHelper.getBitmapFromVectorDrawable(context, R.drawable.ic_measure_point_pin_icon)
        mPinPointSymbol = PictureMarkerSymbol.createWithImage(BitmapDrawable(pictureMarkerBitmap))
        mTempLineSymbol = SimpleLineSymbol(
            SimpleLineSymbolStyle.ShortDash,
            Color(ResourcesCompat.getColor(context.resources, R.color.measure_symbol, null)),
            lineWidget
        )
        mCurrentLineSymbol = SimpleLineSymbol(
            SimpleLineSymbolStyle.Solid,
            Color(ResourcesCompat.getColor(context.resources, R.color.measure_symbol, null)),
            lineWidget
        )

        var outline  = SimpleLineSymbol(
            SimpleLineSymbolStyle.Null,
            Color(ResourcesCompat.getColor(context.resources, R.color.transparent, null)),
            lineWidget
        )
        fillSymbol = SimpleFillSymbol(SimpleFillSymbolStyle.Solid, Color(ResourcesCompat.getColor(context.resources, R.color.area_measure_symbol, null)), outline)
        tempFillSymbol = SimpleFillSymbol(SimpleFillSymbolStyle.Solid, Color(ResourcesCompat.getColor(context.resources, R.color.area_measure_symbol, null)), outline)

        //init temp area
        tempAreaGraphic = Graphic(tempPolygon, tempFillSymbol)

        //init temp line
        tempLineGraphic = Graphic(tempPolyline, mTempLineSymbol)
        tempLineGraphic = Graphic(tempPolyline, mTempLineSymbol)
    }

    /**
     * Passes the context stored by init into MeasureViewModel, so init must be called first.
     */
    internal fun initViewmodel(viewModelStoreOwner: ViewModelStoreOwner) {
        viewModel = BaseViewModel
            .createViewModelWithParameter(viewModelStoreOwner, MeasureViewModel(context)) as MeasureViewModel
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // collectLatest cancels an unfinished dragMeasureListener call when a newer viewpoint
            // arrives, so only the latest camera position updates the preview.
            sceneView!!.viewpointChanged.collectLatest {
                val currentIndex: Int = viewModel.selectedMenuIndex.value
                // Previews track the camera only while the location menu is selected and editing
                // is allowed; finish sets isCanEdit to false to freeze them.
                if (currentIndex == viewModel.LOCATION) {
                    if (isCanEdit) {
                        dragMeasureListener()
                    }
                }
            }
        }
    }

    //region Measure action
    internal fun startMeasureCollection() {
        // The contains check keeps repeated starts from adding the overlay twice.
        if (!sceneView!!.graphicsOverlays.contains(graphicsOverlay)) {
            sceneView!!.graphicsOverlays.add(graphicsOverlay)
        }
        pointUnits = GlobalSettingsManager.elevationUnits
        distanceUnits = GlobalSettingsManager.distanceUnits
        areaUnits = GlobalSettingsManager.areaUnits
        isCanEdit = true
    }

    /**
     * Clears points and graphics before detaching the overlay; any exception is only printed.
     */
    internal fun stopMeasureCollection() {
        try {
            clearMeasureResult()
            isCanEdit = true
            if (sceneView!!.graphicsOverlays.contains(graphicsOverlay)) {
                sceneView!!.graphicsOverlays.remove(graphicsOverlay)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Add point to stack through calculating screen location to geo location operation
    @see # MeasureViewModel.screenCenterPointX and MeasureViewModel.screenCenterPointY
     */
    internal fun addPoint() {
        // Re-enables editing, so adding a point after finish resumes live previews.
        isCanEdit = true
        PackTools.CloseWaiting()
        // The cast requires the context given to init to be an Activity.
        PackTools.ShowWaiting(context as Activity)
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            sceneView!!.screenToLocation(
                DoubleXY(
                    viewModel.screenCenterPointX.value,
                    viewModel!!.screenCenterPointY.value
                )
            ).onSuccess {
                // The waiting indicator is closed on both success and failure, so a failed
                // screen-to-location lookup adds nothing and leaves no spinner.
                PackTools.CloseWaiting()
                addMeasurePoint(it)
            }.onFailure {
                PackTools.CloseWaiting()
            }

        }
    }


    /**
     * Empties the pin stack and all three point collections and removes every graphic from the
     * overlay.
     */
    private fun clearMeasureResult() {
        dequeue.clear()
        tempCollection.clear()
        pointCollection.clear()
        tempAreaCollection.clear()
        isCanEdit = true
        graphicsOverlay.graphics.clear()
    }

    /**
     * defaultMeasureStatus runs first because it hides the delete icon, and the next lines then
     * show it again. finishMeasuring needs at least one confirmed point, since it reads the last
     * index of pointCollection.
     */
    internal fun finish() {
        defaultMeasureStatus()
        isCanEdit = false
        if (graphicsOverlay.graphics.contains(tempLineGraphic)) {
            graphicsOverlay.graphics.remove(tempLineGraphic)
        }
        viewModel!!.showDeleteIcon.value = true
        finishMeasuring()
    }

    /**
     * Undoes the last confirmed point. For example, with A, B, C confirmed and the cursor at D,
     * the result is pointCollection A, B; a temp line B→D; and an area preview A, B, D. After
     * finish, tempCollection is empty, so the removed point C is used in place of D.
     */
    internal fun revoke() {
        // Nothing to undo when there are no graphics or no pins.
        if (graphicsOverlay.graphics.size < 1 || dequeue.size <= 0) {
            return
        }
        graphicsOverlay.graphics.remove(dequeue.removeLast())
        if (!lineDeque.isEmpty()) {
            graphicsOverlay.graphics.remove(lineDeque.removeLast())
        }
        var pointMove= pointCollection.removeAt(pointCollection.lastIndex)
        val polygon = Polygon(pointCollection)

        tempAreaGraphic.geometry = polygon
        tempAreaGraphic.symbol = fillSymbol
        // Removing the only pin returns the tool to its empty starting state.
        if (dequeue.isEmpty()) {
            defaultMeasureStatus()
            clearMeasureResult()
            return
        }
        var finalPoint=pointMove
        if(tempCollection.size>1)
        {
            finalPoint=tempCollection[1]
        }
        tempCollection.clear()
        tempCollection.add(pointCollection[pointCollection.lastIndex])
        tempCollection.add(finalPoint)
        tempPolyline = Polyline(tempCollection)
        tempLineGraphic.geometry = tempPolyline
        tempAreaCollection!!.clear()
        tempAreaCollection!!.addAll(pointCollection)
        tempAreaCollection!!.add(finalPoint)
        tempPolygon = Polygon(tempAreaCollection)
        tempAreaGraphic.geometry = tempPolygon
        updateMeasureInfo(finalPoint)
    }

    internal fun delete() {
        clearMeasureResult()
        defaultMeasureStatus()
        isCanEdit = true
    }

    /**
     * Joins the four displayed strings with ", " in the order location, elevation, distance, area,
     * and reports success or failure of the clipboard copy with an alert.
     */
    internal fun copyMeasureInfo() {
        var text = ""
        text += viewModel!!.measureLocationString.value + ", "
        text += viewModel!!.measureElevationString.value + ", "
        text += viewModel!!.measureDistanceString.value + ", "
        text += viewModel!!.measureAreaString.value
        val result = PackTools.copy(text, context)
        if (result) {
            PackTools.showAlert(context, context.resources.getString(R.string.copy_to_clipboard))
        } else {
            PackTools.showAlert(context, context.resources.getString(R.string.copy_failed))
        }
    }
    //endregion

    //region Measure Setting
    internal fun elevationUnitSettings() {
        // The dialog opens only while an elevation value is shown, as set by updateLocationInfo.
        if (!viewModel.isMeasureElevationAvaliable.value) {
            return
        }
        val dialog = UnitsDialog(context)
        dialog!!.show()
        dialog!!.setCancelable(false)
        dialog!!.setSMMiss()
        dialog!!.setConfirmText(context.getString(R.string.elevation_unit))
        // Preselects the current unit; choosing OK stores the new unit and reformats the figures
        // for the last confirmed point.
        dialog!!.setCurrentType(pointUnits)
        dialog!!.setOnButtonListener(object : UnitsDialog.UnitsDialogDialogClickListener() {
            override fun unitsOk(unit: LinearUnitId) {
                super.unitsOk(unit)
                dialog!!.dismiss()
                pointUnits = unit
                // With no confirmed points there is nothing to reformat, so only the unit is
                // stored.
                if (pointCollection.size > 0) {
                    updateMeasureInfo(pointCollection[pointCollection.lastIndex])
                }
            }

            override fun cancel() {
                super.cancel()
                dialog!!.dismiss()
            }
        })
    }

    internal fun distanceUnitSettings() {
        // Gated on the flag that updateLineDistanceInfo sets to true only when a positive distance
        // was computed.
        if (!viewModel.isMeasureDistanceAvaliable.value) {
            return
        }
        val dialog = UnitsDialog(context)
        dialog!!.show()
        dialog!!.setCancelable(false)
        dialog!!.setSMMiss()
        dialog!!.setConfirmText(context.getString(R.string.distance_units))
        dialog!!.setCurrentType(distanceUnits)
        dialog!!.setOnButtonListener(object : UnitsDialog.UnitsDialogDialogClickListener() {
            override fun unitsOk(unit: LinearUnitId) {
                super.unitsOk(unit)
                dialog!!.dismiss()
                distanceUnits = unit
                // Reads the last confirmed point without a size check, so this needs at least one
                // point in pointCollection.
                updateMeasureInfo(pointCollection[pointCollection.lastIndex])
            }

            override fun cancel() {
                super.cancel()
                dialog!!.dismiss()
            }
        })
    }

    internal fun areaUnitSettings() {
        // Gated on the flag that updatePolygonAreaInfo sets when the area preview has three or
        // more points.
        if (!viewModel.isMeasureAreaAvaliable.value) {
            return
        }
        val dialog = AreaUnitsDialog(context)
        dialog!!.show()
        dialog!!.setCancelable(false)
        dialog!!.setSMMiss()
        dialog!!.setConfirmText(context.getString(R.string.area_unit))
        dialog!!.setCurrentType(areaUnits)
        dialog!!.setOnButtonListener(object : AreaUnitsDialog.UnitsDialogDialogClickListener() {
            override fun unitsOk(type: AreaUnitId) {
                super.unitsOk(type)
                dialog!!.dismiss()
                areaUnits = type
                updateMeasureInfo(pointCollection[pointCollection.lastIndex])
            }

            override fun cancel() {
                super.cancel()
                dialog!!.dismiss()
            }
        })
    }
    //endregion

    //region Measure tool
    private fun finishMeasuring() {
        // Clearing the rubber band means the final distance counts only the confirmed polyline.
        // Clearing it also drops the cursor point from the area preview.
        tempCollection!!.clear()
        tempAreaCollection!!.clear()
        val pointsLength: Int = pointCollection.size
        // Fewer than three confirmed points cannot enclose an area, so the area graphic is
        // removed. Otherwise the polygon is rebuilt from confirmed points only.
        if (pointsLength < 3) {
            graphicsOverlay.graphics.remove(tempAreaGraphic)
        } else {
            addMeasureArea()
            tempPolygon = Polygon(pointCollection)
        }
        updateMeasureInfo(pointCollection[pointCollection.lastIndex])
    }

    /**
     * The info panel stays visible while points remain. The add icon is always shown and the other
     * action icons are hidden.
     */
    private fun defaultMeasureStatus() {
        if (pointCollection.size == 0) {
            viewModel.showMeasureInfo.value = false
        }
        viewModel.showAddIcon.value = true
        viewModel.showDeleteIcon.value = false
        viewModel.showOptionIcons.value = false
        viewModel.showRevokeIcon.value = false
    }

    /**
     * Pushes a pin and restarts the rubber band at the new point, so the next drag builds a
     * segment from it. The size check is always true here because a pin was just added.
     */
    internal fun addMeasurePoint(point: Point) {
        val symbol = Graphic(point, mPinPointSymbol)
        dequeue.add(symbol)
        graphicsOverlay.graphics.add(symbol)
        tempCollection!!.clear()
        tempCollection!!.add(point)
        pointCollection!!.add(point)
        updateMeasureInfo(point)
        if (dequeue.size > 0) {
            addMeasureLine()
        }
    }

    /**
     * Each call draws a new solid polyline through all confirmed points and pushes it on
     * lineDeque, so revoke can pop the newest one.
     */
    private fun addMeasureLine() {
        val polyline = Polyline(pointCollection)
        val lineGraphic = Graphic(polyline, mCurrentLineSymbol)
        lineDeque.add(lineGraphic)
        graphicsOverlay.graphics.add(lineGraphic)
        // From the second pin on, the filled area is drawn through all confirmed points.
        if (dequeue.size > 1) {
            addMeasureArea()
        }
    }

    private fun addMeasureArea() {
        tempAreaCollection!!.clear()
        tempAreaCollection!!.addAll(pointCollection)
        val polygon = Polygon(tempAreaCollection)
        tempAreaGraphic.geometry = polygon
        tempAreaGraphic.symbol = fillSymbol
        if (!graphicsOverlay.graphics.contains(tempAreaGraphic)) {
            graphicsOverlay.graphics.add(tempAreaGraphic)
        }
    }

    /**
     * Converts the screen centre to a map location and moves the rubber band end to it. Once two
     * or more points are confirmed, it also rebuilds the area preview as the confirmed points plus
     * this location.
     */
    internal suspend fun dragMeasureListener() {
        sceneView!!.screenToLocation(
            DoubleXY(
                viewModel.screenCenterPointX.value,
                viewModel.screenCenterPointY.value
            )
        ).onSuccess { point ->
            if (dequeue.size > 0) {
                // After addMeasurePoint the collection holds one point, so the first drag appends
                // a second point. Later drags overwrite index 1, keeping exactly two points.
                if (tempCollection!!.size != 2) {
                    tempCollection!!.add(point)
                }
                tempCollection!!.set(1, point)
                tempPolyline = Polyline(tempCollection)
                tempLineGraphic.geometry = tempPolyline
                if (!graphicsOverlay.graphics.contains(tempLineGraphic)) {
                    graphicsOverlay.graphics.add(tempLineGraphic)
                }
            }
            // The tempAreaCollection size check stays false after finish or clear have emptied it.
            // In that case no area preview is rebuilt until addMeasureArea fills it again.
            if (dequeue.size >= 2 && tempAreaCollection!!.size > 1) {
                tempAreaCollection!!.clear()
                tempAreaCollection!!.addAll(pointCollection)
                tempAreaCollection!!.add(point)
                tempPolygon = Polygon(tempAreaCollection)
                tempAreaGraphic.geometry = tempPolygon
                if (!graphicsOverlay.graphics.contains(tempAreaGraphic)) {
                    graphicsOverlay.graphics.add(tempAreaGraphic)
                }
            }
            updateMeasureInfo(point)
        }
    }

    /**
     * Order is fixed: location, then distance, then area. Each step reads the shared collections
     * as they are at call time.
     */
    internal fun updateMeasureInfo(point: Point) {
        updateLocationInfo(point)
        updateLineDistanceInfo()
        updatePolygonAreaInfo()
    }

    private fun updateLocationInfo(point: Point?) {
        viewModel.measureLocationString.value = CoordinatesHelper.PointToCoordinateString(
            context,
            GlobalSettingsManager.locationUnits,
            point!!,
            GlobalSettingsManager.isLongitudeFirst()
        )
        // Elevation is shown only for a point with z, when the scene view reports itself usable,
        // and when the camera has a z value.
        if (point!!.z != null && SceneViewManager.getInstance().isCurrentSceneViewUseful()) {
            val cameraZ = sceneView!!.currentViewpointCamera.location.z
            // elevation is only shown while the camera is below 10 km
            if (cameraZ != null && !(cameraZ >= 10000.0)) {
                // Converts metres to the chosen unit. For example, z = 100 with feet selected
                // gives about 328.08 before two-decimal formatting.
                var measureElevationText: Double = LinearUnit(LinearUnitId.Meters).convertTo(
                    LinearUnit(pointUnits),
                    LinearUnit(LinearUnitId.Meters).toMeters(point.z!!)
                )
                viewModel.isMeasureElevationAvaliable.value = true
                viewModel.measureElevationString.value =
                    PackTools.DecimalFormatFormat(measureElevationText, 2) + " " + GlobalSettingsManager.getLinearUnitAbbr(
                        pointUnits
                    )
                return
            }
        }
        // Any failed condition above marks elevation as unavailable, which also disables the
        // elevation unit dialog.
        viewModel.isMeasureElevationAvaliable.value = false
        viewModel.measureElevationString.value =
            context.getString(R.string.not_available)
    }


    /** Update measure summary distance
     *  Using the GeometryEngine lengthGeodetic() method
     * @see GeometryEngine.lengthGeodetic
     */
    private fun updateLineDistanceInfo() {
        // With no confirmed points the previous distance string is left unchanged.
        if (pointCollection.size > 0) {
            var polyline = Polyline(pointCollection)
            var linearDistance: Double = GeometryEngine.lengthGeodetic(
                polyline,
                LinearUnit(distanceUnits),
                GeodeticCurveType.Geodesic
            )!!
            // Adds the rubber-band segment. For example, 1.5 km of confirmed lines plus a 0.3 km
            // temp segment shows as 1.80 km.
            if (tempCollection!!.size > 0) {
                tempPolyline = Polyline(tempCollection)
                linearDistance += GeometryEngine.lengthGeodetic(
                    tempPolyline,
                    LinearUnit(distanceUnits),
                    GeodeticCurveType.Geodesic
                )!!
            }
            // A zero total, such as a single point with the cursor on top of it, is reported as
            // not available.
            if (linearDistance <= 0) {
                viewModel.isMeasureDistanceAvaliable.value = false
                viewModel.measureDistanceString.value =
                    context.getString(R.string.not_available)
                return
            }
            viewModel.isMeasureDistanceAvaliable.value = true
            viewModel.measureDistanceString.value =
                PackTools.DecimalFormatFormat(linearDistance, 2) + " " + GlobalSettingsManager.getLinearUnitAbbr(
                    distanceUnits
                )
        }
    }

    /**
     * Reads tempPolygon but decides availability from tempAreaCollection. With two or fewer points
     * the result is not available; otherwise the area string is updated only when the polygon is
     * non-empty and has a spatial reference.
     */
    private fun updatePolygonAreaInfo() {
        if (tempAreaCollection!!.size <= 2) {
            viewModel.isMeasureAreaAvaliable.value = false
            viewModel.measureAreaString.value =
                context.getString(R.string.not_available)
        } else {
            if (!tempPolygon!!.isEmpty && tempPolygon!!.spatialReference != null) {
                viewModel.isMeasureAreaAvaliable.value = true
                var areaSize: Double = GeometryEngine.areaGeodetic(
                    tempPolygon,
                    AreaUnit(areaUnits),
                    GeodeticCurveType.Geodesic
                )!!
                viewModel.measureAreaString.value =
                    PackTools.DecimalFormatFormat(areaSize, 2) + " " + GlobalSettingsManager.getAreaUnitAbbr(
                        areaUnits
                    )
            }
        }
    }
    //endregion

}
