/*
 * Plays back one recorded track on the shared scene view. init loads the route's nodes on an IO
 * coroutine, fills the whole-route totals and starts reverse geocoding of the last node.
 * displayData then builds the elevation and speed chart lists and densifies the path into
 * focusPointList. It then starts either the overview animation or the absolute-height,
 * camera-following one, picked by whether the absolute overlay is visible. Each animator frame
 * maps its focus-point index back to a track node to update the running distance, time and speed.
 * All state lives in this singleton, so init must run first, and clearDisplayAnimator resets
 * graphics between runs.
 */
package com.esri.earth.tracks.repository

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.animation.LinearInterpolator
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.GeodeticCurveType
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.PolylineBuilder
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.view.GlobeCameraController
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.OrbitGeoElementCameraController
import com.sytenix.mapping.view.SceneView
import com.sytenix.mapping.view.SurfacePlacement
import com.esri.arcgisearth.app.views.trackchart.TrackChartAnimatorView
import com.esri.earth.bean.LineChartPoint
import com.esri.earth.bean.TrackNode
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.MyTracksActivity
import com.esri.earth.tracks.TrackHelper
import com.esri.earth.tracks.TrackSettingManager
import com.esri.earth.tracks.data.TrackDatabaseConnector
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import java.util.ArrayList
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import kotlinx.coroutines.withContext

/**
 * The lateinit references below are filled by init; reading any of them before init throws
 * UninitializedPropertyAccessException, and RouteGeocodeListener relies on them too.
 */
@SuppressLint("StaticFieldLeak")
object TrackDisplayRepository {
    internal lateinit var context: Context
    internal lateinit var displayViewModel: TrackDisplayViewModel
    internal lateinit var sceneView: SceneView
    /**
     * Overlay with default placement; it carries the track line in overview mode and the
     * ground-level copy of the line in absolute mode.
     */
    internal lateinit var graphicOverlay: GraphicsOverlay
    /**
     * Absolute-placement overlay; its visibility, set from the surface mode, is what displayData
     * and replay test to choose the animation.
     */
    internal lateinit var absGraphicsOverlay: GraphicsOverlay
    internal lateinit var trackDbConnector: TrackDatabaseConnector

    /**
     * Line graphics reused across runs; clearDisplayAnimator clears the overlays, so each animator
     * setup adds them back before drawing.
     */
    private val overviewGraphic = Graphic()
    private val absOverviewGraphic = Graphic()
    /**
     * Accumulates the densified points drawn so far; clearDisplayAnimator replaces it with an
     * empty builder so every run starts from an empty line.
     */
    private var overviewBuilder = PolylineBuilder(SpatialReference.wgs84())
    private var overviewAnimator: ValueAnimator? = null
    private var absAnimator: ValueAnimator? = null

    /**
     * Raw nodes of the loaded route in stored order; the chart lists, densification and progress
     * figures all index into it.
     */
    internal val trackNodeList: MutableList<TrackNode> = ArrayList()
    /**
     * Densified path points; the animators run over their indices and read element 0, so it must
     * hold at least one point before an animator starts.
     */
    internal var focusPointList: MutableList<Point> = ArrayList()

    private var camearFocusIndex = 1
    private var cameraFocusTimer: Timer? = null
    /**
     * Copied from init's surfaceMode; 1 selects absolute-height display, and any other value
     * leaves the absolute overlay hidden.
     */
    private var currSurfaceMode: Int = 0

    /**
     * Maximum spacing, in metres, between consecutive densified points.
     */
    private val DENSIFY_SEGMENT_LENGTH = 1.0

    internal var displayMode = DisplayMode.OVERVIEW   // 可切换显示模式
    internal var isDisplaying = false                 // 动画是否正在进行
    internal var isReplay = false                     // 是否重播

    internal var flRealtimeChart: FrameLayout? = null   // 实时航点高程图表布局

    // 记录相关数据
    var distance: Float = 0f
    /**
     * Whole-route totals set by getDataTask; speed is distance divided by total time over 1000, so
     * 1200 and 600000 give 1200 / 600 = 2.0.
     */
    var speed: Float = 0f
    private var totalTime: Long = 0
    var eleGain: Double = 0.0
    var eleLoss: Double = 0.0


    // 动画显示数据相关
    private var currDistance = 0f
    /**
     * Running progress for the animation: summed from lastIndex to the newest node reached, so
     * values grow in steps as frames advance.
     */
    private var currTime = 0L
    private var lastIndex = 0
    /**
     * Index of the last focus point already drawn; frames whose index is at or below it are
     * skipped.
     */
    @Volatile
    private var graphicNumber = 0

    /**
     * 初始化相关数据
     */
    internal fun init(
        context: Context,
        displayViewModel: TrackDisplayViewModel,
        surfaceMode: Int,
        routeId: String
    ) {
        this.context = context
        sceneView = SceneViewManager.getInstance().sceneView
        trackDbConnector = TrackDatabaseConnector(context)
        this@TrackDisplayRepository.displayViewModel = displayViewModel
        currSurfaceMode = surfaceMode

        // Must follow the assignment of currSurfaceMode, because overlay visibility is read from
        // it.
        initGraphicsOverlay()

        // 初始化相关变量
        isReplay = false
        isDisplaying = false
        // Loading comes last and is asynchronous, so trackNodeList is filled only after init
        // returns; displayData depends on it being filled.
        displayMode = DisplayMode.OVERVIEW

        // 初始化界面显示数据
        initData()

        // 获取轨迹点数据
        getData(routeId)
    }

    /**
     * 初始化高程实时跟随布局
     */
    internal fun initFrameLayout(): FrameLayout {
        // Created once and reused; back and clearDisplayAnimator only remove the chart views
        // inside it, never the layout itself.
        if (flRealtimeChart == null) {
            flRealtimeChart = FrameLayout(context)
        }
        return flRealtimeChart!!
    }

    /**
     * 返回上一级页面
     */
    internal fun back() {
        // Order matters: the UI switches back first, then progress strings reset, chart views go,
        // animations and graphics are cleared while the overlays still exist, and only then are
        // the overlays detached and the globe camera restored.
        val intent = Intent(context, MyTracksActivity::class.java)
        context.startActivity(intent)
        // The main view model comes from a thread-local, so the value depends on what the calling
        // thread stored; the cast fails if it is not a MainViewModel.
        val viewModel = mainViewModelThreadLocal.get() as MainViewModel
        viewModel.trackDisplayVisible.value = false
        viewModel.mainContentVisible.value = true
        displayViewModel.showDetailedData.value = false

        resetCurrentDetails()

        // 移除实时高程显示布局
        flRealtimeChart?.removeAllViews()

        // 清空图层相关数据
        clearDisplayAnimator()

        // 移除屏幕图层
        sceneView.graphicsOverlays.remove(graphicOverlay)
        sceneView.graphicsOverlays.remove(absGraphicsOverlay)

        // 重置相机控制器
        sceneView.cameraController = GlobeCameraController()
    }

    /**
     * 分享轨迹
     */
    internal fun share() {
        // 停止动画
        overviewAnimator?.cancel()
        absAnimator?.cancel()
        // The camera is reset only when a focus timer exists; graphics are not cleared, so the
        // stopped track stays drawn while sharing runs.
        if (cameraFocusTimer != null) {
            cameraFocusTimer!!.cancel()

            // 重置相机视角
            sceneView.cameraController = GlobeCameraController()
        }

        // 分享轨迹
        displayViewModel.viewModelScope.launch(Dispatchers.IO) { ShareDisplay.run() }
    }

    /**
     * 轨迹重播
     */
    internal fun replay() {
        // Replays whichever mode the overlay visibility selects; that mode's start method clears
        // the previous run first.
        isReplay = true

        if (!absGraphicsOverlay.isVisible) {
            overviewModeDisplay()
        } else {
            absoluteModeDisplay()
        }
    }

    /**
     * 初始化Graphics图层
     */
    private fun initGraphicsOverlay() {
        // 相对高度图层
        graphicOverlay = GraphicsOverlay().apply {
            if (!sceneView.graphicsOverlays.contains(this)) {
                sceneView.graphicsOverlays.add(this)
            }
        }

        // 绝对高度显示图层
        absGraphicsOverlay = GraphicsOverlay().apply {
            // Absolute placement draws geometry at its z values as heights rather than draping it
            // on the surface.
            sceneProperties.surfacePlacement = SurfacePlacement.Absolute
            if (!sceneView.graphicsOverlays.contains(this)) {
                sceneView.graphicsOverlays.add(this)
            }
        }

        // 根据当前模式，可见性发生切换（1 为绝对高度模式）
        val surfaceMode = currSurfaceMode
        // Example: surfaceMode 1 shows this overlay, so displayData starts the camera-following
        // animation; 0 hides it and the overview animation runs.
        absGraphicsOverlay.isVisible = surfaceMode == 1
    }

    /**
     * 初始化界面数据
     */
    private fun initData() {
        // 初始化动画进度标志
        displayViewModel.isDisplayStart.value = false
        displayViewModel.isDisplayRunning.value = false
        displayViewModel.isDisplayEnd.value = false

        // 初始化轨迹相关统计数据
        distance = 0.0F
        totalTime = 0L
        speed = 0.0F
        eleGain = 0.0
        eleLoss = 0.0

        // 初始化详细数据显示CardView
        displayViewModel.distanceDisplayString.value = TrackHelper.setDistanceDataStyleWithUnits(context, 0.0, R.dimen.dp_20, GlobalSettingsManager.distanceUnits, R.dimen.dp_14)
        displayViewModel.timeDisplayString.value = PackTools.timeDifferenceFormat(0L)
        displayViewModel.speedDisplayString.value = TrackHelper.setSpeedDataStyleWithUnits(context, 0.0F, R.dimen.dp_20, GlobalSettingsManager.speedUnits, R.dimen.dp_14)

        displayViewModel.distanceString.value = TrackHelper.setDistanceDataStyleWithUnits(context, 0.0, R.dimen.dp_20, GlobalSettingsManager.distanceUnits, R.dimen.dp_14)
        displayViewModel.timeString.value =  PackTools.timeDifferenceFormat(totalTime)
        displayViewModel.speedString.value = TrackHelper.setSpeedDataStyleWithUnits(context, 0.0F, R.dimen.dp_20, GlobalSettingsManager.speedUnits, R.dimen.dp_14)
        displayViewModel.eleGainString.value = TrackHelper.setElevationDataStyleWithUnits(context, 0.0, R.dimen.dp_16, GlobalSettingsManager.elevationUnits, R.dimen.dp_12, false)
        displayViewModel.eleLossString.value = TrackHelper.setElevationDataStyleWithUnits(context, 0.0, R.dimen.dp_16, GlobalSettingsManager.elevationUnits, R.dimen.dp_12, false)
    }

    /**
     * 从数据库获取点位数据
     */
    private fun getData(routeId: String) {
        // Loading runs on the IO dispatcher; a route with no nodes only sets isDisplayStart and
        // leaves trackNodeList unchanged.
        displayViewModel.viewModelScope.launch(Dispatchers.IO) {
            getDataTask(routeId)
        }
    }

    /**
     * 逆地址编码，将获取的地址位置信息写入数据库
     */
    private fun reverseGeocode(routeId: String, node: TrackNode) {
        displayViewModel.viewModelScope.launch(Dispatchers.IO) {
            ReverseGeocodeRoute.run(routeId, node)
        }
    }

    /**
     * 轨迹展示函数
     */
    internal fun displayData() {
        // 初始化高程图表相关数据
        initChartPointList()

        // 复制数据，轨迹列表传递给公用工具类
        TrackHelper.pointList.clear()
        TrackHelper.pointList.addAll(displayViewModel.altChartPointList)

        // 插值得到更稠密的点集[DENSIFY_SEGMENT_LENGTH m一个点]
        densifyPointList()

        // 显示轨迹
        if (!absGraphicsOverlay.isVisible) {
            overviewModeDisplay()
        } else {
            absoluteModeDisplay()
        }
    }

    /**
     * 初始化高程曲线数据点
     */
    private fun initChartPointList() {
        // 清空数据
        displayViewModel.altChartPointList.clear()
        // The first node sits at distance 0; each later x value is cumulative distance, so gaps of
        // 10 and 15 give 0, 10 and 25.
        displayViewModel.altChartPointList.add(LineChartPoint(0, 0.0, trackNodeList[0].altitude))
        displayViewModel.speedChartPointList.clear()
        displayViewModel.speedChartPointList.add(LineChartPoint(0, 0.0, trackNodeList[0].speed.toDouble()))

        // 初始化数据点列表
        var distance = 0f
        for (i in 1 until trackNodeList.size) {
            val prev = trackNodeList[i - 1]// 前一个轨迹点
            val curr = trackNodeList[i]   // 当前轨迹点

            distance += curr.distanceTo(prev)
            displayViewModel.altChartPointList.add(LineChartPoint(i, distance.toDouble(), curr.altitude))
            displayViewModel.speedChartPointList.add(LineChartPoint(i, distance.toDouble(), curr.speed.toDouble()))
        }
    }

    /**
     * 对轨迹进行插值得到更稠密的点集[DENSIFY_SEGMENT_LENGTH m一个点]
     */
    private fun densifyPointList() {
        focusPointList.clear()

        // The nodes become one WGS84 polyline, densified along great-elliptic curves so
        // consecutive points are at most DENSIFY_SEGMENT_LENGTH metres apart, which keeps the
        // index-driven animation at a roughly even pace over ground.
        val geometryList = TrackHelper.covert2GeometryList(trackNodeList)
        val builder = PolylineBuilder(SpatialReference.wgs84())
        for (i in geometryList.indices) {
            builder.addPoint(geometryList[i] as Point)
        }
        val originPolyline = builder.toGeometry()
        val densifPolyline = GeometryEngine.densifyGeodeticOrNull(
            originPolyline,
            DENSIFY_SEGMENT_LENGTH,
            LinearUnit(LinearUnitId.Meters),
            GeodeticCurveType.GreatElliptic
        ) as Polyline
        // 仅取第一个分段的点
        val firstPart = densifPolyline.parts.firstOrNull()
        if (firstPart != null) {
            for (point in firstPart.points) {
                focusPointList.add(point)
            }
        }
    }

    /**
     * 启动全览模式动画显示
     */
    private fun overviewModeDisplay() {
        // 清除动画
        clearDisplayAnimator()

        // 切换显示模式
        displayMode = DisplayMode.OVERVIEW

        // 开始动画
        isDisplaying = true

        // 初始化动画进度标志
        displayViewModel.isDisplayStart.value = false
        displayViewModel.isDisplayRunning.value = false
        displayViewModel.isDisplayEnd.value = false

        // Mode, flags and cleared graphics are set synchronously before the coroutine starts, so
        // the UI shows a not-started state during the camera flight.
        displayViewModel.viewModelScope.launch(Dispatchers.Main) {
            overviewModeDisplayTask()
        }
    }

    /**
     * 启动第一人称模式动画显示
     */
    private fun absoluteModeDisplay() {
        // 清除动画
        clearDisplayAnimator()

        // 切换显示模式
        displayMode = DisplayMode.CAMERA_FOCUS

        // 开始动画
        isDisplaying = true

        // 初始化动画进度标志
        displayViewModel.isDisplayStart.value = false
        displayViewModel.isDisplayRunning.value = false
        displayViewModel.isDisplayEnd.value = false

        // Same sequence as the overview start, with the camera-focus mode recorded and the
        // absolute-mode task launched instead.
        displayViewModel.viewModelScope.launch(Dispatchers.Main) {
            absoluteModeDisplayTask()
        }
    }

    /**
     * 初始化全览模式动画
     */
    internal fun initOverviewModeAnimator() {
        // 重置相机控制器
        sceneView.cameraController = GlobeCameraController()

        // 初始化起始点
        val pointSymbol = if (!TrackSettingManager.hasRecordPrint()) {
            TrackHelper.initPointMarkerSymbol(context)
        } else {
            TrackHelper.initPrintMarkerSymbol(context)
        }
        val pointGraphic = Graphic(focusPointList[0], pointSymbol)
        if (!graphicOverlay.graphics.contains(pointGraphic)) {
            graphicOverlay.graphics.add(pointGraphic)
        }

        // 初始化动态轨迹
        if (!graphicOverlay.graphics.contains(overviewGraphic)) {
            graphicOverlay.graphics.add(overviewGraphic)
        }
        overviewGraphic.symbol = TrackHelper.initLineSymbol(context)

        // 初始化变量
        lastIndex = 0
        currDistance = 0f
        graphicNumber = 0

        // 执行动画
        overviewAnimator = ValueAnimator.ofInt(0, focusPointList.size)
        overviewAnimator?.interpolator = LinearInterpolator()
        overviewAnimator?.duration = 7000
        overviewAnimator?.addUpdateListener {
            val index = it.animatedValue as Int
            if (index == focusPointList.size) {
                startFlagAnimator(pointGraphic)
                return@addUpdateListener
            }

            // 做个过滤处理避免重复计算
            if (index <= graphicNumber) { return@addUpdateListener}

            // Example: focus index 400 of 1000 with 50 track nodes gives delta 0.4 and node index
            // 20 for the progress figures.
            val delta = index.toDouble() / focusPointList.size
            val trackIndex = (trackNodeList.size * delta).toInt()
            updateDisplayingData(trackIndex)

            // Every point from the last drawn index up to this one is added, so a frame that jumps
            // from 120 to 150 still leaves no gap in the line.
            for (i in graphicNumber..index) {
                overviewBuilder.addPoint(focusPointList[i])
            }
            overviewGraphic.geometry = overviewBuilder.toGeometry()
            graphicNumber = index
            pointGraphic.geometry = focusPointList[index]
        }
        // The chart added next gets the same 7000 ms, so the elevation curve advances alongside
        // the drawn line.
        overviewAnimator?.start()

        // 添加高度曲线展示动画
        addChartAnimatorView(7000L)
    }

    /**
     * 初始化相机跟随动画
     */
    internal fun initAbsoluteModeAnimator() {
        // 初始化相机起始点
        val pointSymbol = TrackHelper.initPointMarkerSymbol(context)
        val pointGraphic = Graphic(focusPointList[0], pointSymbol)
        if (!absGraphicsOverlay.graphics.contains(pointGraphic)) {
            absGraphicsOverlay.graphics.add(pointGraphic)
        }

        // 初始化起始点到地面的垂线
        val lineGeometry = TrackHelper.getHeadLine(focusPointList[0])
        val lineSymbol = TrackHelper.initDotLineSymbol(context)
        val lineGraphic = Graphic(lineGeometry, lineSymbol)
        if (!absGraphicsOverlay.graphics.contains(lineGraphic)) {
            absGraphicsOverlay.graphics.add(lineGraphic)
        }

        // 初始化动态轨迹
        if (!graphicOverlay.graphics.contains(overviewGraphic)) {
            graphicOverlay.graphics.add(overviewGraphic)
        }
        if (!absGraphicsOverlay.graphics.contains(absOverviewGraphic)) {
            absGraphicsOverlay.graphics.add(absOverviewGraphic)
        }
        overviewGraphic.symbol =  TrackHelper.initLineSymbol(context, R.color.track_ground)
        absOverviewGraphic.symbol = TrackHelper.initLineSymbol(context)

        // 将相机固定到点位上
        sceneView.cameraController = OrbitGeoElementCameraController(pointGraphic, 1000.0).apply {
            minCameraDistance = 500.0
            maxCameraDistance = 8000.0
        }

        // 初始化变量
        lastIndex = 0
        currDistance = 0f
        graphicNumber = 0

        // 执行动画
        val duration = TrackHelper.getAbsoluteModeDuration(trackNodeList)
        absAnimator = ValueAnimator.ofInt(0, focusPointList.size)
        absAnimator?.interpolator = LinearInterpolator()
        absAnimator?.duration = duration //动画时长
        absAnimator?.addUpdateListener {
            val index = it.animatedValue as Int
            if (index == focusPointList.size) {
                startFlagAnimator(pointGraphic)
                return@addUpdateListener
            }

            // 做个过滤处理避免重复计算
            if (index <= graphicNumber) { return@addUpdateListener}

            pointGraphic.geometry = focusPointList[index]
            val delta = index.toDouble() / focusPointList.size
            val trackIndex = (trackNodeList.size * delta).toInt()
            updateDisplayingData(trackIndex)

            for (i in graphicNumber..index) {
                overviewBuilder.addPoint(focusPointList[i])
            }
            overviewGraphic.geometry = overviewBuilder.toGeometry()
            absOverviewGraphic.geometry = overviewBuilder.toGeometry()
            lineGraphic.geometry = TrackHelper.getHeadLine(focusPointList[index])
            graphicNumber = index
        }
        absAnimator?.start()

        // 展示高程随动画变化自动展示
        addChartAnimatorView(duration)
    }

    /**
     * 添加动态高程变化数据
     * @param duration  动画时长
     */
    private fun addChartAnimatorView(duration: Long) {
        // The chart receives the altitude list and the animation's duration so its playback
        // matches the map animation.
        val realTimeChartFrag = TrackChartAnimatorView(context)
        realTimeChartFrag.setDataList(displayViewModel.altChartPointList)
        realTimeChartFrag.duration = duration

        // 展示图表
        realTimeChartFrag.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The chart draws on a surface placed above the window with a translucent format, so the
        // map stays visible where the chart is empty.
        realTimeChartFrag.setZOrderOnTop(true)
        realTimeChartFrag.holder.setFormat(PixelFormat.TRANSLUCENT)
        // Nothing is shown if initFrameLayout has not created the layout yet.
        flRealtimeChart?.addView(realTimeChartFrag)
    }

    /**
     * 终点旗帜图标动画
     * @param pointGraphic 点图形
     */
    private fun startFlagAnimator(pointGraphic: Graphic) {
        // The moving point's symbol is swapped for a flag that fades from fully transparent to
        // opaque over 500 ms.
        val symbol = TrackHelper.initFlagMarkerSymbol(context, 0.0f)
        val flagAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        flagAnimator.duration = 500
        flagAnimator.addUpdateListener {
            val opacity = it.animatedValue as Float
            symbol.opacity = opacity
        }
        pointGraphic.symbol = symbol
        flagAnimator.start()
        flagAnimator.addListener(FlagAnimatorListener())
    }

    /**
     * 直接完成动画
     */
    internal fun finishDisplayDirectly() {
        // 清除动画
        clearDisplayAnimator()

        // 重置视角
        sceneView.cameraController = GlobeCameraController()

        // 更新Displayer展示状态
        displayViewModel.isDisplayEnd.value = true
        displayViewModel.isDisplayRunning.value = false

        // 绘制轨迹
        displayViewModel.viewModelScope.launch(Dispatchers.Main) { finishDisplayDirectlyTask() }
    }

    /**
     * 根据索引更新详细数据
     * @param index 点索引
     */
    private fun updateDisplayingData(index: Int) {
        // 判断索引是否越界
        if (index >= trackNodeList.size) return

        // 更新前一个轨迹点
        if (index != lastIndex) {
            // 取出上次索引到当前索引的点集合，计算距离
            val detailNodes: List<TrackNode> = trackNodeList.subList(lastIndex, index + 1)
            val timeDistanceSpeed = TrackHelper.getTrackDetails(detailNodes)

            // 获取当前距离、时间、获取速度
            currDistance += timeDistanceSpeed?.get("distance")!!.toFloat()
            currTime += timeDistanceSpeed?.get("total_time")!!.toLong()
            val speed = trackNodeList[index].speed

            // 设置样式
            displayViewModel.distanceDisplayString.value = TrackHelper.setDistanceDataStyleWithUnits(context, currDistance.toDouble(), R.dimen.dp_20, GlobalSettingsManager.distanceUnits, R.dimen.dp_14)
            displayViewModel.timeDisplayString.value = PackTools.timeDifferenceFormat(currTime)
            displayViewModel.speedDisplayString.value = TrackHelper.setSpeedDataStyleWithUnits(context, speed, R.dimen.dp_20, GlobalSettingsManager.speedUnits, R.dimen.dp_14)

            // 更新上一次记录的索引
            lastIndex = index
        }
    }

    /**
     * 重置当前详细数据信息
     */
    internal fun resetCurrentDetails() {
        // 重置参数
        currDistance = 0f
        currTime = 0L
        lastIndex = 0

        // 重置界面数据
        displayViewModel.distanceDisplayString.value = TrackHelper.setDistanceDataStyleWithUnits(context, 0.0, R.dimen.dp_20, GlobalSettingsManager.distanceUnits, R.dimen.dp_14)
        displayViewModel.timeDisplayString.value = PackTools.timeDifferenceFormat(0L)
        displayViewModel.speedDisplayString.value = TrackHelper.setSpeedDataStyleWithUnits(context, 0.0F, R.dimen.dp_20, GlobalSettingsManager.speedUnits, R.dimen.dp_14)
    }

    /**
     * 取消所有动画
     */
    private fun clearDisplayAnimator() {
        // 取消动画
        overviewAnimator?.cancel()
        absAnimator?.cancel()
        cameraFocusTimer?.cancel()

        // 清除所有图层
        flRealtimeChart?.removeAllViews() //移除所有的views
        // Clearing also removes overviewGraphic and absOverviewGraphic from the overlays; the
        // animator setups add them back.
        graphicOverlay.graphics.clear()
        absGraphicsOverlay.graphics.clear()

        // 清空画线函数
        overviewBuilder = PolylineBuilder(SpatialReference.wgs84())
    }

    /**
     * Called from getData on the IO dispatcher; it fills trackNodeList, requests reverse geocoding
     * and writes the whole-route totals and unit labels to the view model.
     */
    suspend fun getDataTask(routeId: String) {
        val routeNodes: List<TrackNode>? = trackDbConnector.getRouteNodes(routeId)
        // Nothing recorded for this route: just mark the display as started
        if (routeNodes == null || routeNodes.size == 0) {
            displayViewModel.isDisplayStart.value = true
            return
        }
        TrackDisplayRepository.trackNodeList.clear()
        TrackDisplayRepository.trackNodeList.addAll(routeNodes)

        val n: Int = TrackDisplayRepository.trackNodeList.lastIndex
        // Only the last node of the route is sent for reverse geocoding.
        reverseGeocode(routeId, TrackDisplayRepository.trackNodeList[n])

        val details: Map<String, String>? = TrackHelper.getTrackDetails(TrackDisplayRepository.trackNodeList)
        // All four keys must be present and parse as numbers; a missing key throws through !!.
        distance = details!!["distance"]!!.toFloat()
        totalTime = details["total_time"]!!.toLong()
        // With a total time of 0 the float division gives Infinity, or NaN when distance is also
        // 0, rather than throwing.
        speed = distance / (totalTime / 1000f)
        eleGain = details["ascending"]!!.toDouble()
        eleLoss = details["decending"]!!.toDouble()

        TrackDisplayRepository.displayViewModel.distanceString
            .value = TrackHelper.setDistanceDataStyleWithUnits(
                TrackDisplayRepository.context,
                distance.toDouble(),
                com.esri.resources.R.dimen.dp_20,
                GlobalSettingsManager.distanceUnits,
                com.esri.resources.R.dimen.dp_14)
        TrackDisplayRepository.displayViewModel.timeString
            .value = PackTools.timeDifferenceFormat(totalTime)
        TrackDisplayRepository.displayViewModel.speedString
            .value = TrackHelper.setSpeedDataStyleWithUnits(
                TrackDisplayRepository.context,
                speed,
                com.esri.resources.R.dimen.dp_20,
                GlobalSettingsManager.speedUnits,
                com.esri.resources.R.dimen.dp_14)
        TrackDisplayRepository.displayViewModel.eleGainString
            .value = TrackHelper.setElevationDataStyleWithUnits(
                TrackDisplayRepository.context,
                eleGain,
                com.esri.resources.R.dimen.dp_16,
                GlobalSettingsManager.elevationUnits,
                com.esri.resources.R.dimen.dp_12,
                false)
        TrackDisplayRepository.displayViewModel.eleLossString
            .value = TrackHelper.setElevationDataStyleWithUnits(
                TrackDisplayRepository.context,
                eleLoss,
                com.esri.resources.R.dimen.dp_16,
                GlobalSettingsManager.elevationUnits,
                com.esri.resources.R.dimen.dp_12,
                false)
        // Unit labels are wrapped in parentheses, so an abbreviation km/h becomes (km/h).
        TrackDisplayRepository.displayViewModel.speedUnitString
            .value = "(" + GlobalSettingsManager.getSpeedUnitAbbr(GlobalSettingsManager.speedUnits)
                    .toString() + ")"
        TrackDisplayRepository.displayViewModel.eleUnitString
            .value = "(" + GlobalSettingsManager.getLinearUnitAbbr(GlobalSettingsManager.elevationUnits)
                .toString() + ")"

        withContext(Dispatchers.Main) {
            getData()
        }
    }

    /**
     * Launched on the main dispatcher by overviewModeDisplay and replay.
     */
    suspend fun overviewModeDisplayTask() {
        // Fly over the whole route first, then start the overview animation on the main thread
        val rst: Result<Boolean>? = FlyToHelper.FlyToByRoutes(
            TrackDisplayRepository.focusPointList!!,
            TrackDisplayRepository.sceneView,
            36.0
        )
        // A null or failed flight result leaves the animator unstarted, with the start and running
        // flags still false.
        if (rst != null && rst.isSuccess) {
            withContext(Dispatchers.Main) {
                TrackDisplayRepository.displayViewModel.isDisplayStart
                    .value = true
                TrackDisplayRepository.displayViewModel.isDisplayRunning
                    .value = true
                // The flags are set first, so observers switch to the running state as drawing
                // begins.
                initOverviewModeAnimator()
            }
        }
    }
}
