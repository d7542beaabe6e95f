/*
 * Runs one track-recording session as a singleton: initData wires in the scene view, view models,
 * database connector, vibrator and chronometer, and currentStatus moves through start, pause,
 * resume and finish. Starting or resuming launches the location foreground service and
 * collectLocationUpdates on an IO coroutine. updateNode stores accurate locations as TrackNode
 * rows, updateTrackData folds them into running distance and speed, and recordGPSPoint draws
 * either a short line segment or alternating footprint markers. Graphics go to a ground overlay
 * and, in absolute mode, to a second overlay with absolute placement followed by an orbit camera.
 * initData must run before any other member, because most fields are lateinit.
 */
package com.esri.earth.tracks.repository

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.SystemClock
import android.os.Vibrator
import android.widget.Chronometer
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelStoreOwner
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.PolylineBuilder
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.symbology.Symbol
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.GlobeCameraController
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.OrbitGeoElementCameraController
import com.sytenix.mapping.view.SceneView
import com.sytenix.mapping.view.SurfacePlacement
import com.esri.earth.androidview.CommonDialog
import com.esri.earth.bean.TrackNode
import com.esri.earth.bean.TrackRoute
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.TrackHelper
import com.esri.earth.tracks.TrackLocationCollectService
import com.esri.earth.tracks.TrackSettingManager
import com.esri.earth.tracks.data.TrackDatabaseConnector
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TrackCollectRepository {
    /**
     * Set by initData; reading any lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var collectViewModel: TrackCollectViewModel
    internal lateinit var mainViewModel: MainViewModel
    internal lateinit var sceneView: SceneView
    internal lateinit var context: Context
    /**
     * Created on demand by initChronometer and then reused. The singleton keeps it across initData
     * calls, so its base and running state survive re-entry.
     */
    internal var chronometer: Chronometer? = null

    private lateinit var vibrator: Vibrator
    @SuppressLint("StaticFieldLeak")
    internal lateinit var trackDbConnector: TrackDatabaseConnector

    // Collection status
    internal var currentStatus = CollectStatus.NO_RECORDING

    /**
     * Its parity picks the left or right footprint in printSymbolRecord. It is reset to 0 by the
     * NO_RECORDING branch of initStatus and by finish.
     */
    internal var pointIndex = 0
    /**
     * Running sum of distanceTo between consecutive accepted nodes. start zeroes it and resume
     * does not, so a paused session keeps its total.
     */
    internal var distance = 0F
    private var speed = 0F
    /**
     * elapsedRealtime at pause. startTrack moves the chronometer base forward by the time since
     * this, so paused time is not counted.
     */
    private var pauseRecordTime = 0L
    /**
     * Compared with the wall clock in judgeLongInActivity; preRouteTotalRecordTime becomes the
     * starting elapsed time when a previous route is resumed.
     */
    internal var preRouteRecordTime = 0L
    internal var preRouteTotalRecordTime = 0L
    /**
     * While true, setViewPoint leaves the camera alone.
     */
    internal var isFlyToRoute = false
    /**
     * False means the next setViewPoint places a full camera over the point; after that it only
     * recenters.
     */
    internal var hasRecordPoint = false

    // Waypoint track data
    private var foreNode: TrackNode? = null
    /**
     * updateTrackData adds the distance from foreNode to currNode, then advances foreNode.
     */
    private var currNode: TrackNode? = null
    internal var currentRoute: TrackRoute? = null
    /**
     * Fixed by start from isShowZValue for the whole session; it drives overlay visibility, line
     * colours and the orbit camera.
     */
    internal var isAbsoluteMode = false
    /**
     * When true, getCurrentLocationUpdate does not launch another collector coroutine.
     */
    internal var hasCollect = false

    private var trackGraphicOverlay = GraphicsOverlay()
    private var absGraphicOverlay = GraphicsOverlay()
    /**
     * Holds at most the two newest points, so each line graphic is one segment.
     */
    private var pointCollection = MutablePointCollection(SpatialReference.wgs84())
    /**
     * Single instances that are moved on every location rather than recreated.
     */
    private var pointGraphic = Graphic()
    private var headlineGraphic = Graphic()
    private val recentFootprints = mutableListOf<Graphic>()
    internal var orbitCameraController: OrbitGeoElementCameraController? = null

    /**
     * The order matters: context is needed by initChronometer, and the overlays must exist before
     * initStatus toggles their visibility. The distance and speed shown come from the retained
     * fields, so re-entering mid-session shows the current totals.
     */
    internal fun initData(context: Context, collectViewModel: TrackCollectViewModel) {
        this.context = context
        mainViewModel = mainViewModelThreadLocal.get()
        sceneView = SceneViewManager.getInstance().sceneView
        this.collectViewModel = collectViewModel
        trackDbConnector = TrackDatabaseConnector(this.context)
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        chronometer = initChronometer()

        this.collectViewModel.collectDistance.value = TrackHelper.setDistanceDataStyleWithUnits(
            this.context,
            distance.toDouble(),
            R.dimen.dp_20,
            GlobalSettingsManager.distanceUnits,
            R.dimen.dp_14
        )
        this.collectViewModel.collectSpeed.value = TrackHelper.setSpeedDataStyleWithUnits(
            this.context,
            speed,
            R.dimen.dp_20,
            GlobalSettingsManager.speedUnits,
            R.dimen.dp_14
        )
        initGraphicsOverlay()
        pointGraphic.symbol = TrackHelper.initPointMarkerSymbol(this.context)
        headlineGraphic.symbol = TrackHelper.initDotLineSymbol(this.context)

        // Runs after the chronometer exists, because the NO_RECORDING branch dereferences it with
        // !!.
        initStatus()
        isFlyToRoute = false
        // If a recording is already running, camera moves are suppressed and the node list is
        // reloaded on IO.
        if (mainViewModel.isTrackRecording().value){
            isFlyToRoute = true
            hasRecordPoint = false
            getCurrentNodeList()
        }
    }

    internal fun initChronometer(): Chronometer {
        return chronometer ?: Chronometer(context).also { chronometer = it }
    }

    /**
     * Needs a non-null chronometer; the text is derived from its base rather than from the
     * widget's own ticking.
     */
    internal fun formatChronometerText(){
        chronometer!!.apply {
            text = TrackHelper.formatChronometerText(base)
        }
    }

    /**
     * Checks only the newest route from getAllRoutesByDesc. It builds its own connector from the
     * passed context, so initData is not needed first. A route with routeState 2 yields false.
     */
    internal suspend fun hasUnstopedRecording(context: Context): Boolean {
        val connector = TrackDatabaseConnector(context)
        val unstopedRoutes = connector.getAllRoutesByDesc()
        if (unstopedRoutes.isNotEmpty()){
            val routeOne = unstopedRoutes[0]
            if (routeOne.routeState != 2){
                val routeId = routeOne.routeId
                val route = connector.getRouteNodes(routeId)
                // A route row with no nodes is deleted and the method returns false.
                if (route.isNullOrEmpty()){
                    connector.deleteRoute(routeOne)
                }else{
                    val timestamp = route[route.size - 1].timestamp
                    // Both conditions are needed to delete. A stale route with at least
                    // VALID_NODES_NUMBER nodes, or a recent one with few nodes, is kept and
                    // resumed.
                    if (System.currentTimeMillis() - timestamp > TrackHelper.OUTDATED_TIME && route.size < TrackHelper.VALID_NODES_NUMBER){
                        connector.deleteRoute(routeOne)
                    }else{

                        // The last node's state is set to 2 before the resume runs on the main
                        // dispatcher, and true is returned.
                        connector.setLastNodeState(routeId,2)
                        withContext(Dispatchers.Main){
                            resumeUnstopedRecording(routeOne)
                        }


                        return true
                    }
                }

            }
        }
        return false
    }

    /**
     * Zeroes distance and speed and fixes the surface mode. The service is started before
     * startTrack sets the status and the chronometer.
     */
    internal fun start(){
        vibrator.vibrate(80)
        distance = 0F
        speed = 0F
        isAbsoluteMode = collectViewModel.isShowZValue.value
        startCollectService()
        startTrack()
    }

    /**
     * Unlike start, keeps distance and isAbsoluteMode, so the totals carry on from the pause.
     */
    internal fun resume(){
        vibrator.vibrate(80)
        startCollectService()
        startTrack()
    }

    internal fun pause(){
        vibrator.vibrate(80)
        pauseTrack()
        // Clearing both nodes means the first accepted node after resuming becomes foreNode, so
        // the gap travelled while paused adds no distance.
        foreNode = null
        currNode = null
        stopCollectingService()
        currentStatus = CollectStatus.PAUSE_RECORDING
        chronometer!!.stop()
        // Must be taken after stopping, so startTrack can shift the base by exactly the paused
        // interval.
        pauseRecordTime = SystemClock.elapsedRealtime()
    }

    /**
     * Recording is marked as ended before the check. With no currentRoute, only the dialog is
     * shown and pointIndex is left unchanged.
     */
    internal fun finish(){
        mainViewModel.isTrackRecording().value = false
        if (currentRoute == null){
            showFewPointsDialog()
            return
        }
        collectViewModel.viewModelScope.launch(Dispatchers.IO) {
            finishRoute()
        }
        pointIndex = 0
    }

    /**
     * Restores the globe camera and hides both overlays. The service and currentStatus are left as
     * they are.
     */
    internal fun back(){
        sceneView.cameraController = GlobeCameraController()
        mainViewModel.mainContentVisible.value = true
        mainViewModel.trackCollectVisible.value = false
        changeGraphicOverlayVisible(mainViewModel.trackCollectVisible.value)
    }

    /**
     * startForegroundService requires the started service to call startForeground promptly, or the
     * system stops it.
     */
    private fun startCollectService(){
        val intent = Intent(context, TrackLocationCollectService::class.java)
        context.startForegroundService(intent)
    }

    internal fun stopCollectingService(){
        context.stopService(Intent(context, TrackLocationCollectService::class.java))
    }

    /**
     * The containment checks keep repeated initData calls from adding the same overlay twice. The
     * absolute overlay starts hidden until changeGraphicOverlayVisible decides.
     */
    private fun initGraphicsOverlay() {
        if (!sceneView.graphicsOverlays.contains(trackGraphicOverlay)){
            sceneView.graphicsOverlays.add(trackGraphicOverlay)
        }
        if (!sceneView.graphicsOverlays.contains(absGraphicOverlay)){
            sceneView.graphicsOverlays.add(absGraphicOverlay)
        }
        absGraphicOverlay.sceneProperties.surfacePlacement = SurfacePlacement.Absolute
        absGraphicOverlay.isVisible = false
    }

    private fun initStatus() {
        when(currentStatus){
            // A fresh session resets the chronometer to zero, shows it and leaves it stopped.
            CollectStatus.NO_RECORDING ->{
                pointIndex = 0
                collectViewModel.isRecording.value = false
                collectViewModel.isShowMap.value = false
                chronometer!!.base = SystemClock.elapsedRealtime()
                formatChronometerText()
                chronometer!!.stop()
            }
            CollectStatus.RECORDING -> {
                changeGraphicOverlayVisible(true)
                // Resets the orbit distance to its starting 1000.0 if a controller already exists.
                if (isAbsoluteMode){
                    orbitCameraController?.cameraDistance = 1000.0
                }
            }
            CollectStatus.PAUSE_RECORDING -> {
                changeGraphicOverlayVisible(true)
                getUnfinishedRoute()
            }
            // Shows only the absolute overlay here; the ground overlay's visibility is not set in
            // this branch.
            CollectStatus.RESUME_PREVIOUS_RECORDING -> {
                absGraphicOverlay.isVisible = isAbsoluteMode
                getUnfinishedRoute()
                resumePreviousTrack()
            }
            else -> {

            }
        }
    }

    /**
     * The camera orbits the given graphic, starting at 1000.0 and bounded between 500.0 and
     * 8000.0.
     */
    private fun initOrbitCameraController(graphic: Graphic) {
        orbitCameraController = OrbitGeoElementCameraController(graphic as GeoElement, 1000.0).apply {
            minCameraDistance = 500.0
            maxCameraDistance = 8000.0
        }
    }

    /**
     * Only records the state and mode; initStatus and startTrack act on them later.
     */
    internal fun resumePreviousRecording(isAbsoluteMode: Boolean) {
        currentStatus = CollectStatus.RESUME_PREVIOUS_RECORDING
        this.isAbsoluteMode = isAbsoluteMode
    }

    private fun getCurrentNodeList() {
        collectViewModel.viewModelScope.launch(Dispatchers.IO) {
            refreshCurrentNodeList()
        }
    }

    private fun changeGraphicOverlayVisible(isVisible: Boolean) {
        if (isVisible){
            trackGraphicOverlay.isVisible = true
            // The absolute overlay is shown only in absolute mode, even when visibility is
            // requested.
            absGraphicOverlay.isVisible = isAbsoluteMode
        }else{
            trackGraphicOverlay.isVisible = false
            absGraphicOverlay.isVisible = false
        }
    }

    /**
     * The base is chosen from the previous status, so currentStatus is set to RECORDING only
     * afterwards. For example, with base 1000 ms, a pause at 5000 and a resume at 8000, the base
     * becomes 4000, and the display again shows 4000 ms elapsed.
     */
    private fun startTrack() {
        mainViewModel.isTrackRecording().value = true
        hasRecordPoint = false
        if (currentStatus == CollectStatus.PAUSE_RECORDING){
            chronometer!!.base += SystemClock.elapsedRealtime() - pauseRecordTime
        }else if (currentStatus == CollectStatus.RESUME_PREVIOUS_RECORDING){
            // With preRouteTotalRecordTime of 60000, the base is now minus 60000, so the timer
            // continues from 60 seconds.
            chronometer!!.base = SystemClock.elapsedRealtime() - preRouteTotalRecordTime
        }else{
            chronometer!!.base = SystemClock.elapsedRealtime()
        }
        formatChronometerText()
        currentStatus = CollectStatus.RECORDING
        chronometer!!.start()
        // The orbit controller is only created here; lineSymbolRecord assigns it to the scene view
        // when a point arrives.
        if (isAbsoluteMode){
            initOrbitCameraController(pointGraphic)
        }else{
            sceneView.cameraController = GlobeCameraController()
        }
        getCurrentLocationUpdate()
    }

    private fun pauseTrack() {
        collectViewModel.viewModelScope.launch(Dispatchers.IO) {
            pauseRoute()
        }
    }

    /**
     * Shows the restored route as paused, with speed "0", accuracy disabled and GPS marked as
     * unavailable.
     */
    private fun resumePreviousTrack() {
        collectViewModel.isRecording.value = true
        collectViewModel.isShowMap.value = false
        collectViewModel.collectSpeed.value = TrackHelper.setTrackDataStyle(
            context,
            "0",
            R.dimen.dp_20,
            GlobalSettingsManager.getSpeedUnitAbbr(
                GlobalSettingsManager.speedUnits
            ),
            R.dimen.dp_14
        )
        collectViewModel.accuracyEnabled.value = false
        collectViewModel.collectAccuracy.value = context.getString(R.string.gps_not_available)
        collectViewModel.isPause.value = true
    }

    private fun getCurrentLocationUpdate() {
        if (hasCollect){
            return
        }
        collectViewModel.viewModelScope.launch(Dispatchers.IO){
            collectLocationUpdates()
        }
    }

    /**
     * Each call makes a new random UUID id stamped with the current wall-clock time. The last
     * argument stores absolute mode as 1 or 0.
     */
    internal fun createRoute(): TrackRoute {
        return TrackRoute(
            java.util.UUID.randomUUID().toString(),
            "",
            "",
            System.currentTimeMillis(),
            0,
            2,
            "FF02FDFF",
            if (isAbsoluteMode) 1 else 0
        )
    }

    /**
     * The check uses the raw meter accuracy, and only the displayed value is converted. For
     * example, 12 m against a 10 m limit disables the indicator, and both numbers are shown
     * rounded to zero decimals in the chosen units.
     */
    internal fun updateAccuracyData(location: Location) {
        if (location.accuracy > TrackSettingManager.getAccuracyByMeters()) {
            collectViewModel.accuracyEnabled.value = false
        } else {
            collectViewModel.accuracyEnabled.value = true
        }
        val accuracyUnits = TrackSettingManager.accuracyUnits
        val currentAccuracy = LinearUnit(LinearUnitId.Meters).convertTo(
            LinearUnit(accuracyUnits),
            location.accuracy.toDouble()
        )
        collectViewModel.collectAccuracy.value = context.getString(
            R.string.gps_accuracy,
            PackTools.DecimalFormatFormat(currentAccuracy, 0).toString()+TrackSettingManager.getUnitsAbbr(accuracyUnits),PackTools.DecimalFormatFormat(TrackSettingManager.accuracy.toDouble(),0).toString()+TrackSettingManager.getUnitsAbbr(accuracyUnits)
        )
    }

    /**
     * Locations coarser than the limit are dropped and return false. Otherwise the node is written
     * to the database, and currentRoute must be non-null by then.
     */
    internal suspend fun updateNode(location: Location): Boolean {
        if (location.accuracy > TrackSettingManager.getAccuracyByMeters()){
            return false
        }
        val node = TrackNode(
            System.currentTimeMillis(),
            location.longitude,
            location.latitude,
            location.altitude,
            location.speed,
            location.bearing,
            location.accuracy,
            0,
            currentRoute!!.routeId,
            location.provider.orEmpty()
        )
        // Only the first node after start or pause seeds foreNode; later nodes only replace
        // currNode.
        if (foreNode == null){
            foreNode = node
        }
        currNode = node
        trackDbConnector.insertNode(node)
        return true
    }

    /**
     * Distance grows only when the two nodes differ. Right after the first node, foreNode and
     * currNode are the same object, so nothing is added and the display is not refreshed.
     */
    internal fun updateTrackData() {
        if (foreNode != null && currNode != null){
            if (foreNode!! != currNode!!) {
                distance += currNode!!.distanceTo(foreNode!!)
                speed = currNode!!.speed
                foreNode = currNode
                collectViewModel.collectDistance.value =
                    TrackHelper.setDistanceDataStyleWithUnits(
                        context,
                        distance.toDouble(),
                        R.dimen.dp_20,
                        GlobalSettingsManager.distanceUnits,
                        R.dimen.dp_14
                    )
                collectViewModel.collectSpeed.value = TrackHelper.setSpeedDataStyleWithUnits(
                    context,
                    currNode!!.speed,
                    R.dimen.dp_20,
                    GlobalSettingsManager.speedUnits,
                    R.dimen.dp_14
                )
            }
        }
    }

    /**
     * bearing is used only in footprint mode, to rotate the marker.
     */
    internal fun recordGPSPoint(longitude: Double, latitude: Double, altitude: Double,bearing:Double) {
        val resultPoint = Point(longitude, latitude, altitude, SpatialReference.wgs84())
        if (!TrackSettingManager.hasRecordPrint()) {
            lineSymbolRecord(resultPoint)
        } else {
            printSymbolRecord(resultPoint,bearing)
        }
    }

    /**
     * Each call adds a new graphic for the segment between the two newest points, so the track
     * builds up as many short segments. On the very first call the polyline holds a single point.
     */
    private fun lineSymbolRecord(resultPoint:Point) {
        pointCollection.add(resultPoint)
        if (pointCollection.size > 2){
            pointCollection.removeAt(0)
        }

        val polyline: Geometry = Polyline(pointCollection)
        val trackLine =
            Graphic(polyline, TrackHelper.initLineSymbol(context) as Symbol)
        val trackLineAbs =
            Graphic(polyline, TrackHelper.initLineSymbol(context) as Symbol)
        // In absolute mode the ground copy is recoloured and a raised copy goes to the absolute
        // overlay. The camera then follows through the orbit controller instead of setViewPoint.
        if (isAbsoluteMode) {
            trackLine.symbol = TrackHelper.initLineSymbol(
                context, R.color.track_ground
            ) as Symbol
        } else {
            // Set the view point
            setViewPoint(resultPoint)
        }
        // Overlay changes here share the object's monitor with the other drawing methods.
        synchronized(this) {
            if (!trackGraphicOverlay.graphics.contains(trackLine)) {
                trackGraphicOverlay.graphics.add(trackLine)
            }
            if (isAbsoluteMode && !absGraphicOverlay.graphics.contains(trackLineAbs)) {
                absGraphicOverlay.graphics.add(trackLineAbs)
            }
        }

        pointGraphic.geometry = resultPoint
        headlineGraphic.geometry = TrackHelper.getHeadLine(resultPoint)
        synchronized(this) {
            if (isAbsoluteMode) {
                if (!absGraphicOverlay.graphics.contains(pointGraphic)) {
                    absGraphicOverlay.graphics.add(pointGraphic)
                }
                // The orbit controller is reassigned on every location, so it takes over again
                // after back replaces it.
                if (orbitCameraController != null) {
                    sceneView.cameraController = orbitCameraController!!
                }
                if (!absGraphicOverlay.graphics.contains(headlineGraphic)) {
                    absGraphicOverlay.graphics.add(headlineGraphic)
                }
            } else {
                if (!trackGraphicOverlay.graphics.contains(pointGraphic)) {
                    trackGraphicOverlay.graphics.add(pointGraphic)
                }
            }
        }
    }
    /**
     * Each footprint is a new graphic, and pointIndex advances only in this mode, alternating left
     * (even) and right (odd).
     */
    private fun printSymbolRecord(resultPoint:Point, bearing: Double) {
        setViewPoint(resultPoint)
        val markerSymbol = if (pointIndex % 2 == 0) {
            TrackHelper.getMarkerSymbol(context, R.mipmap.foot_left, 0, bearing.toFloat())
        } else {
            TrackHelper.getMarkerSymbol(context, R.mipmap.foot_right, 1, bearing.toFloat())
        }
        val markerGraphic = Graphic(resultPoint,markerSymbol)
        synchronized(this) {
            if (!trackGraphicOverlay.graphics.contains(markerGraphic)) {
                trackGraphicOverlay.graphics.add(markerGraphic)
            }
        }
        // Shrinks the footprint two places back so only the two newest keep the size
        // getMarkerSymbol gave them. For example, on the third print, the first print becomes 15
        // by 15. The newest footprints are tracked apart from the overlay, so other graphics in
        // it are left alone.
        recentFootprints.add(markerGraphic)
        if (recentFootprints.size > 2) {
            val preSymbol =
                recentFootprints.removeAt(0).symbol as PictureMarkerSymbol
            preSymbol.width = 15F
            preSymbol.height = 15F
        }
        pointIndex ++
    }

    /**
     * Setting view point
     */
    private fun setViewPoint(resultPoint: Point) {
        if (isFlyToRoute){// 已经在飞行则不设置视角
            return
        }
        if (!(mainViewModel.trackCollectVisible.value)){// 位于首页则不设置视角
            return
        }
        // The first point gets a camera built from the point with 1000.0 and zero angles; later
        // points only recenter.
        collectViewModel.viewModelScope.launch {
            if (!hasRecordPoint){
                val initialCamera = Camera(
                    resultPoint, 1000.0, 0.0, 0.0, 0.0
                )
                sceneView.setViewpointCameraAndWait(initialCamera)
                hasRecordPoint = true
            }else{
                sceneView.setViewpointCenterAndWait(resultPoint)
            }
        }
    }

    private fun getUnfinishedRoute() {
        collectViewModel.viewModelScope.launch(Dispatchers.IO) {
            loadUnfinishedRoute()
        }
    }

    /**
     * Redraws a restored route in one pass. In line mode it is one polyline over all nodes; in
     * footprint mode every marker is drawn at the shrunken 15 by 15 size, with feet alternating by
     * list index. An empty list gives an empty polyline or no markers.
     */
    internal fun resumePreviousRecordsSymbol(previousList: List<TrackNode>) {
        if (!TrackSettingManager.hasRecordPrint()) {
            val polylineBuilder =
                PolylineBuilder(SpatialReference.wgs84())
            for (node in previousList) {
                // The points carry no spatial reference of their own; the builder's WGS84
                // reference applies.
                polylineBuilder.addPoint(
                    Point(
                        node.longitude, node.latitude, node.altitude
                    )
                )
            }
            val polyline: Geometry = polylineBuilder.toGeometry()
            val trackLine =
                Graphic(polyline, TrackHelper.initLineSymbol(context) as Symbol)
            synchronized(this) {
                if (isAbsoluteMode) {
                    val trackLineAbs =
                        Graphic(polyline, TrackHelper.initLineSymbol(context) as Symbol)
                    if (!absGraphicOverlay.graphics.contains(trackLineAbs)) {
                        absGraphicOverlay.graphics.add(
                            trackLineAbs
                        )
                    }
                    trackLine.symbol = TrackHelper.initLineSymbol(
                        context, R.color.track_ground
                    ) as Symbol
                    if (!trackGraphicOverlay.graphics.contains(trackLine)) {
                        trackGraphicOverlay.graphics.add(
                            trackLine
                        )
                    }
                } else {
                    if (!trackGraphicOverlay.graphics.contains(trackLine)) {
                        trackGraphicOverlay.graphics.add(
                            trackLine
                        )
                    }
                }
            }
        } else {
            for (i in previousList.indices) {
                val node = previousList[i]
                val resultPoint =
                    Point(node.longitude, node.latitude, node.altitude)
                val markerSymbol = if (i % 2 == 0) {
                    TrackHelper.getMarkerSymbol(
                        context, R.mipmap.foot_left, 0, node.bearing
                    )
                } else {
                    TrackHelper.getMarkerSymbol(
                        context,
                        R.mipmap.foot_right,
                        1,
                        node.bearing
                    )
                }
                markerSymbol.width = 15F
                markerSymbol.height = 15F
                val markerGraphic = Graphic(resultPoint, markerSymbol)
                synchronized(this) {
                    if (!trackGraphicOverlay.graphics.contains(
                            markerGraphic
                        )
                    ) {
                        trackGraphicOverlay.graphics.add(
                            markerGraphic
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks the user only when more than OUTDATED_TIME of wall-clock time has passed since
     * preRouteRecordTime; otherwise nothing is shown.
     */
    internal fun judgeLongInActivity(){
        if (System.currentTimeMillis() - preRouteRecordTime > TrackHelper.OUTDATED_TIME){
            val dialog = CommonDialog(context).apply { show() }
            dialog.setConfirmText(context.getString(R.string.unsaved_notice))
            dialog.setOptionText(context.getString(R.string.cancel),context.getString(R.string.yes))
            dialog.setRightBackground(R.drawable.select_blue_btn)
            dialog.setOnButtonListener(JudgeLongInActivityListener(dialog))
        }
    }

    internal fun saveTrack(){
        collectViewModel.viewModelScope.launch(Dispatchers.IO) {
            saveRoute()
        }
    }

    internal fun deleteTrack(){
        collectViewModel.viewModelScope.launch(Dispatchers.IO) {
            deleteTrackRoute()
        }
    }

    /**
     * Switches the UI from collecting to displaying the given route. It creates a
     * TrackDisplayViewModel stored with mainViewModel as its owner and initialises it before
     * making the display visible.
     */
    internal fun finishCollecting(routeId: String, surfaceMode: Int){
        sceneView.cameraController = GlobeCameraController()
        mainViewModel.mainContentVisible.value = false
        mainViewModel.identifyResultVisitableState.value = false
        mainViewModel.trackCollectVisible.value = false
        mainViewModel.displayTrackRouteId.value = routeId
        mainViewModel.displayTrackSurfaceMode.value = surfaceMode
        val viewModel = BaseViewModel.createViewModelWithParameter(
            mainViewModel as ViewModelStoreOwner,
            TrackDisplayViewModel(context) as BaseViewModel
        )
        (viewModel as TrackDisplayViewModel).initView(routeId, surfaceMode)
        mainViewModel.trackDisplayVisible.value = true
    }

    /**
     * Discarding also clears the recording, map and pause flags. In both cases the node pair and
     * route are dropped, so updateNode needs a new currentRoute before it runs again.
     */
    internal fun stopCollecting(isSaveTrack: Boolean){
        if (!isSaveTrack){
            collectViewModel.isRecording.value = false
            collectViewModel.isShowMap.value = false
            collectViewModel.isPause.value = false
            currentRoute = null
        }
        foreNode = null
        currNode = null
        currentRoute = null
        isFlyToRoute = false
    }

    internal fun showFewPointsDialog(){
        val dialog = CommonDialog(context).apply { show() }
        dialog.setConfirmText(context.getString(R.string.few_points))
        dialog.setOptionText(context.getString(R.string.cancel),context.getString(R.string.yes))
        dialog.setOnButtonListener(FewPointsDialogListener(dialog))
    }

    internal fun showSaveDialog(){
        val dialog = CommonDialog(context).apply { show() }
        dialog.setConfirmText(
            context.getString(
            R.string.whether_save_track
        ))
        dialog.setRightBackground(R.drawable.select_blue_btn)
        dialog.setOptionText(context.getString(R.string.discard),context.getString(R.string.save))
        dialog.setOnButtonListener(SaveDialogListener(dialog))
    }

    /**
     * Empties both overlays and the two-point window and turns the Z-value toggle off.
     * pointGraphic and headlineGraphic are removed along with the rest and are re-added on the
     * next location.
     */
    internal fun cleanGraphics() {
        collectViewModel.isShowZValue.value = false
        isFlyToRoute = false
        pointCollection.clear()
        trackGraphicOverlay.graphics.clear()
        absGraphicOverlay.graphics.clear()
    }

}
