/*
 * Drives a two-point 3D distance measurement on the shared SceneView and keeps the measure view
 * model's labels and buttons in step with it. Calls must come in order: init stores the context
 * and scene view, initViewmodel creates the view model and starts following the camera, and
 * startAnalysis attaches the overlays. Each tap in addPoint turns the screen centre into a scene
 * location, and the first tap anchors a LocationDistanceMeasurement. Until the second tap, camera
 * moves drag its end to the screen centre. Its measurementChanged events pass through
 * updateSymbols into three text graphics and the view model strings, in the chosen distance unit.
 */
package com.esri.earth.measure

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.sytenix.Color
import com.sytenix.analysis.LocationDistanceMeasurement
import com.sytenix.geometry.Distance
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.sytenix.mapping.symbology.FontWeight
import com.sytenix.mapping.symbology.HorizontalAlignment
import com.sytenix.mapping.symbology.Symbol
import com.sytenix.mapping.symbology.TextSymbol
import com.sytenix.mapping.view.AnalysisOverlay
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.SceneView
import com.sytenix.mapping.view.SurfacePlacement
import com.esri.earth.androidview.UnitsDialog
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A singleton, so its overlays, point stack and measurement carry over between uses until
 * stopAnalysis or revoke clears them.
 */
object ThreeDMeasureRepository {

    private lateinit var sceneView: SceneView
    private lateinit var context: Context
    private val analysisOverlay = AnalysisOverlay()
    /**
     * Holds the tapped scene locations; addPoint clears it whenever a third tap arrives, so it has
     * at most two entries.
     */
    private val pointStack = LinkedList<Point>()
    private var distanceMeasurement: LocationDistanceMeasurement? = null
    /**
     * The single collector of measurementChanged; updatePointLocation cancels it before launching
     * a new one, so only one measurement feeds the labels.
     */
    private var measurementJob: Job? = null
    /**
     * True while the measurement end still follows the camera; addPoint sets it false once the
     * second point is placed.
     */
    private var isCanEdit = true
    private val graphicsOverlay = GraphicsOverlay()
    /**
     * Copied from the global setting here and in startAnalysis; unitSettings changes only this
     * copy.
     */
    private var distantUnits = GlobalSettingsManager.distanceUnits
    /**
     * Receives one screen-space point for each viewpoint change that passes both guards in
     * initViewmodel.
     */
    val blockQueue = LinkedList<Point>()


    /**
     * Initialize data
     */
    internal fun init(context: Context) {
        this.context = context
        sceneView = SceneViewManager.getInstance().getSceneView()
    }

    /**
     * Initialize the view model and follow viewpoint changes
     */
    internal fun initViewmodel(viewModelStoreOwner: ViewModelStoreOwner) {
        // Reads context, so init must have run first; every other method reads viewModel and needs
        // this call to have run.
        viewModel = BaseViewModel.createViewModelWithParameter(viewModelStoreOwner, MeasureViewModel(context)) as MeasureViewModel
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // collectLatest drops an unfinished screen-to-location lookup when the camera moves
            // again, so the end point tracks the newest view.
            sceneView.viewpointChanged.collectLatest {
                // Ignores camera moves while another measure mode is selected.
                if (viewModel.selectedMenuIndex.value != viewModel.THREE_D_MEASURE) {
                    return@collectLatest
                }
                // Once both points are placed, camera moves no longer change the result.
                if (!isCanEdit) {
                    return@collectLatest
                }
                blockQueue.add(
                    Point(
                        viewModel.screenCenterPointX.value.toDouble(),
                        viewModel.screenCenterPointY.value.toDouble()
                    )
                )
                sceneView.screenToLocation(
                    DoubleXY(
                        viewModel.screenCenterPointX.value.toDouble(),
                        viewModel.screenCenterPointY.value.toDouble()
                    )
                ).onSuccess {
                    // With no measurement yet, setEndLocation is skipped, but updatePointLocation
                    // still runs and resets the labels when no point is stored.
                    distanceMeasurement?.setEndLocation(it)
                    updatePointLocation()
                }
            }
        }
    }

    /**
     * Start analyze
     */
    internal fun startAnalysis() {
        // The contains checks let startAnalysis be called again without adding the overlays twice.
        if (!sceneView.analysisOverlays.contains(analysisOverlay)) {
            sceneView.analysisOverlays.add(analysisOverlay)
        }
        if (!sceneView.graphicsOverlays.contains(graphicsOverlay)) {
            sceneView.graphicsOverlays.add(graphicsOverlay)
        }
        // Absolute placement puts the labels at the z values computed in updatePointLocation
        // rather than draping them on the surface.
        graphicsOverlay.sceneProperties.surfacePlacement = SurfacePlacement.Absolute
        isCanEdit = true
        distantUnits = GlobalSettingsManager.distanceUnits
        viewModel.showRevokeIcon.value = false
        viewModel.titleString.value = context.getString(R.string.add_start_point)
        viewModel.addIconResId.value = R.mipmap.draw_add_icon
        viewModel.threeDDirectString.value = context.getString(R.string.not_available)
        viewModel.threeDHorizontalString.value = context.getString(R.string.not_available)
        viewModel.threeDVerticalString.value = context.getString(R.string.not_available)
    }

    /**
     * End analyze
     */
    internal fun stopAnalysis() {
        // Exceptions during teardown are printed and ignored, so the calls after a failing one are
        // skipped.
        try {
            analysisOverlay.analyses.clear()
            graphicsOverlay.graphics.clear()
            if (sceneView.graphicsOverlays.contains(graphicsOverlay)) {
                sceneView.graphicsOverlays.remove(graphicsOverlay)
            }
            if (sceneView.analysisOverlays.contains(analysisOverlay)) {
                sceneView.analysisOverlays.remove(analysisOverlay)
            }
            pointStack.clear()
            distanceMeasurement = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Add the point at the screen center
     */
    internal fun addPoint() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            sceneView.screenToLocation(
                DoubleXY(
                    viewModel.screenCenterPointX.value.toDouble(),
                    viewModel.screenCenterPointY.value.toDouble()
                )
            ).onSuccess { doublePoint ->
                isCanEdit = true
                // A tap after a finished measurement starts a new one: the old points, labels and
                // cached distances are dropped and the text falls back to "not available".
                if (pointStack.size == 2) {
                    pointStack.clear()
                    graphicsOverlay.graphics.clear()
                    horDistance = null
                    verDistance = null
                    dirDistance = null
                    val dir =
                        context.getString(R.string.not_available)
                    val ver =
                        context.getString(R.string.not_available)
                    val hor =
                        context.getString(R.string.not_available)
                    updateInfo(dir, ver, hor)
                }
                // The stack now holds one point on a first tap, or on a tap after a finished
                // measurement; it holds two on the closing tap.
                pointStack.add(doublePoint)
                if (distanceMeasurement == null && pointStack.size == 1) {
                    analysisOverlay.analyses.clear()
                    distanceMeasurement = LocationDistanceMeasurement(doublePoint, doublePoint)
                }
                // Starts a zero-length measurement at the tapped point and makes it the only
                // analysis in the overlay.
                if (pointStack.size == 1) {
                    distanceMeasurement = LocationDistanceMeasurement(doublePoint, doublePoint)
                    analysisOverlay.analyses.clear()
                    if (!analysisOverlay.analyses.contains(distanceMeasurement!!)) {
                        analysisOverlay.analyses.add(distanceMeasurement!!)
                    }
                }
                if (pointStack.size > 0) {
                    viewModel.showThreeDMeasure.value = true
                    viewModel.titleString.value = context.getString(R.string.add_end_point)
                    viewModel.addIconResId.value = R.mipmap.done_icon
                    viewModel.showRevokeIcon.value = true
                }
                updatePointLocation()
                // The second tap freezes the measurement. Its end stays where camera tracking last
                // put it, since only the first-tap branch sets the end from the tap here.
                if (pointStack.size == 2) {
                    viewModel.showThreeDMeasure.value = true
                    isCanEdit = false
                    viewModel.titleString.value = context.getString(R.string.add_start_point)
                    viewModel.addIconResId.value = R.mipmap.draw_add_icon
                    viewModel.showRevokeIcon.value = false
                } else {
                    // On a first tap the end is set to the same spot with its height raised by a
                    // tiny offset, or to height 0.0 if the point has no z.
                    val z = doublePoint.z
                    distanceMeasurement?.setEndLocation(
                        Point(
                            doublePoint.x,
                            doublePoint.y,
                            z?.plus(0.0000001) ?: 0.0, doublePoint.spatialReference
                        )
                    )
                }
            }
        }
    }

    /**
     * Undo adding points
     */
    internal fun revoke() {
        // Leaves distanceMeasurement and the cached distances in place. updatePointLocation then
        // sees the empty stack and resets the three strings.
        pointStack.clear()
        analysisOverlay.analyses.clear()
        graphicsOverlay.graphics.clear()
        viewModel.showRevokeIcon.value = false
        viewModel.titleString.value = context.getString(R.string.add_start_point)
        viewModel.addIconResId.value = R.mipmap.draw_add_icon
        updatePointLocation()
    }

    /**
     * Copy results
     */
    internal fun copyMeasureInfo() {
        // Builds "direct, vertical, horizontal" from the strings the view model shows, each
        // wrapped in its own format resource.
        val sb = StringBuilder()
        val dir = String.format(
            context.getString(R.string.direct_format),
            viewModel.threeDDirectString.value
        )
        sb.append(dir + ", ")
        val ver = String.format(
            context.getString(R.string.vertical_format, viewModel.threeDVerticalString.value)
        )
        sb.append(ver + ", ")
        val hor = String.format(
            context.getString(R.string.horizontal_format),
            viewModel.threeDHorizontalString.value
        )
        sb.append(hor)
        // The alert text tells the user whether the clipboard copy succeeded.
        if (PackTools.copy(sb.toString(), context)) {
            PackTools.showAlert(context, context.resources.getString(R.string.copy_to_clipboard))
        } else {
            PackTools.showAlert(context, context.resources.getString(R.string.copy_failed))
        }
    }

    /**
     * Unit Settings
     */
    internal fun unitSettings() {
        val dialog = UnitsDialog(context)
        dialog.show()
        // Not cancellable from outside, so the dialog ends through its buttons.
        dialog.setCancelable(false)
        dialog.setSMMiss()
        dialog.setConfirmText(context.getString(R.string.distance_units))
        dialog.setCurrentType(distantUnits)
        dialog.setOnButtonListener(object : UnitsDialog.UnitsDialogDialogClickListener() {
            override fun unitsOk(type: LinearUnitId) {
                super.unitsOk(type)
                dialog.dismiss()
                // Reformats the cached distances in the new unit at once; with no measurement yet,
                // updateSymbols does nothing.
                distantUnits = type
                updateSymbols()
            }

            override fun cancel() {
                super.cancel()
            }
        })
    }

    /**
     * Update point location
     */
    private fun updatePointLocation() {
        // Assumes distanceMeasurement is non-null whenever a point is stored; addPoint creates it
        // on the first tap.
        if (pointStack.isEmpty()) {
            viewModel.threeDDirectString.value = context.getString(R.string.not_available)
            viewModel.threeDHorizontalString.value = context.getString(R.string.not_available)
            viewModel.threeDVerticalString.value = context.getString(R.string.not_available)
        } else {
            val startLocation = distanceMeasurement!!.startLocation
            val endLocation = distanceMeasurement!!.endLocation
            // If either end has no height, the label positions and the measurement collector are
            // left as they were.
            if (startLocation.z != null && endLocation.z != null) {
                // Places the labels by height order. For start z=10 and end z=30, newSHZ is 20:
                // one label sits over the xy midpoint at height 30, one over the start's xy at
                // height 20, and the direct label over the midpoint at height 20.
                if (startLocation.z!! < endLocation.z!!) {
                    val newSHZ = (startLocation.z!! + endLocation.z!!) * 0.5
                    val verPnt = Point(
                        (startLocation.x + endLocation.x) * 0.5,
                        (startLocation.y + endLocation.y) * 0.5, endLocation.z
                    )
                    val horPnt = Point((startLocation.x), (startLocation.y), newSHZ)
                    val dirPnt = Point(
                        (startLocation.x + endLocation.x) * 0.5,
                        (startLocation.y + endLocation.y) * 0.5, newSHZ
                    )
                    horizontalPointGraphic.geometry = verPnt
                    verticalPointGraphic.geometry = horPnt
                    directPointGraphic.geometry = dirPnt
                } else {
                    // When the start is not lower, for start z=30 and end z=10, one label sits
                    // over the midpoint at height 30 and one over the end's xy at height 20. The
                    // direct label again sits over the midpoint at height 20.
                    val newSHZ = (startLocation.z!! + endLocation.z!!) * 0.5
                    val horPnt = Point(
                        (startLocation.x + endLocation.x) * 0.5,
                        (startLocation.y + endLocation.y) * 0.5, startLocation.z
                    )
                    val verPnt = Point((endLocation.x), (endLocation.y), newSHZ)
                    val dirPnt = Point(
                        (startLocation.x + endLocation.x) * 0.5,
                        (startLocation.y + endLocation.y) * 0.5, newSHZ
                    )
                    horizontalPointGraphic.geometry = horPnt
                    verticalPointGraphic.geometry = verPnt
                    directPointGraphic.geometry = dirPnt
                }
                graphicsOverlay.sceneProperties.surfacePlacement = SurfacePlacement.Absolute
                // Runs on every camera move, so the previous collector is cancelled before a new
                // one starts.
                measurementJob?.cancel()
                measurementJob = viewModel.viewModelScope.launch(Dispatchers.Main) {
                    distanceMeasurement!!.measurementChanged.collectLatest {
                        horDistance = it.horizontalDistance
                        verDistance = it.verticalDistance
                        dirDistance = it.directDistance
                        updateSymbols()
                    }
                }
            }
        }
    }

    /**
     * Update symbols
     */
    private fun updateSymbols() {
        // Does nothing until the measurement has produced all three distances.
        if (dirDistance != null && verDistance != null && horDistance != null) {
            // The same three Graphic objects are reused, so the overlay is cleared first to keep
            // each from being added twice.
            graphicsOverlay.graphics.clear()
            // Converts each distance from the measurement's unit to distantUnits, passes it with 2
            // to PackTools.DecimalFormatFormat and appends the unit abbreviation.
            val dir = PackTools.DecimalFormatFormat(
                dirDistance!!.unit.convertTo(LinearUnit(distantUnits), dirDistance!!.value), 2
            ) + " " +
                    GlobalSettingsManager.getLinearUnitAbbr(distantUnits)
            val ver = PackTools.DecimalFormatFormat(
                verDistance!!.unit.convertTo(LinearUnit(distantUnits), verDistance!!.value), 2
            ) + " " +
                    GlobalSettingsManager.getLinearUnitAbbr(distantUnits)
            val hor = PackTools.DecimalFormatFormat(
                horDistance!!.unit.convertTo(LinearUnit(distantUnits), horDistance!!.value), 2
            ) + " " +
                    GlobalSettingsManager.getLinearUnitAbbr(distantUnits)
            horizontalPointGraphic.symbol = createTextSymbol(hor)
            verticalPointGraphic.symbol = createTextSymbol(ver)
            directPointGraphic.symbol = createTextSymbol(dir)
            graphicsOverlay.graphics.add(directPointGraphic)
            // Horizontal and vertical labels are hidden when one distance dwarfs the other
            if (!(horDistance!!.value / verDistance!!.value > HORIZONAL_VERTICAL_PROPORTION_THRESHOLD) &&
                !(verDistance!!.value / horDistance!!.value > HORIZONAL_VERTICAL_PROPORTION_THRESHOLD)
            ) {
                graphicsOverlay.graphics.add(horizontalPointGraphic)
                graphicsOverlay.graphics.add(verticalPointGraphic)
            }
            updateInfo(dir, hor, ver)
        }
    }


    /**
     * Update measurement information
     */
    private fun updateInfo(dir: String, hor: String, ver: String) {
        viewModel.threeDDirectString.value = dir
        viewModel.threeDHorizontalString.value = hor
        viewModel.threeDVerticalString.value = ver
    }

    /**
     * Create a text symbol for a measurement label
     */
    private fun createTextSymbol(text: String): Symbol {
        // Colors come from app resources and need the context stored by init.
        val textSymbol = TextSymbol()
        textSymbol.color =
            Color(ResourcesCompat.getColor(context.resources, R.color.all_title_bar, null))
        textSymbol.outlineColor =
            Color(ResourcesCompat.getColor(context.resources, R.color.content_background, null))
        textSymbol.fontWeight = FontWeight.Bold
        textSymbol.outlineWidth = 0.65f
        textSymbol.size = 16f
        textSymbol.horizontalAlignment = HorizontalAlignment.Center
        textSymbol.text = text
        return textSymbol
    }
    /**
     * Created once and moved or re-labelled in place, never replaced.
     */
    private val horizontalPointGraphic= Graphic()
    private val verticalPointGraphic= Graphic()
    private val directPointGraphic= Graphic()
    /**
     * Cached by the measurementChanged collector so unitSettings can reformat without a new
     * measurement; addPoint clears them when a new measurement starts.
     */
    private var dirDistance : Distance?= null
    private var verDistance : Distance?= null
    private var horDistance : Distance?= null

    /**
     * 3D measure view model
     */
    lateinit var viewModel: MeasureViewModel

    /**
     * The largest ratio either way between horizontal and vertical distance at which both labels
     * are still drawn.
     */
    private const val HORIZONAL_VERTICAL_PROPORTION_THRESHOLD = 100f

}
