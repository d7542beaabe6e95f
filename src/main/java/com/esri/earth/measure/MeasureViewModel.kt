/*
 * Drives a measurement screen over a shared 3D scene view with four tools: point location
 * measurement, distance measurement, line of sight and viewshed. Compose state holders carry
 * titles, icon visibility and measured text to the UI. Location, distance and viewshed work is
 * handed to MeasureLocationRepository, ThreeDMeasureRepository and ViewshedRepository, which the
 * constructor initialises with the context. The selected bottom menu index routes the shared add,
 * revoke, copy and unit actions to the active tool. Line of sight is run here with a small state
 * flag, an observer point and a coroutine that re-aims the analysis at the screen centre whenever
 * the viewpoint changes. Every tool switch calls reset first, which clears the overlays, the flag
 * and the tool flags.
 */
package com.esri.earth.measure

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.sytenix.Color
import com.sytenix.analysis.LineOfSight
import com.sytenix.analysis.LocationLineOfSight
import com.sytenix.geometry.Point
import com.sytenix.mapping.symbology.SimpleMarkerSymbol
import com.sytenix.mapping.symbology.SimpleMarkerSymbolStyle
import com.sytenix.mapping.view.AnalysisOverlay
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.measure.entity.BottomMenuBean
import com.esri.earth.measure.entity.MeasureInfoBean
import com.esri.earth.measure.entity.ViewshedInfoBean
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * View model for the measure screen; it holds the context and the shared scene view for its whole
 * life, attaches its own overlays to that view at construction, and keeps one set of UI state for
 * whichever tool is selected.
 */
@SuppressLint("StaticFieldLeak")
class MeasureViewModel(private val context: Context) : BaseViewModel() {
    /**
     * Set by initView after the first tool is chosen and cleared by back; while false, the tool
     * switches skip their icon animation so the first selection does not animate.
     */
    internal val isInit = mutableStateOf(false)

    /**
     * Tool indices match the order in which init fills bottomMenuList, so the same number selects
     * a menu row and routes add, revoke and the other actions; LOCATION below is the fourth index,
     * 0.
     */
    internal val THREE_D_MEASURE = 1
    internal val LINE_OF_SIGHT = 2
    internal val VIEWSHED = 3

    /**
     * Both overlays stay attached to the scene view for the view model's life; reset only empties
     * their contents.
     */
    internal val graphicsOverlay = GraphicsOverlay()
    internal val analysisOverlay = AnalysisOverlay()

    internal val showBottomMenu = mutableStateOf(true)

    internal val bottomMenuList = mutableStateListOf<BottomMenuBean>()

    internal val selectedMenuIndex = mutableStateOf(0)

    internal val titleString = mutableStateOf("")

    internal val showUnitSettingsButton = mutableStateOf(false)

    /**
     * Pixel position of the screen centre set by the UI; addLine, the viewpoint collector and
     * addViewshed all resolve this point to a scene location.
     */
    internal val screenCenterPointX = mutableStateOf(0.0)
    internal val screenCenterPointY = mutableStateOf(0.0)

    internal val showAddIcon = mutableStateOf(true)
    /**
     * Switches between the add icon and the done icon as the line-of-sight flow moves through its
     * steps; reset and every tool switch put back the add icon.
     */
    internal val addIconResId = mutableStateOf(R.mipmap.draw_add_icon)
    internal val isIconAnimating = mutableStateOf(false)

    internal val showDeleteIcon = mutableStateOf(false)

    internal val showRevokeIcon = mutableStateOf(false)

    internal val showOptionIcons = mutableStateOf(false)

    internal val showMeasureInfo = mutableStateOf(false)

    /**
     * Always 0, because the setter is private and nothing in this class assigns it again.
     */
    internal var LOCATION = 0
        private set

    internal val measureLocationString = mutableStateOf("")
    internal val measureElevationString = mutableStateOf("")
    /**
     * These availability flags are also the clickable state of the matching locationInfoList rows,
     * so turning one on lets its row open the unit settings.
     */
    internal val isMeasureElevationAvaliable = mutableStateOf(false)
    internal val measureDistanceString = mutableStateOf("")
    internal val isMeasureDistanceAvaliable = mutableStateOf(false)
    internal val measureAreaString = mutableStateOf("")
    internal val isMeasureAreaAvaliable = mutableStateOf(false)
    internal val locationInfoList = mutableStateListOf<MeasureInfoBean>()

    internal val showThreeDMeasure = mutableStateOf(false)
    internal val threeDDirectString = mutableStateOf("")
    internal val threeDVerticalString = mutableStateOf("")
    internal val threeDHorizontalString = mutableStateOf("")
    internal val threeDInfoList = mutableStateListOf<MeasureInfoBean>()

    /**
     * Line-of-sight step: 0 means nothing placed, 1 means the observer is placed and the target
     * follows the screen centre, 2 means the target is fixed. addLine moves it forward, revoke
     * moves it back, and reset returns it to 0.
     */
    private var losFlag = 0
    /**
     * Written by addLine and read by the viewpoint collector, both on the main dispatcher. When it
     * is null, the collector builds no
     * analysis.
     */
    private val pointFrom = AtomicReference<Point>()
    private var pointStart: Point? = null
    /**
     * Created by the viewpoint collector the first time it runs with an empty analysis overlay,
     * then reused by moving its target; addLine reads its target to mark the fixed end.
     */
    private var locationLineOfSight: LocationLineOfSight? = null
    /**
     * Cancelled before a new collector is launched, so only one viewpoint collector runs at a
     * time.
     */
    private var lineOfSightJob: Job? = null

    internal val showViewshedMenu = mutableStateOf(false)
    internal val showViewshedDetail = mutableStateOf(false)
    internal val viewshedIsIndicatorShowed = mutableStateOf(true)
    internal val viewshedInfoList = mutableStateListOf<ViewshedInfoBean>()
    internal val viewshedTypeString = mutableStateOf("")
    internal val horizontalAngelString = mutableStateOf("")
    internal val verticalAngelString = mutableStateOf("")
    internal val headingString = mutableStateOf("")
    internal val tiltString = mutableStateOf("")
    internal val viewshedDistanceString = mutableStateOf("")
    internal val viewshedElevationString = mutableStateOf("")

    /**
     * The scene view comes from a shared singleton, so overlays and analyses added here show on
     * the same view the rest of the app uses.
     */
    private val sceneView = SceneViewManager.getInstance().sceneView
    /**
     * One marker symbol, coloured from resources, for both the observer and the target markers of
     * line of sight.
     */
    internal val sightSymbol = SimpleMarkerSymbol(
        SimpleMarkerSymbolStyle.Circle,
        Color(context.getColor(R.color.measure_symbol)),
        8f
    )

    init {
        // The contains checks keep the same overlay from being added a second time if the shared
        // view already holds it.
        if (!sceneView.analysisOverlays.contains(analysisOverlay)) sceneView.analysisOverlays.add(
            analysisOverlay
        )
        if (!sceneView.graphicsOverlays.contains(graphicsOverlay)) sceneView.graphicsOverlays.add(
            graphicsOverlay
        )

        // The repositories get the context here, before any menu action or unit setting can call
        // into them.
        MeasureLocationRepository.init(context)
        ThreeDMeasureRepository.init(context)
        ViewshedRepository.init(context)

        // Cleared first so the list holds exactly four rows; their order must stay in step with
        // the index constants.
        bottomMenuList.clear()
        bottomMenuList.add(
            BottomMenuBean(
                selectedIconResId = R.drawable.ic_measure_point_icon_p,
                unselectedIconResId = R.drawable.ic_measure_point_icon_n,
                optionString = context.getString(R.string.measure),
                selected = mutableStateOf(false),
                onItemClick = { locationMeasure() }
            )
        )
        bottomMenuList.add(
            BottomMenuBean(
                selectedIconResId = R.drawable.ic_t_measure_icon_blue,
                unselectedIconResId = R.drawable.ic_t_measure_icon,
                optionString = context.getString(R.string.distance_measure_anlysis),
                selected = mutableStateOf(false),
                onItemClick = { threedMeasure() }
            )
        )
        bottomMenuList.add(
            BottomMenuBean(
                selectedIconResId = R.drawable.ic_lineofsight_icon_n_blue,
                unselectedIconResId = R.drawable.ic_lineofsight_icon_n,
                optionString = context.getString(R.string.lineofsight_string),
                selected = mutableStateOf(false),
                onItemClick = { lineOfSightMeasure() }
            )
        )
        bottomMenuList.add(
            BottomMenuBean(
                selectedIconResId = R.drawable.ic_viewshed_icon_n_blue,
                unselectedIconResId = R.drawable.ic_viewshed_icon_n,
                optionString = context.getString(R.string.viewshed_string),
                selected = mutableStateOf(false),
                onItemClick = { viewshedMeasure() }
            )
        )

        // Placeholder text until a repository writes a measured value into these states.
        measureLocationString.value = context.getString(R.string.not_available)
        measureElevationString.value = context.getString(R.string.not_available)
        measureDistanceString.value = context.getString(R.string.not_available)
        measureAreaString.value = context.getString(R.string.not_available)

        // Each row shares its MutableState with the fields above, so writing measureLocationString
        // or an availability flag updates the row without touching the list.
        locationInfoList.clear()
        locationInfoList.add(
            MeasureInfoBean(
                itemTitle = context.getString(R.string.location),
                itemValue = measureLocationString,
                clickable = mutableStateOf(false),
                onItemClick = { } // No settings for location
            )
        )
        locationInfoList.add(
            MeasureInfoBean(
                itemTitle = context.getString(R.string.elevation_string),
                itemValue = measureElevationString,
                clickable = isMeasureElevationAvaliable,
                onItemClick = { measureElevationUnitSettings() }
            )
        )
        locationInfoList.add(
            MeasureInfoBean(
                itemTitle = context.getString(R.string.distance),
                itemValue = measureDistanceString,
                clickable = isMeasureDistanceAvaliable,
                onItemClick = { measureDistanceUnitSettings() }
            )
        )
        locationInfoList.add(
            MeasureInfoBean(
                itemTitle = context.getString(R.string.measure_area),
                itemValue = measureAreaString,
                clickable = isMeasureAreaAvaliable,
                onItemClick = { measureAreaUnitSettings() }
            )
        )

        // Distance readouts start as not available; their rows never open settings, because unit
        // changes for this tool go through unitSettings.
        threeDDirectString.value = context.getString(R.string.not_available)
        threeDVerticalString.value = context.getString(R.string.not_available)
        threeDHorizontalString.value = context.getString(R.string.not_available)

        threeDInfoList.clear()
        threeDInfoList.add(
            MeasureInfoBean(
                itemTitle = context.getString(R.string.measure_direct),
                itemValue = threeDDirectString,
                clickable = mutableStateOf(false),
                onItemClick = { }
            )
        )
        threeDInfoList.add(
            MeasureInfoBean(
                itemTitle = context.getString(R.string.measure_vertical),
                itemValue = threeDVerticalString,
                clickable = mutableStateOf(false),
                onItemClick = { }
            )
        )
        threeDInfoList.add(
            MeasureInfoBean(
                itemTitle = context.getString(R.string.measure_horizontal),
                itemValue = threeDHorizontalString,
                clickable = mutableStateOf(false),
                onItemClick = { }
            )
        )

        // Each viewshed row shows one parameter and opens its own editor through the matching
        // handler below.
        viewshedInfoList.clear()
        viewshedInfoList.add(
            ViewshedInfoBean(
                icon = R.drawable.ic_horizontalangle_icon,
                itemValue = horizontalAngelString,
                onItemClick = { viewshedHorizontalAngel() }
            )
        )
        viewshedInfoList.add(
            ViewshedInfoBean(
                icon = R.drawable.ic_verticalangle_icon,
                itemValue = verticalAngelString,
                onItemClick = { viewshedVerticalAngel() }
            )
        )
        viewshedInfoList.add(
            ViewshedInfoBean(
                icon = R.drawable.ic_heading_icon,
                itemValue = headingString,
                onItemClick = { viewshedHeading() }
            )
        )
        viewshedInfoList.add(
            ViewshedInfoBean(
                icon = R.drawable.ic_tilt_icon,
                itemValue = tiltString,
                onItemClick = { viewshedTilt() }
            )
        )
        viewshedInfoList.add(
            ViewshedInfoBean(
                icon = R.drawable.ic_measure_distance_icon,
                itemValue = viewshedDistanceString,
                onItemClick = { viewshedDistance() }
            )
        )
        viewshedInfoList.add(
            ViewshedInfoBean(
                icon = R.drawable.ic_elevation_icon,
                itemValue = viewshedElevationString,
                onItemClick = { viewshedElevation() }
            )
        )
    }

    /**
     * Runs its body only once per visit: it reads the requested measure type from the
     * MainViewModel in the thread local and opens the location tool for MeasureLocation or line of
     * sight for ThreeDAnylysis; other types select no tool. Later calls do nothing until back
     * clears isInit.
     */
    internal fun initView() {
        if (!isInit.value) {
            val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
            val measureType = mainViewModel.measureType
            when (measureType) {
                MeasureType.MeasureLocation -> {
                    locationMeasure()
                }

                MeasureType.ThreeDAnylysis -> {
                    lineOfSightMeasure()
                }

                else -> {}
            }
            isInit.value = true
        }
    }

    /**
     * Width for each bottom menu item: the widest option label scaled by 1.2, or half the screen
     * minus margins, whichever is larger. For example, a 1080 px screen with dp_16 at 48 px gives
     * (1080 - 48) / 2 - 48 = 468, so a 360 px label still gets 468.
     */
    internal fun getMaxTextLength(): Int {
        val stringList = ArrayList<String>()
        for (item in bottomMenuList) {
            stringList.add(item.optionString)
        }
        val maxStringLength =
            (PackTools.getMaxStringLength(context, stringList, R.dimen.sp_12) * 1.2).toInt()
        val maxLength: Int =
            (PackTools.getScreenWidth(context) - PackTools.dimen2px(
                context, R.dimen.dp_16
            )) / 2 - PackTools.dimen2px(context, R.dimen.dp_16)

        if (maxStringLength <= maxLength) return maxLength
        return maxStringLength
    }

    /**
     * Routes the add button to the active tool; an index matching no tool does nothing.
     */
    internal fun add() {
        if (this.selectedMenuIndex.value == LOCATION) {
            addPoint()
        } else if (this.selectedMenuIndex.value == THREE_D_MEASURE) {
            addMeasure()
        } else if (this.selectedMenuIndex.value == LINE_OF_SIGHT) {
            addLine()
        } else if (this.selectedMenuIndex.value == VIEWSHED) {
            addViewshed()
        }
    }

    /**
     * Undo for the active tool; line-of-sight undo is handled here by stepping losFlag back.
     */
    internal fun revoke() {
        if (this.selectedMenuIndex.value == LOCATION) {
            MeasureLocationRepository.revoke()
        } else if (this.selectedMenuIndex.value == THREE_D_MEASURE) {
            ThreeDMeasureRepository.revoke()
        } else if (this.selectedMenuIndex.value == LINE_OF_SIGHT) {
            // Undo while the target follows the camera removes the whole line of sight and goes
            // back to step 0.
            if (this.losFlag == 1) {
                this.losFlag = 0
                showRevokeIcon.value = false
                analysisOverlay.analyses.clear()
                graphicsOverlay.graphics.clear()
                addIconResId.value = R.mipmap.draw_add_icon
            } else if (this.losFlag == 2) {
                // The guard keeps the first graphic, the observer marker, when only one is left.
                if (graphicsOverlay.graphics.size > 1) {
                    graphicsOverlay.graphics.removeAt(graphicsOverlay.graphics.size - 1)
                }
                addIconResId.value = R.mipmap.done_icon
                showAddIcon.value = true
                showRevokeIcon.value = true
                this.losFlag = 1
            }
        }
    }

    /**
     * Delete and finish only act in the location tool; other tools ignore them.
     */
    internal fun delete() {
        if (this.selectedMenuIndex.value == LOCATION) {
            MeasureLocationRepository.delete()
        }
    }

    internal fun finish() {
        if (this.selectedMenuIndex.value == LOCATION) {
            MeasureLocationRepository.finish()
        }
    }

    /**
     * Copying is only offered for the location and distance tools.
     */
    internal fun copyMeasureInfo() {
        if (this.selectedMenuIndex.value == LOCATION) {
            MeasureLocationRepository.copyMeasureInfo()
        } else if (this.selectedMenuIndex.value == THREE_D_MEASURE) {
            ThreeDMeasureRepository.copyMeasureInfo()
        }
    }

    internal fun unitSettings() {
        if (this.selectedMenuIndex.value == THREE_D_MEASURE) {
            ThreeDMeasureRepository.unitSettings()
        } else if (this.selectedMenuIndex.value == VIEWSHED) {
            ViewshedRepository.unitSetting()
        }
    }

    internal fun initViewshedDetail(view: View) {
        ViewshedRepository.initView(view)
    }

    /**
     * Done and cancel both close the viewshed parameter editor and bring back the menus and add
     * button; they differ only in whether the repository keeps or drops the edit.
     */
    internal fun viewshedDone() {
        showBottomMenu.value = true
        showViewshedMenu.value = true
        showViewshedDetail.value = false
        showAddIcon.value = true

        ViewshedRepository.done()
    }

    internal fun viewshedCancel() {
        showBottomMenu.value = true
        showViewshedMenu.value = true
        showViewshedDetail.value = false
        showAddIcon.value = true

        ViewshedRepository.cancel()
    }

    /**
     * After the repository places a point, the info panel, undo button and option icons are shown.
     */
    private fun addPoint() {
        MeasureLocationRepository.addPoint()

        showMeasureInfo.value = true
        showRevokeIcon.value = true
        showOptionIcons.value = true
    }

    private fun addMeasure() {
        ThreeDMeasureRepository.addPoint()
    }

    /**
     * Steps the line-of-sight flow forward by one click on the add button, depending on losFlag.
     */
    private fun addLine() {
        val cameraHeight = sceneView.currentViewpointCamera.location.z
        // 120000是相机高度的阈值
        if (cameraHeight == null || cameraHeight > 120000) {
            val message = context.getString(R.string.fuction_notice_height_nouse)
            PackTools.showAlert(context, message)
            return
        }

        // losFlag becomes 1 before the coroutine below resolves the centre point, so the collector
        // may run while pointFrom is still null; its null check covers that gap.
        if (this.losFlag == 0) {
            this.losFlag = 1
            titleString.value = context.getString(R.string.add_target)
            showRevokeIcon.value = true
            addIconResId.value = R.mipmap.done_icon

            viewModelScope.launch(Dispatchers.Main) {
                sceneView.screenToLocation(
                    DoubleXY(
                        screenCenterPointX.value,
                        screenCenterPointY.value
                    )
                ).onSuccess {
                    // The marker goes on the ground hit itself, while the observer used for the
                    // analysis is raised above it.
                    val anchorPoint = it
                    // 显示高度加2
                    val from = Point(
                        it.x,
                        it.y,
                        (it.z ?: 0.0) + 2,
                        it.spatialReference
                    )

                    // Once pointFrom is set, the next viewpoint change makes the collector build
                    // the analysis from this observer.
                    pointFrom.set(from)
                    pointStart = Point(it.x, it.y, (it.z ?: 0.0) + 2, it.spatialReference)
                    addSightGraphic(anchorPoint)
                }
            }
        } else if (this.losFlag == 1) {
            // Moving to step 2 makes the collector skip every later viewpoint change, which fixes
            // the target where it is now.
            this.losFlag = 2
            titleString.value = context.getString(R.string.add_observer)
            addIconResId.value = R.mipmap.draw_add_icon
            showRevokeIcon.value = false
            // Marks the fixed target; if no viewpoint change has created the analysis yet, no
            // marker is added.
            locationLineOfSight?.let {
                addSightGraphic(it.targetLocation)
            }
        } else if (this.losFlag == 2) {
            // A third click wipes the finished line of sight and calls addLine again, which
            // re-checks the camera height and then runs the step 0 branch to place a new observer.
            this.losFlag = 0
            titleString.value = context.getString(R.string.add_observer)
            showRevokeIcon.value = false
            analysisOverlay.analyses.clear()
            graphicsOverlay.graphics.clear()

            this.addLine()
        }

    }

    /**
     * Wraps a point in a graphic with sightSymbol and adds it to the line-of-sight graphics
     * overlay.
     */
    private fun addSightGraphic(point: Point) {
        val graphic = Graphic(point, sightSymbol)
        if (!graphicsOverlay.graphics.contains(graphic)) {
            graphicsOverlay.graphics.add(graphic)
        }
    }

    /**
     * Viewshed uses a stricter camera height limit than line of sight and also rejects a height of
     * -1.0; when the check passes, the viewshed menu opens and the repository places a viewshed at
     * the screen centre.
     */
    private fun addViewshed() {
        val cameraHeight = sceneView.currentViewpointCamera.location.z
        if (cameraHeight == null || cameraHeight > 6000 || cameraHeight == -1.0) {
            val message = context.getString(R.string.fuction_notice_height_nouse)
            PackTools.showAlert(context, message)
            return
        }
        showViewshedMenu.value = true

        ViewshedRepository.add(
            this.screenCenterPointX.value,
            this.screenCenterPointY.value
        )
    }

    /**
     * Marks only the row at index as selected; an index outside the list, such as the -1 that
     * reset passes, clears every row.
     */
    private fun setBottomListSelectedPosition(index: Int) {
        for (i in 0 until bottomMenuList.size) {
            val item = bottomMenuList[i]
            if (i == index) {
                item.selected.value = true
            } else {
                item.selected.value = false
            }
        }
    }

    /**
     * Each tool switch first resets all tools, animates the icon only on a real change after the
     * first setup, then records the index, highlights the row and starts that tool.
     */
    private fun locationMeasure() {
        reset()

        if (LOCATION != selectedMenuIndex.value) {
            if (isInit.value) isIconAnimating.value = true
        }
        selectedMenuIndex.value = LOCATION

        setBottomListSelectedPosition(LOCATION)
        titleString.value = context.getString(R.string.measure_point_title)

        MeasureLocationRepository.startMeasureCollection()
    }

    private fun threedMeasure() {
        reset()

        // Unlike the other tool switches, this one animates on any change of index without
        // checking isInit.
        if (THREE_D_MEASURE != selectedMenuIndex.value) {
            isIconAnimating.value = true
        }
        selectedMenuIndex.value = THREE_D_MEASURE

        setBottomListSelectedPosition(THREE_D_MEASURE)
        titleString.value = context.getString(R.string.add_start_point)
        addIconResId.value = R.mipmap.draw_add_icon
        showUnitSettingsButton.value = true

        ThreeDMeasureRepository.startAnalysis()
    }

    /**
     * Starts the line-of-sight tool by launching a collector on the scene view's viewpoint changes
     * that aims the analysis at the screen centre.
     */
    private fun lineOfSightMeasure() {
        reset()

        addIconResId.value = R.mipmap.draw_add_icon
        if (LINE_OF_SIGHT != selectedMenuIndex.value) {
            if (isInit.value) isIconAnimating.value = true
        }
        selectedMenuIndex.value = LINE_OF_SIGHT

        setBottomListSelectedPosition(LINE_OF_SIGHT)
        titleString.value = context.getString(R.string.add_observer)

        // Cancelling the previous job first keeps two collectors from updating the same analysis.
        lineOfSightJob?.cancel()
        lineOfSightJob = viewModelScope.launch(Dispatchers.Main) {
            // collectLatest cancels work still running for an older viewpoint, so only the newest
            // camera position is resolved to a target.
            sceneView.viewpointChanged.collectLatest {
                // Only step 1 moves the target; at step 0 there is no observer yet, and at step 2
                // the target is fixed.
                if (this@MeasureViewModel.losFlag != 1) return@collectLatest

                sceneView.screenToLocation(
                    DoubleXY(
                        screenCenterPointX.value, screenCenterPointY.value
                    )
                ).onSuccess {
                    val to = it
                    val from = pointFrom.get()
                    if (from != null) {
                        // point to change
                        if (analysisOverlay.analyses.size <= 0) {
                            locationLineOfSight = LocationLineOfSight(
                                from,
                                to
                            )
                            // The width is set on LineOfSight itself rather than on this instance,
                            // so it applies to line-of-sight drawing in general.
                            LineOfSight.lineWidth = 3f
                            analysisOverlay.analyses.add(
                                locationLineOfSight!!
                            )
                        } else {
                            locationLineOfSight?.let {
                                it.targetLocation = to
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only sets up menus and titles; viewshed analyses are created later through add, which calls
     * addViewshed.
     */
    private fun viewshedMeasure() {
        reset()

        if (VIEWSHED != selectedMenuIndex.value) {
            if (isInit.value) isIconAnimating.value = true
        }
        selectedMenuIndex.value = VIEWSHED

        setBottomListSelectedPosition(VIEWSHED)
        showUnitSettingsButton.value = true
        addIconResId.value = R.mipmap.draw_add_icon
        titleString.value = context.getString(R.string.add_observer)
    }

    /**
     * Called from the clickable rows of locationInfoList, which are clickable only while the
     * matching availability flag is true.
     */
    private fun measureElevationUnitSettings() {
        MeasureLocationRepository.elevationUnitSettings()
    }

    private fun measureDistanceUnitSettings() {
        MeasureLocationRepository.distanceUnitSettings()
    }

    private fun measureAreaUnitSettings() {
        MeasureLocationRepository.areaUnitSettings()
    }

    /**
     * Each viewshed parameter editor hides the menus and add button, shows the detail panel with
     * the parameter name as its title, and lets the repository start that edit; viewshedDone or
     * viewshedCancel closes it.
     */
    private fun viewshedHorizontalAngel() {
        showBottomMenu.value = false
        showViewshedMenu.value = false
        showViewshedDetail.value = true
        showAddIcon.value = false

        viewshedTypeString.value = context.getString(R.string.horizontal_angle)
        ViewshedRepository.horizontalAngle()
    }

    private fun viewshedVerticalAngel() {
        showBottomMenu.value = false
        showViewshedMenu.value = false
        showViewshedDetail.value = true
        showAddIcon.value = false

        viewshedTypeString.value = context.getString(R.string.vertical_angle)
        ViewshedRepository.verticalAngle()
    }

    private fun viewshedHeading() {
        showBottomMenu.value = false
        showViewshedMenu.value = false
        showViewshedDetail.value = true
        showAddIcon.value = false

        viewshedTypeString.value = context.getString(R.string.heading)
        ViewshedRepository.heading()
    }

    private fun viewshedTilt() {
        showBottomMenu.value = false
        showViewshedMenu.value = false
        showViewshedDetail.value = true
        showAddIcon.value = false

        viewshedTypeString.value = context.getString(R.string.tilt)
        ViewshedRepository.tilt()
    }

    private fun viewshedDistance() {
        showBottomMenu.value = false
        showViewshedMenu.value = false
        showViewshedDetail.value = true
        showAddIcon.value = false

        viewshedTypeString.value = context.getString(R.string.distance)
        ViewshedRepository.distance()
    }

    private fun viewshedElevation() {
        showBottomMenu.value = false
        showViewshedMenu.value = false
        showViewshedDetail.value = true
        showAddIcon.value = false

        viewshedTypeString.value = context.getString(R.string.height)
        ViewshedRepository.elevation()
    }

    /**
     * Stops the location and distance repositories, clears every row selection and tool-specific
     * flag, empties both overlays and clears the line-of-sight state; every tool switch runs it
     * before setting up its own state.
     */
    fun reset() {
        MeasureLocationRepository.stopMeasureCollection()
        ThreeDMeasureRepository.stopAnalysis()
        setBottomListSelectedPosition(-1)

        showBottomMenu.value = true

        showAddIcon.value = true
        addIconResId.value = R.mipmap.draw_add_icon

        showDeleteIcon.value = false
        showUnitSettingsButton.value = false
        showOptionIcons.value = false
        showRevokeIcon.value = false
        showMeasureInfo.value = false
        showThreeDMeasure.value = false
        showViewshedMenu.value = false
        showViewshedDetail.value = false

        analysisOverlay.analyses.clear()
        graphicsOverlay.graphics.clear()
        // Clearing the observer stops the collector from rebuilding an analysis until addLine
        // places a new one.
        pointFrom.set(null)
        this.losFlag = 0
    }

    /**
     * Clearing isInit lets the next initView choose the starting tool again from the main view
     * model.
     */
    fun back() {
        isInit.value = false
        this.reset()
    }
}
