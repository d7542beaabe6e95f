// Stand-in for the missing SDK's globe renderer: a plain Android View with a solid background that keeps the camera, scene, overlays, time extent and selection the app sets, answers screen/location questions from the camera with a simple projection, and plays camera moves by setting the camera.
package com.sytenix.mapping.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Multipart
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.TimeExtent
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.ViewpointType
import com.sytenix.mapping.kml.KmlContainer
import com.sytenix.mapping.kml.KmlNode
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.symbology.LineSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbol
import com.sytenix.mapping.symbology.SimpleMarkerSymbol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

public open class SceneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), DefaultLifecycleObserver {

    /**
     * Before any scene or viewpoint is set, the camera sits 20,000 km above latitude 0, longitude
     * 0, and points straight down.
     */
    private var camera: Camera = Camera(0.0, 0.0, 2.0e7, 0.0, 0.0, 0.0)

    public var scene: ArcGISScene? = null
        set(value) {
            field = value
            value?.initialViewpoint?.let { setViewpoint(it) }
            following?.cancel()
            attributionTextFlow.value = ""
            // the attribution follows the layers and the basemap that the scene holds: the credits of
            // their items, or their names where they have none
            following = value?.let { s ->
                CoroutineScope(Dispatchers.Unconfined).launch {
                    combine(s.layersChanged, s.basemapFlow) { _, basemap ->
                        (s.operationalLayers + basemap?.baseLayers.orEmpty() + basemap?.referenceLayers.orEmpty())
                            .map { it.item?.accessInformation?.ifEmpty { null } ?: it.name }
                            .filter { it.isNotEmpty() }.distinct().joinToString(", ")
                    }.collect { attributionTextFlow.value = it }
                }
            }
            invalidate()
        }
    private var following: Job? = null

    public val graphicsOverlays: MutableList<GraphicsOverlay> = mutableListOf()
    public val analysisOverlays: MutableList<AnalysisOverlay> = mutableListOf()
    public var grid: Grid? = null
    /** The time the view shows; a new one is drawn as a frame: in progress now, completed on the main thread. */
    public var timeExtent: TimeExtent? = null
        set(value) {
            field = value
            drawStatusFlow.value = DrawStatus.InProgress
            // No frame is drawn for the new time extent. The status reads InProgress until the
            // next main-looper message sets it back to Completed.
            android.os.Handler(android.os.Looper.getMainLooper()).post { drawStatusFlow.value = DrawStatus.Completed }
        }
    public val interactionOptions: SceneViewInteractionOptions = SceneViewInteractionOptions()

    public var cameraController: CameraController = GlobeCameraController()
        set(value) {
            field = value
            if (value is OrbitGeoElementCameraController) value.camera()?.let { setCamera(it) }
        }

    @set:JvmName("setAttributionBarVisibleValue")
    public var isAttributionBarVisible: Boolean = true

    public fun setAttributionBarVisible(visible: Boolean) {
        isAttributionBarVisible = visible
    }

    public val currentViewpointCamera: Camera get() = camera

    private val attributionTextFlow = MutableStateFlow("")
    public val attributionText: StateFlow<String> = attributionTextFlow
    private val drawStatusFlow = MutableStateFlow<DrawStatus>(DrawStatus.Completed)
    public val drawStatus: StateFlow<DrawStatus> = drawStatusFlow

    private val viewpointChangedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 64)
    public val viewpointChanged: SharedFlow<Unit> = viewpointChangedFlow
    private val singleTapFlow = MutableSharedFlow<SingleTapConfirmedEvent>(extraBufferCapacity = 16)
    public val onSingleTapConfirmed: SharedFlow<SingleTapConfirmedEvent> = singleTapFlow
    private val doubleTapFlow = MutableSharedFlow<DoubleTapEvent>(extraBufferCapacity = 16)
    public val onDoubleTap: SharedFlow<DoubleTapEvent> = doubleTapFlow
    private val panFlow = MutableSharedFlow<PanChangeEvent>(extraBufferCapacity = 64)
    public val onPan: SharedFlow<PanChangeEvent> = panFlow

    init {
        setBackgroundColor(BACKGROUND)
        isClickable = true
    }

    // ---- camera ----

    private fun setCamera(newCamera: Camera) {
        camera = Camera(SceneMath.toWgs84(newCamera.location), newCamera.heading, newCamera.pitch, newCamera.roll)
        viewpointChangedFlow.tryEmit(Unit)
        invalidate()
    }

    public fun setViewpointCamera(camera: Camera) {
        setCamera(camera)
    }

    public suspend fun setViewpointCameraAnimated(camera: Camera, duration: Float = 0.25f): Result<Boolean> {
        // In this stub the duration is not used: the camera is set at once, and the call always
        // reports success.
        setCamera(camera)
        return Result.success(true)
    }

    public suspend fun setViewpointCameraAndWait(camera: Camera): Result<Boolean> =
        setViewpointCameraAnimated(camera)

    public suspend fun setViewpointCenterAndWait(center: Point): Result<Boolean> {
        val target = SceneMath.toWgs84(center)
        val range = SceneMath.groundTarget(camera).second
        setCamera(Camera(target, range, camera.heading, camera.pitch, camera.roll))
        return Result.success(true)
    }

    public fun setViewpoint(viewpoint: Viewpoint) {
        setCamera(cameraFor(viewpoint))
    }

    public suspend fun setViewpointAnimated(viewpoint: Viewpoint, duration: Float = 0.25f): Result<Boolean> {
        setViewpoint(viewpoint)
        return Result.success(true)
    }

    private fun cameraFor(viewpoint: Viewpoint): Camera {
        // Without a camera, the range comes from this stub's flat approximation. For a point with
        // scale 0 and a view that is not laid out, the scale falls back to 50000 and the height to
        // 800 px. That gives 50000 × 0.0254 / 96 × 800 ≈ 10583 m of ground to fill the view, and
        // 10583 / 2 / tan(22.5°) ≈ 12775 m of range.
        viewpoint.camera?.let { return it }
        val geometry = viewpoint.targetGeometry
        val center = SceneMath.toWgs84(if (geometry is Point) geometry else geometry.extent.center)
        val scale = viewpoint.targetScale
        val range = if (geometry !is Point && !geometry.extent.isEmpty) {
            val corners = extentCornersWgs84(geometry.extent)
            val (east, north) = SceneMath.eastNorth(corners.first, corners.second)
            val aspect = if (width > 0 && height > 0) width.toDouble() / height else 1.0
            SceneMath.rangeFor(maxOf(abs(north), abs(east) / aspect).coerceAtLeast(10.0))
        } else {
            val pixels = if (height > 0) height else DEFAULT_SIZE
            SceneMath.rangeFor((if (scale > 0) scale else 50000.0) * METERS_PER_INCH / 96 * pixels)
        }
        return Camera(Point(center.x, center.y, 0.0, SpatialReference.wgs84()), range, 0.0, 0.0, 0.0)
    }

    private fun extentCornersWgs84(extent: Envelope): Pair<Point, Point> {
        val sr = extent.spatialReference
        val low = SceneMath.toWgs84(Point(extent.xMin, extent.yMin, null, sr))
        val high = SceneMath.toWgs84(Point(extent.xMax, extent.yMax, null, sr))
        return low to high
    }

    public fun getCurrentViewpoint(viewpointType: ViewpointType): Viewpoint? {
        val (target, range) = SceneMath.groundTarget(camera)
        return when (viewpointType) {
            ViewpointType.CenterAndScale ->
                Viewpoint(target, SceneMath.metersPerPixel(range, viewHeight()) * 96 / METERS_PER_INCH, camera)
            ViewpointType.BoundingGeometry -> {
                val corners = listOf(0.0 to 0.0, viewWidth().toDouble() to 0.0, 0.0 to viewHeight().toDouble(),
                    viewWidth().toDouble() to viewHeight().toDouble()).map { (x, y) -> project(DoubleXY(x, y)) }
                Viewpoint(
                    Envelope(corners.minOf { it.x }, corners.minOf { it.y }, corners.maxOf { it.x }, corners.maxOf { it.y },
                        spatialReference = SpatialReference.wgs84()),
                    camera
                )
            }
        }
    }

    // ---- screen and location ----

    private fun viewWidth(): Int = if (width > 0) width else DEFAULT_SIZE
    private fun viewHeight(): Int = if (height > 0) height else DEFAULT_SIZE

    /** The ground point under a screen position: offsets from the centre, turned by the heading. */
    private fun project(screen: DoubleXY): Point {
        val (target, range) = SceneMath.groundTarget(camera)
        val mpp = SceneMath.metersPerPixel(range, viewHeight())
        val dx = (screen.x - viewWidth() / 2.0) * mpp
        val dy = (viewHeight() / 2.0 - screen.y) * mpp
        val h = Math.toRadians(camera.heading)
        val east = dx * cos(h) + dy * sin(h)
        val north = -dx * sin(h) + dy * cos(h)
        val distance = hypot(east, north)
        val azimuth = Math.toDegrees(Math.atan2(east, north))
        return SceneMath.offset(target, azimuth, distance, 0.0)
    }

    public suspend fun screenToLocation(screenCoordinate: ScreenCoordinate): Result<Point> =
        if (scene == null) Result.failure(IllegalStateException("The scene view has no scene."))
        else Result.success(project(screenCoordinate))

    public fun screenToBaseSurface(screenCoordinate: ScreenCoordinate): Point? = project(screenCoordinate)

    public fun locationToScreen(point: Point): LocationToScreenResult? {
        val (target, range) = SceneMath.groundTarget(camera)
        val (east, north) = SceneMath.eastNorth(target, SceneMath.toWgs84(point))
        val mpp = SceneMath.metersPerPixel(range, viewHeight())
        val h = Math.toRadians(camera.heading)
        val dx = east * cos(h) - north * sin(h)
        val dy = east * sin(h) + north * cos(h)
        // Here "hidden by earth" only means the point is more than a quarter of the earth's
        // circumference from the ground target. A point off the edges of the screen still reports
        // Visible.
        val visible = hypot(east, north) < SceneMath.EARTH_RADIUS * Math.PI / 2
        return LocationToScreenResult(
            DoubleXY(viewWidth() / 2.0 + dx / mpp, viewHeight() / 2.0 - dy / mpp),
            if (visible) SceneLocationVisibility.Visible else SceneLocationVisibility.HiddenByEarth
        )
    }

    // ---- identify ----

    /** The placemarks of a KML layer (or graphics of nothing else) whose geometry lies within [tolerance] dp of the point. */
    public suspend fun identifyLayer(
        layer: Layer,
        screenCoordinate: ScreenCoordinate,
        tolerance: Double,
        returnPopupsOnly: Boolean,
        maximumResults: Int = 1
    ): Result<IdentifyLayerResult> {
        val found = mutableListOf<GeoElement>()
        // In this stub only visible KML layers are searched, and every other layer type gives an
        // empty result. returnPopupsOnly is not used here or in identifyGraphicsOverlay.
        if (layer is KmlLayer && layer.isVisible) {
            fun visit(nodes: List<KmlNode>) {
                for (node in nodes) {
                    if (!node.isVisible) continue
                    if (node is KmlPlacemark && isNear(node.geometry, screenCoordinate, tolerance)) found.add(node)
                    if (node is KmlContainer) visit(node.childNodes)
                }
            }
            visit(layer.dataset.rootNodes)
        }
        return Result.success(IdentifyLayerResult(layer, found.take(maximumResults.coerceAtLeast(1)).toMutableList()))
    }

    public suspend fun identifyGraphicsOverlay(
        graphicsOverlay: GraphicsOverlay,
        screenCoordinate: ScreenCoordinate,
        tolerance: Double,
        returnPopupsOnly: Boolean,
        maximumResults: Int = 1
    ): Result<List<Graphic>> = Result.success(
        graphicsOverlay.graphics.filter { it.isVisible && isNear(it.geometry, screenCoordinate, tolerance) }
            .take(maximumResults.coerceAtLeast(1))
    )

    private fun isNear(geometry: Geometry?, screen: ScreenCoordinate, tolerance: Double): Boolean {
        if (geometry == null) return false
        val limit = tolerance * resources.displayMetrics.density
        val points = pointsOf(geometry)
        if (points.any { p -> locationToScreen(p)?.screenPoint?.let { hypot(it.x - screen.x, it.y - screen.y) <= limit } == true }) {
            return true
        }
        if (geometry is Point) return false
        val location = project(screen)
        val extent = geometry.extent
        val (low, high) = extentCornersWgs84(extent)
        return location.x in low.x..high.x && location.y in low.y..high.y
    }

    private fun pointsOf(geometry: Geometry): List<Point> = when (geometry) {
        is Point -> listOf(geometry)
        is Multipart -> geometry.parts.flatMap { part -> part.points.toList() }
        else -> listOf(geometry.extent.center)
    }

    // ---- drawing ----

    public suspend fun exportImage(): Result<BitmapDrawable> = runCatching {
        val bitmap = Bitmap.createBitmap(viewWidth(), viewHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(BACKGROUND)
        draw(canvas)
        BitmapDrawable(resources, bitmap)
    }

    /**
     * This stub draws only the graphics overlays, as dots for single points and as straight
     * segments between points. The scene, grid, analysis overlays, fills and renderers are not
     * drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint().apply { isAntiAlias = true; strokeWidth = 3f }
        for (overlay in graphicsOverlays) {
            if (!overlay.isVisible) continue
            for (graphic in overlay.graphics.toList()) {
                val geometry = graphic.geometry ?: continue
                if (!graphic.isVisible) continue
                paint.color = when (val symbol = graphic.symbol) {
                    is SimpleMarkerSymbol -> symbol.color.value
                    is LineSymbol -> symbol.color.value
                    is SimpleFillSymbol -> symbol.color.value
                    else -> GRAPHIC
                }
                if (graphic.isSelected) paint.color = SELECTION
                val screen = pointsOf(geometry).mapNotNull { locationToScreen(it)?.screenPoint }
                if (geometry is Point || screen.size == 1) {
                    screen.forEach { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), 8f, paint) }
                } else {
                    screen.zipWithNext { a, b ->
                        canvas.drawLine(a.x.toFloat(), a.y.toFloat(), b.x.toFloat(), b.y.toFloat(), paint)
                    }
                }
            }
        }
    }

    // ---- gestures ----

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val screen = DoubleXY(e.x.toDouble(), e.y.toDouble())
            singleTapFlow.tryEmit(SingleTapConfirmedEvent(screen, project(screen)))
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val screen = DoubleXY(e.x.toDouble(), e.y.toDouble())
            doubleTapFlow.tryEmit(DoubleTapEvent(screen, project(screen)))
            if (interactionOptions.isEnabled && interactionOptions.isZoomEnabled) {
                val (target, range) = SceneMath.groundTarget(camera)
                setCamera(Camera(target, range / 2, camera.heading, camera.pitch, camera.roll))
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            panFlow.tryEmit(PanChangeEvent(DoubleXY(-distanceX.toDouble(), -distanceY.toDouble()), e2))
            if (interactionOptions.isEnabled && interactionOptions.isPanEnabled) {
                val range = SceneMath.groundTarget(camera).second
                // The pan moves the camera target to the ground point under the centre, shifted by
                // the scroll distance, while the range and angles stay the same.
                val moved = project(DoubleXY(viewWidth() / 2.0 + distanceX, viewHeight() / 2.0 + distanceY))
                setCamera(Camera(moved, range, camera.heading, camera.pitch, camera.roll))
            }
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestures.onTouchEvent(event)
        return true
    }

    private companion object {
        const val BACKGROUND = 0xFF0B2F4A.toInt()
        const val GRAPHIC = 0xFFFFC107.toInt()
        const val SELECTION = 0xFF00E5FF.toInt()
        const val DEFAULT_SIZE = 800
        const val METERS_PER_INCH = 0.0254
    }
}
