/*
 * Holds app-wide UI state for the main screen: Compose visibility flags for panels and dialogs,
 * plus Android views (toolbox, track float view, time sliders, tour player) that are built on
 * first request and then cached. onCreate must run first, because it publishes this instance in
 * mainViewModelThreadLocal for composables such as Toolbox, creates the local-file and TOC view
 * models that the intent parsers use, and parses the launch intent. Intents carry either an app
 * link (viewpoint and layer URL) or a local file URI in the "data" extra, and may carry a "ways"
 * code that opens track display or tour play. Most tool openers hide the main content and raise
 * that tool's flag.
 */
package com.esri.earth.main.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.layers.Layer
import com.esri.arcgisearth.app.views.timeslider.TimeSliderMiniView
import com.esri.arcgisearth.app.views.timeslider.TimeSliderView
import com.esri.earth.androidview.RotateMenu
import com.esri.earth.androidview.ToolBoxView
import com.esri.earth.androidview.TourPlayView
import com.esri.earth.androidview.trackfloatview.TrackFloatView
import com.esri.earth.app.BaseConfig
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.viewmodel.LocalFileViewModel
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.showGalleryDialog
import com.esri.earth.main.repository.AppLinkHelper
import com.esri.earth.main.ui.TOCFeatureTab
import com.esri.earth.measure.MeasureType
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneManager
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.PermissionManager
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper
import com.esri.resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Name of the intent extra for the app link or file URI; the parsers below read the same literal
 * "data".
 */
const val SPLASH_INTENT_DATA = "data"

/**
 * Created with the hosting activity, which supplies the result registry, the lifecycle and the
 * launch intent.
 */
class MainViewModel(val activity: ComponentActivity) : BaseViewModel() {
    val slideDrawerState: MutableState<DrawerValue> = mutableStateOf(DrawerValue.Closed)

    /**
     * Set to false by most tool openers in this class, such as search, draw, measure, tracks and
     * tours.
     */
    val mainContentVisible: MutableState<Boolean> = mutableStateOf(true)

    // 控制Main层里的Dialog类UI
    val bottomInfoIndependentVisible: MutableState<Boolean> = mutableStateOf(false)
    val tourPlayVisible: MutableState<Boolean> = mutableStateOf(false)
    val geoSearchVisible: MutableState<Boolean> = mutableStateOf(false)
    val trackCollectVisible: MutableState<Boolean> = mutableStateOf(false)
    val trackDisplayVisible: MutableState<Boolean> = mutableStateOf(false)
    val drawPointVisible: MutableState<Boolean> = mutableStateOf(false)
    val undergroundVisible: MutableState<Boolean> = mutableStateOf(false)
    val measureLocationVisible: MutableState<Boolean> = mutableStateOf(false)
    val bookmarkVisible: MutableState<Boolean> = mutableStateOf(false)
    val threeDModelVisible: MutableState<Boolean> = mutableStateOf(false)

    /**
     * 工具的类型 MeasureType.MeasureLocation 定位测量工具
     * MeasureType.ThreeDAnylysis 三维分析工具
     */
    var measureType: MeasureType = MeasureType.MeasureLocation

    /**
     * Assigned in onCreate; parseOnNewIntent and parseGetIntent use them, so those must not run
     * earlier.
     */
    lateinit var localFileViewModel: LocalFileViewModel
    lateinit var tocLayerViewModel: TOCLayerViewModel

    /**
     * Cached views: each init method builds its view on the first call and returns the same
     * instance afterwards, so an AndroidView factory keeps getting a stable view.
     */
    private var toolBoxView: ToolBoxView? = null
    private var trackFloatView: TrackFloatView? = null
    private var tourPlayView: TourPlayView? = null
    /**
     * Created in onCreate when the scene view is usable, or later by the tour menu item; it stays
     * null until then.
     */
    var myToursViewModel: MyToursViewModel? = null

    var tocSelectedTab: MutableState<TOCFeatureTab> = mutableStateOf(TOCFeatureTab.Layer)//底部弹窗Tab内容索引

    val timeSliderVisible: MutableState<Boolean> = mutableStateOf(false)
    val timeSliderMiniVisible: MutableState<Boolean> = mutableStateOf(false)
    val hasShownOfflineReminder: MutableState<Boolean> = mutableStateOf(false)
    val exportEditorVisible: MutableState<Boolean> = mutableStateOf(false)
    // GNSS receiver state, set when the chosen Bluetooth GNSS device drops
    val isProviderConnected: MutableState<Boolean> = mutableStateOf(false)
    val providerConnectedRemiderVisible: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Track id and surface mode for the track display, set from the "routeid" and
     * "surface_placement" extras.
     */
    val displayTrackRouteId: MutableState<String> = mutableStateOf("")
    val displayTrackSurfaceMode: MutableState<Int> = mutableStateOf(0)
    private var timeSliderView: TimeSliderView? = null
    private var timeSliderMiniView: TimeSliderMiniView? = null
    var timeSliderLayer: Layer? = null

    // 使用MainViewModel统一控制弹窗的显示
    val tocVisible: MutableState<Boolean> = mutableStateOf(false)
    val legendVisible: MutableState<Boolean> = mutableStateOf(false)
    val kmlSubLayerVisible: MutableState<Boolean> = mutableStateOf(false)
    val addDataMenuVisitableState: MutableState<Boolean> = mutableStateOf(false)
    val portalContentVisitableStage: MutableState<Boolean> = mutableStateOf(false)
    val menuEditUrlVisitableStage: MutableState<Boolean> = mutableStateOf(false)
    val guidGestureDragVisitableStage: MutableState<Boolean> = mutableStateOf(false)
    val identifyResultVisitableState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Whether an unstopped track recording exists; it is read and written through
     * isTrackRecording().
     */
    private val isTrackRecording: MutableState<Boolean> = mutableStateOf(false)

    //TOUR
    val tourEditVisibleStage: MutableState<Boolean> = mutableStateOf(false)
    var createTourEntranceVisitable: MutableState<Boolean> = mutableStateOf(false)
    var selectTourPlacemarkVisitable: MutableState<Boolean> = mutableStateOf(false)
    val isAddNewItemAction: MutableState<Boolean> = mutableStateOf(false)
    var recordTourInitState by mutableStateOf(false)

    /**
     * Handles an intent delivered to the running activity. An app link is applied at once and ends
     * processing. A local file URI is loaded, and then the "ways" code is still checked: GPS_TRACK
     * opens the track display and TOUR_PLAY the tour player. A null intent is ignored.
     */
    fun parseOnNewIntent(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val url = intent.getStringExtra("data")
        if (StringHelper.isNotNullOrEmpty(url)) {
            if (AppLinkHelper().isEarthAppLink(url)) {
                parseEarthAppLinkWithParameters(url!!)
                return
            } else {
                localFileViewModel.parseURLFromLocal(activity, Uri.parse(url))
            }
        }
        val ways =
            intent.getIntExtra("ways", BaseConfig.RequestCode.DEFAULT.value)
        if (ways == BaseConfig.RequestCode.GPS_TRACK.value) {
            trackPlay(context, intent)
        } else if (ways == BaseConfig.RequestCode.TOUR_PLAY.value) {
            tourPlay()
        }
    }

    /**
     * parse earth app link with viewpoint and url parameters
     *
     * @param intentData intent data
     */
    fun parseEarthAppLinkWithParameters(intentData: String) {
        // Empty input does nothing; any parse or layer failure is printed and ignored.
        if (StringHelper.isNullOrEmpty(intentData)) {
            return
        }
        try {
            val uri = Uri.parse(intentData)
            val parameterViewPoint: String? = uri.getQueryParameter("viewpoint")
            val url: String? = uri.getQueryParameter("url")
            var viewpoint: Viewpoint? = null
            // When the "viewpoint" parameter parses, the scene view jumps to it immediately.
            val vp: Viewpoint? = PackTools.Companion.parseAppLinkViewpoint(parameterViewPoint)
            if (vp != null) {
                viewpoint = vp
                SceneViewManager.getInstance().getSceneView()?.setViewpoint(viewpoint)
            }
            if (StringHelper.isNotNullOrEmpty(url) &&
                LayerHelper.isAppLinkServiceURLUseful(url!!)
            ) {
                // decode url parameter value
                tocLayerViewModel.getLayer(UrlParserHelper.decodeUrlParameter(url), viewpoint == null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Publishes this instance first, so that code running later on this thread can get it from
     * mainViewModelThreadLocal.
     */
    override fun onCreate() {
        super.onCreate()
        mainViewModelThreadLocal.set(this)
        showGalleryDialog(activity, false)
        localFileViewModel = BaseViewModel.createViewModelWithParameter(
            activity, LocalFileViewModel(
                activity,
                { this@MainViewModel.activity.activityResultRegistry }
            )
        ) as LocalFileViewModel
        tocLayerViewModel =
            BaseViewModel.createViewModel(this@MainViewModel, TOCLayerViewModel::class.java) as TOCLayerViewModel

        if (SceneViewManager.getInstance().isCurrentSceneViewUseful()) {
            myToursViewModel =
                BaseViewModel.createViewModelWithParameter(activity, MyToursViewModel(activity)) as MyToursViewModel
            // Registered as a lifecycle observer of the activity.
            activity.lifecycle.addObserver(myToursViewModel!!)
        }
        // Load AppLink or Local File
        parseGetIntent(activity.intent)

        val downloadViewModel =
            BaseViewModel.createViewModel(this@MainViewModel, DownloadViewModel::class.java) as DownloadViewModel
        downloadViewModel.addUnfinishedLocalData()
    }

    /**
     * Handles the launch intent. Unlike parseOnNewIntent, an app link waits until the scene has
     * loaded before it is applied. A local file is passed with null and true as the extra
     * arguments, and the "ways" extra is not read here.
     */
    fun parseGetIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val url = intent.getStringExtra("data")
        if (StringHelper.isNotNullOrEmpty(url)) {
            val intentData = Uri.parse(url)
            if (intentData != null) {
                if (StringHelper.isNotNullOrEmpty(url)) {
                    if (AppLinkHelper().isEarthAppLink(url)) {
                        // apply the app link once the scene has loaded
                        viewModelScope.launch {
                            // first suspends until a true value arrives and then stops collecting;
                            // if the scope is cancelled before that, the link is never applied.
                            SceneManager.instance.sceneLoadFlow
                                .first { isSceneloaded -> isSceneloaded }
                            parseEarthAppLinkWithParameters(url!!)
                        }
                    } else {
                        localFileViewModel.parseURLFromLocal(activity, intentData, null, true)
                    }
                }
            }
        }
    }

    /**
     * Tracker float view
     */
    internal fun initTrackFloatView(context: Context): TrackFloatView {
        // A TrackCollectViewModel is obtained on every call, but the float view's listener keeps
        // the one from the call that built the view.
        val trackCollectViewModel =
            BaseViewModel.createViewModelWithParameter(this, TrackCollectViewModel(context)) as TrackCollectViewModel

        if (trackFloatView == null) {
            trackFloatView = TrackFloatView(
                context, 500,
                context.getString(R.string.record_gps_route),
                object : TrackFloatView.OnFloatViewListener {
                    override fun onBackItemClick() {}
                    override fun onCloseItemClick() {}
                    override fun onClose() {}

                    // Expanding the float view hides the main content and opens the full track
                    // collection screen.
                    override fun onExpand() {
                        mainContentVisible.value = false
                        trackCollectViewModel.initData()
                        trackCollectVisible.value = true
                    }
                })
        }
        return trackFloatView!!
    }

    /**
     * Tracker display view
     */
    private fun trackPlay(context: Context, intent: Intent) {
        // Opens the display only when "routeid" is non-empty; "surface_placement" defaults to 0.
        val trackDisplayViewModel =
            BaseViewModel.createViewModelWithParameter(this, TrackDisplayViewModel(context)) as TrackDisplayViewModel

        val trackId = intent.getStringExtra("routeid")
        val surface = intent.getIntExtra("surface_placement", 0)
        if (StringHelper.isNotNullOrEmpty(trackId)) {
            displayTrackRouteId.value = trackId!!
            displayTrackSurfaceMode.value = surface
            trackDisplayViewModel.initView(trackId, surface)
            trackDisplayVisible.value = true
            mainContentVisible.value = false
        }
    }

    /**
     * Time slider view
     */
    internal fun initTimeSliderView(context: Context): TimeSliderView {
        if (timeSliderView == null) {
            timeSliderView = TimeSliderView(context)
        }
        return timeSliderView!!
    }

    internal fun initTimeSliderMiniView(context: Context): TimeSliderMiniView {
        if (timeSliderMiniView == null) {
            timeSliderMiniView = TimeSliderMiniView(context)
        }
        return timeSliderMiniView!!
    }

    /**
     * Toolbox view
     */
    internal fun initToolboxView(context: Context): ToolBoxView {
        // Built once. Its seven menu items, with ids 0 to 6, each run their action, and most of
        // them then collapse the toolbox items with View.GONE.
        if (toolBoxView == null) {
            toolBoxView = ToolBoxView(context, null)
            val menuItems: MutableList<RotateMenu.MenuItem> = ArrayList()
            menuItems.add(
                RotateMenu.MenuItem(
                    0,
                    R.mipmap.draw_icon,
                    context.getString(R.string.draw)
                ) {
                    mainContentVisible.value = false
                    drawPointVisible.value = true
                    toolBoxView!!.setToolItemsVisibility(View.GONE)
                }
            )
            menuItems.add(
                RotateMenu.MenuItem(
                    1,
                    R.mipmap.threed_analysis_icon,
                    context.getString(R.string.three_d_analysis)
                ) {
                    mainContentVisible.value = false
                    measureType = MeasureType.ThreeDAnylysis
                    measureLocationVisible.value = true
                    toolBoxView!!.setToolItemsVisibility(View.GONE)
                }
            )
            menuItems.add(
                RotateMenu.MenuItem(
                    2,
                    R.mipmap.underground_icon,
                    context.getString(R.string.underground)
                ) {
                    mainContentVisible.value = false
                    undergroundVisible.value = true
                    toolBoxView!!.setToolItemsVisibility(View.GONE)
                }
            )
            menuItems.add(
                RotateMenu.MenuItem(
                    3,
                    R.mipmap.tour_icon,
                    context.getString(R.string.tour)
                ) {
                    // If onCreate did not create the tours view model because the scene was not
                    // usable then, it is created here once the scene is usable.
                    toolBoxView!!.setToolItemsVisibility(View.GONE)
                    if (SceneViewManager.getInstance()
                            .isCurrentSceneViewUseful() && myToursViewModel == null
                    ) {
                        myToursViewModel = BaseViewModel.createViewModelWithParameter(
                            activity,
                            MyToursViewModel(activity)
                        ) as MyToursViewModel
                        activity.lifecycle.addObserver((myToursViewModel!!))
                    }
                    this@MainViewModel.createTourEntranceVisitable.value = true
                    mainContentVisible.value = false
                    (mainViewModelThreadLocal.get() as MainViewModel?)!!.myToursViewModel?.currentEntranceFromMain = 1
                }
            )
            menuItems.add(
                RotateMenu.MenuItem(
                    4,
                    R.mipmap.track_icon,
                    context.getString(R.string.track)
                ) {
                    // Track needs fine location; without it, only the permission request runs and
                    // the user has to tap again.
                    if (!PermissionManager.isPermissonGranted("android.permission.ACCESS_FINE_LOCATION")) {
                        PermissionManager.request(
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"
                        )
                    } else {
                        onTracks(context)
                    }
                }
            )
            menuItems.add(
                RotateMenu.MenuItem(
                    5,
                    R.mipmap.measure_icon,
                    context.getString(R.string.measure)
                ) {
                    mainContentVisible.value = false
                    measureType = MeasureType.MeasureLocation
                    measureLocationVisible.value = true
                    toolBoxView!!.setToolItemsVisibility(View.GONE)
                }
            )
            menuItems.add(
                RotateMenu.MenuItem(
                    6,
                    R.mipmap.add_data_icon,
                    context.getString(R.string.add_data)
                ) {
                    // Add data closes the TOC panel but leaves the main content visible.
                    tocVisible.value = false
                    addDataMenuVisitableState.value = true
                    toolBoxView!!.setToolItemsVisibility(View.GONE)
                }
            )

            toolBoxView!!.initMenuData(menuItems)
        }
        return toolBoxView!!
    }


    /**
     * Tour play view
     */
    internal fun initTourPlayView(): TourPlayView {
        if (tourPlayView == null) {
            tourPlayView = TourPlayView(activity)
        }
        return tourPlayView!!
    }

    fun tourPlay() {
        mainContentVisible.value = false
        tourPlayVisible.value = true
    }

    /**
     * Checks on the IO dispatcher for an unstopped recording and, if one is found, sets the
     * recording flag; it never sets the flag back to false.
     */
    internal fun checkStopedTrackRecording(context: Context) {
        val trackCollectViewModel =
            BaseViewModel.createViewModelWithParameter(this, TrackCollectViewModel(context)) as TrackCollectViewModel

        viewModelScope.launch(Dispatchers.IO) {
            if (trackCollectViewModel.hasUnstopedRecording(context)) {
                isTrackRecording().value = true
            }
        }
    }

    /**
     * Opens track collection only when MyTracksViewModel's location-service check calls the
     * lambda.
     */
    internal fun onTracks(context: Context) {
        val collectViewModel =
            BaseViewModel.createViewModelWithParameter(this, TrackCollectViewModel(context)) as TrackCollectViewModel
        val myTracksViewModel =
            BaseViewModel.createViewModelWithParameter(this, MyTracksViewModel(context)) as MyTracksViewModel
        val isLocationServiceCheck = {
            mainContentVisible.value = false
            collectViewModel.initData()
            trackCollectVisible.value = true
            toolBoxView!!.setToolItemsVisibility(View.GONE)
        }
        myTracksViewModel.checkLocationService(isLocationServiceCheck)
    }

    internal fun isTrackRecording(): MutableState<Boolean> {
        return isTrackRecording
    }
}
