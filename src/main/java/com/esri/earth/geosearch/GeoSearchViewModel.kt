/*
 * Drives a place-search screen over a 3D scene: typed text gets debounced suggestions from the
 * active locator task, and a search either parses the text as a coordinate or geocodes it. Each
 * result becomes a KML placemark in a result layer on the scene, and the camera flies to the
 * chosen result before an info popup opens. `init()` must run first to configure geocoding and
 * load history, and `load()` must run before searching, because placemarks are only added while
 * `resultDocument` exists. `close()` tears the layer down again. Search history is kept as a JSON
 * string list in preferences. The popup can toggle the result into the user's drawings or hand its
 * location to an external navigation app.
 */
package com.esri.earth.geosearch

import android.app.Activity
import android.content.Context
import android.database.MatrixCursor
import android.view.WindowManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.MgrsConversionMode
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.geometry.UtmConversionMode
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlGeometry
import com.sytenix.mapping.kml.KmlIcon
import com.sytenix.mapping.kml.KmlIconStyle
import com.sytenix.mapping.kml.KmlImageCoordinate
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlStyle
import com.sytenix.mapping.kml.KmlUnitsType
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.view.SceneView
import com.sytenix.tasks.geocode.GeocodeParameters
import com.sytenix.tasks.geocode.LocatorTask
import com.esri.arcgisearth.utils.flyto.EarthAltitudeMode
import com.esri.arcgisearth.utils.flyto.EarthViewpoint
import com.esri.arcgisearth.utils.flyto.EarthViewpointType
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.arcgisearth.utils.manager.locatormanager.BaseLocatorManager
import com.esri.arcgisearth.utils.manager.locatormanager.LocatorManager
import com.esri.earth.app.BaseConfig
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.geosearch.bean.GeoSearchRecordBean
import com.esri.earth.geosearch.bean.GeoSearchResultBean
import com.esri.earth.geosearch.bean.GeocodeBean
import com.esri.earth.geosearch.bean.RoutePackageBean
import com.esri.earth.geosearch.tools.RouteMap
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.CoordinatesHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The context must be an Activity, because `suggest`, `search` and `selectedLocator` cast it to
 * one when showing the waiting dialog.
 */
class GeoSearchViewModel(private val context: Context) : BaseViewModel() {
    /**
     * When true, `displaySearchResult` opens the popup after the fly-to. The first text search
     * sets it false so the result list shows instead of the popup.
     */
    internal var showPopup = false
    internal val drawerVisible = mutableStateOf(true)
    internal val popupVisible = mutableStateOf(false)
    internal val locatorVisible = mutableStateOf(false)
    internal val navigationVisible = mutableStateOf(false)
    /**
     * Stays null until `initBottomSheetScaffoldState` is called, and `scrollAnimate` does nothing
     * while it is null.
     */
    internal var scaffoldState: BottomSheetScaffoldState? = null
    /**
     * True means no result list exists yet, so the next `search` geocodes the text. False means
     * `search` picks an entry by index from the existing `searchList`. `close()` sets it back to
     * true.
     */
    internal var searchEnabled = mutableStateOf(true)
    internal val locatorIconVisible = mutableStateOf(true)
    /**
     * The sheet height in pixels. It starts at `MAX_HEIGHT` and is reset to that value by
     * `close()`.
     */
    internal val currentHeight = mutableStateOf(0f)
    /**
     * Computed once in the init block from the screen size and dimension resources.
     */
    internal var MAX_HEIGHT = 0f
    internal var MIDDLE_HEIGHT = 0f
    internal var MIN_HEIGHT = 0f
    internal val searchPlace = mutableStateOf("")
    /**
     * Holds either suggestion entries, which carry only a label and no point, or geocode results,
     * which carry a point and an extent. `displaySearchResult` ignores entries without a point.
     */
    internal val searchList: SnapshotStateList<GeoSearchRecordBean> = mutableStateListOf()
    /**
     * Display copy of `listHistory`, rebuilt by `getHistoryCache` every time the history is loaded
     * or saved.
     */
    internal val historyList: SnapshotStateList<GeoSearchRecordBean> = mutableStateListOf()
    /**
     * The persisted history, newest first. It is serialized to the "placeHistory" preference.
     */
    internal val listHistory: MutableList<String> = ArrayList()
    /**
     * The pending debounce coroutine started by `editTextChange`.
     */
    private var job: Job? = null
    internal val resultPlaceTitle = mutableStateOf("")
    internal val resultPlaceCoordinate = mutableStateOf("")
    internal val resultAttributeVisible = mutableStateOf(false)
    internal val resultPlaceAttribute = mutableStateOf("")
    internal val isFavour = mutableStateOf(false)
    /**
     * A list shared with the `LocatorManager` singleton, so the check flags set here are visible
     * wherever that list is read.
     */
    internal val locatorList = LocatorManager.getInstance().locatorList
    /**
     * The locator picked with `chooseLocator`. It only takes effect when `selectedLocator()` is
     * called.
     */
    internal var selectedLocator = GeocodeBean()
    /**
     * Created by `load()` and cleared and nulled by `close()`. While it is null, search markers
     * are silently skipped.
     */
    private var resultDocument: KmlDocument? = null
    private var resultLayer: KmlLayer? = null
    /**
     * Created lazily by `addFavour` and reused, so a later removal finds the same instance that
     * was added. `closePopup` and `close` reset it.
     */
    private var favourPlacemark: KmlPlacemark? = null
    internal var navigationList = mutableStateListOf<RoutePackageBean>()
    /**
     * Set only after a fly-to succeeds. `startRouteMap` and `addFavour` do nothing while it is
     * null.
     */
    private var navigatorPoint: Point? = null

    /**
     * Makes the one-time setup in `init()` run only once per view model.
     */
    private val isInit = mutableStateOf(false)
    /**
     * Read from the thread-local at construction time. The `as` cast fails if that value is not a
     * `MainViewModel`.
     */
    private val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel

    private val COLUMN_NAME_ADDRESS = "address"

    //	locatorTask配置
    private val geocodeParameters: GeocodeParameters = GeocodeParameters()

    /**
     * The text currently being geocoded, or the label of the shown result. `savePlace` writes
     * whichever value it holds into the history.
     */
    private var addressPlace: String = ""

    internal val mColumnNames = arrayOf("_id", "address")

    /**
     * Taken once from the `SceneViewManager` singleton. The result layer and every fly-to use this
     * instance.
     */
    private val sceneView: SceneView = SceneViewManager.getInstance().sceneView

    /**
     * `MAX_HEIGHT` is the screen height minus `coverBarHeight` and 32dp. The middle and minimum
     * heights are fixed dimension values.
     */
    init {
        MAX_HEIGHT =
            PackTools.getScreenHeight(context).toFloat() - PackTools.coverBarHeight(context) - PackTools.dimen2px(
                context, R.dimen.dp_32
            )
        MIDDLE_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_216).toFloat()
        MIN_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_100).toFloat()
        currentHeight.value = MAX_HEIGHT
    }

    /**
     * The pan soft-input mode is set before the guard, so it is reapplied every time the screen
     * opens. This matters because `close()` switches the mode back to resize.
     */
    internal fun init() {
        (mainViewModelThreadLocal.get() as MainViewModel).activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )

        if (isInit.value) return
        isInit.value = true
        // Geocode results carry the PlaceName and StAddr attributes, and at most five results are
        // returned per query.
        geocodeParameters.resultAttributeNames.add("PlaceName")
        geocodeParameters.resultAttributeNames.add("StAddr")
        geocodeParameters.maxResults = 5
        // Locator refresh runs asynchronously, so a suggestion or search started immediately may
        // still use the previous locator task.
        viewModelScope.launch {
            LocatorManager.getInstance().reflashLocatorTask(arrayOf())
        }
        getHistoryCache()
        navigationList.clear()
        // The field is replaced with the list of route apps that `RouteMap` reports as supported.
        // `navigation()` checks this list.
        navigationList = RouteMap.getSupportPackageList(context)
    }

    /**
     * Builds the document, dataset and layer only while `resultLayer` is null. After `close()`
     * nulls it, the next call creates a fresh layer and adds it to the scene's operational layers.
     */
    internal fun load(){
        //	添加搜索结果图层
        if (resultLayer == null) {
            resultDocument = KmlDocument()
            val kmlDataset = KmlDataset(resultDocument!!)
            resultLayer = KmlLayer(kmlDataset)
            if (!sceneView.scene?.operationalLayers?.contains(resultLayer!!)!!) {
                sceneView.scene?.operationalLayers?.add(resultLayer!!)
            }
        }
    }

    /**
     * The suspend expand, half-expand and collapse calls run on the caller's scope.
     */
    internal fun scrollAnimate(scope:CoroutineScope, targetValue: BottomSheetValue){
        if (scaffoldState==null) return
        scope.launch {
            when (targetValue) {
                BottomSheetValue.Expanded -> {
                    scaffoldState!!.bottomSheetState.expand()
                }
                BottomSheetValue.HalfExpanded -> {
                    scaffoldState!!.bottomSheetState.halfExpand()
                }
                BottomSheetValue.Collapsed -> {
                    scaffoldState!!.bottomSheetState.collapse()
                }
            }
        }
    }

    /**
     * Debounce: each text change cancels the pending job and starts a new one that waits one
     * second. For example, typing "par" and then "pari" within a second only suggests "pari".
     * `searchPlace` is read after the delay, so the latest text is used.
     */
    internal fun editTextChange(){
        job?.cancel()
        job = viewModelScope.launch {
            delay(1 * 1000L)
            suggest(searchPlace.value)
        }
    }

    /**
     * Blank input does nothing. Text that parses as a coordinate just closes the waiting dialog,
     * because coordinates are handled by `search`. Any other text first loads the active locator
     * task against the current portal, then asks it for suggestions.
     */
    internal fun suggest(keyWord: String){
        if (StringHelper.isNullOrEmpty(keyWord)) return
        viewModelScope.launch {
            PackTools.ShowWaiting(context as Activity)
            var bean = CoordinatesHelper.AnalysisCoordinateUnit(context, keyWord)
            if (bean.isUseful) PackTools.CloseWaiting()
            if (!bean.isUseful){
                LocatorManager.getInstance().loadLocatorTask(
                    LocatorManager.getInstance().locatorTask,
                    PortalMangerRepository.getInstance().currentPortal,
                    object : BaseLocatorManager.ManagerCallBack<Any> {
                        // The callback is not a suspend context, so a new coroutine is launched
                        // for the suspend `suggest` call.
                        override fun onSuccess(data: Any) {
                            viewModelScope.launch {
                                LocatorManager.getInstance().locatorTask.suggest(keyWord).onSuccess {  list->
                                    try {
                                        val cursor = MatrixCursor(mColumnNames)
                                        for ((i, suggestionT) in list.withIndex()) {
                                            cursor.addRow(arrayOf<Any>(i, suggestionT.label))
                                        }
                                        // The list is replaced only after a successful suggestion,
                                        // so a failed request leaves the previous entries visible.
                                        searchList.clear()
                                        for (i in list.indices) {
                                            // Suggestion entries get a label and a false flag but
                                            // no point.
                                            searchList.add(
                                                GeoSearchRecordBean(list[i].label,mutableStateOf(false))
                                            )
                                        }
                                        PackTools.CloseWaiting()
                                    }catch (e: Exception){
                                        e.printStackTrace()
                                        showSuggestError()
                                    }
                                }.onFailure {
                                    showSuggestError()
                                }
                            }
                        }

                        override fun onError(data: Any, vararg msg: String) {
                            showSuggestError()
                        }
                    }
                )
            }
        }
    }

    /**
     * The alert text depends on connectivity: with a network the message is "no results", without
     * one it is a network error. The waiting dialog is closed either way.
     */
    private fun showSuggestError() {
        if (PackTools.isNetworkAvailable(context)){
            val error = context.getString(R.string.can_not_find_results)
            PackTools.showAlert(context, error,1)
        }else{
            val error = context.getString(R.string.error_network)
            PackTools.showAlert(context, error,1)
        }
        PackTools.CloseWaiting()
    }

    /**
     * Shows the waiting dialog and removes the previous search's markers before deciding how to
     * handle the text.
     */
    internal fun search(scope: CoroutineScope, keyWord: String, index: Int = 0) {
        PackTools.ShowWaiting(context as Activity)
        resultDocument?.childNodes?.clear()
//		对搜索内容进行解析，判断是否为坐标
        var bean = CoordinatesHelper.AnalysisCoordinateUnit(
            context,
            keyWord
        )

        // Coordinate input is converted both to a point and to a decimal-degree string. The string
        // becomes `addressPlace`, which is saved to history. A non-null point goes straight to
        // display without geocoding.
        if (bean.isUseful) {
            val point = CoordinatesHelper.CoordinateStringToPoint(
                context,
                bean.coordinateUnit,
                keyWord,
                GlobalSettingsManager.isLongitudeFirst(),
                UtmConversionMode.LatitudeBandIndicators,
                MgrsConversionMode.Automatic
            )
            val searchKeyContent = CoordinatesHelper.CoordinateStringToDDString(
                context,
                bean.coordinateUnit,
                keyWord,
                GlobalSettingsManager.isLongitudeFirst(),
                UtmConversionMode.LatitudeBandIndicators,
                MgrsConversionMode.Automatic
            )

            val result = GeoSearchResultBean(true, point, keyWord, searchKeyContent)
            showPopup = true
            addressPlace = result.searchKeyContent
            val point1: Point? = result.point
            if (StringHelper.isNotNullOrEmpty(addressPlace)) geoCodeTypedAddress(point1)
        } else {
            val result = GeoSearchResultBean(false, keyWord)
            // First text search: geocodes the text, shows the result list without the popup, and
            // half-expands the sheet. Later calls select the entry at `index` from that list and
            // open the popup.
            if (searchEnabled.value==true){
                showPopup = false
                searchEnabled.value = false
                locatorIconVisible.value = false
                addressPlace = result.searchKeyContent
                val point1: Point? = result.point
                if (StringHelper.isNotNullOrEmpty(addressPlace)) geoCodeTypedAddress(point1)
                scrollAnimate(scope,BottomSheetValue.HalfExpanded)
            }else{
                showPopup = true
                displacePlace(index)
            }

        }

    }

    /**
     * Wraps the suspend `displaySearchResult` in a coroutine and forces the popup to open once the
     * camera arrives.
     */
    internal fun displacePlace(index: Int) {
        viewModelScope.launch {
            showPopup = true
            displaySearchResult(index)
        }
    }

    /**
     * Copies the coordinate text shown in the popup, not the title.
     */
    internal fun copy(){
        if (PackTools.copy(resultPlaceCoordinate.value, context)){
            val info = context.getString(R.string.copy_to_clipboard)
            PackTools.showAlert(context, info)
        }else{
            val info = context.getString(R.string.copy_failed)
            PackTools.showAlert(context, info)
        }
    }

    /**
     * Single selection: every check flag is cleared before the chosen one is set. An index outside
     * `locatorList` throws.
     */
    internal fun chooseLocator(index: Int){
        for (locator in locatorList){
            locator.isCheck.value=false
        }
        locatorList[index].isCheck.value = true
        selectedLocator = locatorList[index]
    }

    /**
     * A non-empty URL on the selected locator overwrites the global `BaseConfig.LOCATORTASKURI`.
     * Type 1 with a mobile locator present loads that locator and, on success, makes it the active
     * task. Otherwise, when a URL is known, the active task becomes an online `LocatorTask` for
     * that URL, and the mobile locator is loaded without replacing it. Every branch ends by
     * closing the waiting dialog, directly or in the callback.
     */
    internal fun selectedLocator(){ viewModelScope.launch {
        PackTools.ShowWaiting(context as Activity)
        if (StringHelper.isNotNullOrEmpty(selectedLocator.url)) BaseConfig.LOCATORTASKURI =  selectedLocator.url
        if (selectedLocator.type == 1 && LocatorManager.getInstance().mobileLocator != null){
            LocatorManager.getInstance().loadLocatorTask(
                LocatorManager.getInstance().mobileLocator!!,
                PortalMangerRepository.getInstance().currentPortal,
                ManagerLocatorCallBack(
                    context,
                    searchPlace,
                    addressPlace,
                    true
                )
            )
        }else if(StringHelper.isNotNullOrEmpty(BaseConfig.LOCATORTASKURI)){
            LocatorManager.getInstance().locatorTask = LocatorTask(BaseConfig.LOCATORTASKURI)
            if (LocatorManager.getInstance().mobileLocator != null){
                LocatorManager.getInstance().loadLocatorTask(
                    LocatorManager.getInstance().mobileLocator!!,
                    PortalMangerRepository.getInstance().currentPortal,
                    ManagerLocatorCallBack(
                        context,
                        searchPlace,
                        addressPlace,
                        false
                    )
                )
            }else{
                PackTools.CloseWaiting()
            }
        }else{
            PackTools.CloseWaiting()
        }
    }
    }

    /**
     * `saveHistoryCache` persists the list and also rebuilds `historyList`, so the displayed
     * history follows the removal.
     */
    internal fun deleteHistory(index: Int){
        if (listHistory.size < index) return
        listHistory.removeAt(index)
        saveHistoryCache()
    }

    internal fun deleteAllHistory(){
        listHistory.clear()
        saveHistoryCache()
    }

    /**
     * Clearing `favourPlacemark` means the next result gets its own placemark rather than reusing
     * this one.
     */
    internal fun closePopup(){
        favourPlacemark = null
        isFavour.value = false
        popupVisible.value = false
        drawerVisible.value = true
    }

    /**
     * The app chooser opens only if `init()` found at least one supported route app. Otherwise an
     * alert is shown.
     */
    internal fun navigation(){
        if (navigationList.size>0){
            popupVisible.value = false
            navigationVisible.value = true
        }else{
            val info = context.getString(R.string.route_navigation_map_error)
            PackTools.showAlert(context,info,1)
        }
    }

    /**
     * Passes y before x, which is latitude then longitude for the WGS84 points built by the
     * geocode path. Package names other than the two handled here are ignored.
     */
    internal fun startRouteMap(packageName: String){
        if (navigatorPoint ==null) return
        if (packageName == RouteMap.ARCGIS_NAVIGATOR) {
            RouteMap.startNavigationArcGISNavigator(
                context,
                navigatorPoint!!.y, navigatorPoint!!.x
            )
        } else if (packageName == RouteMap.GOOGLE_MAP_PACKAGENAME) {
            RouteMap.startNavigationGoogleMap(
                context,
                navigatorPoint!!.y, navigatorPoint!!.x
            )
        }
    }

    /**
     * A toggle. The current `isFavour` value decides whether the placemark is removed from or
     * added to the drawings document, and then the flag flips. The drawings are saved on the IO
     * dispatcher so file writing stays off the main thread.
     */
    internal fun addFavour(){
        if (navigatorPoint == null) return
        if (favourPlacemark == null)
            favourPlacemark = createPlacemark(
                navigatorPoint!!,
                resultPlaceTitle.value
            )

        if (isFavour.value) {
            MyDrawingsRepository.myDrawingsDocument.childNodes.remove(favourPlacemark!!)
            val info = context.getString(R.string.removed_from_drawings)
            PackTools.showAlert(context,info)
        } else {
            MyDrawingsRepository.myDrawingsDocument.childNodes.add(favourPlacemark!!)
            val info = context.getString(R.string.added_to_drawings)
            PackTools.showAlert(context,info)
        }
        isFavour.value = !isFavour.value
        viewModelScope.launch(Dispatchers.IO) {
            MyDrawingsRepository.save()
        }
    }

    internal fun clearSearch(){
        searchPlace.value = ""
        searchList.clear()
    }

    /**
     * Full teardown. The layer is removed from the scene and nulled so that `load()` builds a new
     * one. The sheet height, search flag and main screen visibility are reset, and the soft-input
     * mode returns to resize.
     */
    internal fun close(){
        clearSearch()
        favourPlacemark = null
        resultDocument?.childNodes?.clear()
        resultDocument = null
        popupVisible.value = false
        isFavour.value = false
        drawerVisible.value = true
        currentHeight.value = MAX_HEIGHT
        searchEnabled.value = true
        locatorIconVisible.value = true
        //	移除搜索结果图层
        if (resultLayer != null) {
            sceneView.scene?.operationalLayers?.remove(resultLayer!!)
            resultLayer = null
        }
        mainViewModel.geoSearchVisible.value = false
        mainViewModel.mainContentVisible.value = true
        (mainViewModelThreadLocal.get() as MainViewModel).activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    //	有坐标时直接定位，否则对输入的地址进行地理编码
    private fun geoCodeTypedAddress(p: Point?) {
        // A known point is displayed and recorded in history without any network call.
        if (p != null) {
            displaySearchPoint(p)
            savePlace()
            return
        }
        // Geocodes `addressPlace` with the shared parameters, so at most five candidates come
        // back.
        viewModelScope.launch {
            val result = LocatorManager.getInstance().locatorTask.geocode(
                addressPlace,
                geocodeParameters
            )
            result.onSuccess { list ->
                if (list.size <= 0) {
                    val info = context.getString(
                        R.string.can_not_find_string,
                        addressPlace
                    )
                    PackTools.showAlert(
                        context,
                        info
                    )
                    PackTools.CloseWaiting()
                    return@launch
                }
                searchList.clear()
                for ((i, geocodeResult) in list.withIndex()) {
                    // Candidates without a display location are skipped, so `searchList` can end
                    // up shorter than the result list.
                    if (geocodeResult.displayLocation == null) {
                        continue
                    }
                    // The point is rebuilt from the location's x and y, adding z only when it is
                    // present, and is tagged as WGS84.
                    val searchPoint = if (geocodeResult.displayLocation!!.z==null)
                        Point(geocodeResult.displayLocation!!.x,geocodeResult.displayLocation!!.y, SpatialReference.wgs84())
                        else
                        Point(geocodeResult.displayLocation!!.x,geocodeResult.displayLocation!!.y,
                            geocodeResult.displayLocation!!.z!!,
                            SpatialReference.wgs84()
                        )
                    val place = geocodeResult.label
                    val item = GeoSearchRecordBean(place,mutableStateOf(false))
                    item.point = searchPoint
                    item.extent = geocodeResult.extent
                    searchList.add(item)
                    // Each candidate gets its own placemark, so all results show on the map at
                    // once. They are dropped if `load()` has not created the document.
                    val graphics: MutableList<KmlPlacemark> = ArrayList()

                    val placemark = createPlacemark(
                        searchPoint,
                        item.place
                    )
                    graphics.add(placemark)
                    if (resultDocument != null) resultDocument?.childNodes?.addAll(graphics)
                }
                // Flies to the first candidate. After a first text search `showPopup` is false, so
                // the popup stays closed.
                displaySearchResult(0)
            }
            // Any geocode failure shows a generic error alert and closes the waiting dialog.
            if (result.exceptionOrNull() != null) {
                val info = context.getString(R.string.error)
                PackTools.showAlert(
                    context,
                    info
                )
                PackTools.CloseWaiting()
            }
        }
    }

    /**
     * The point is formatted in the user's location units and axis order. That string is used both
     * as the marker name and as the popup title and coordinate.
     */
    private fun displaySearchPoint(searchPoint: Point) {
        val coordsUnit: String = CoordinatesHelper.PointToCoordinateString(
            context,
            GlobalSettingsManager.locationUnits,
            searchPoint,
            GlobalSettingsManager.isLongitudeFirst()
        )
        if (resultDocument != null) resultDocument?.childNodes?.add(
            createPlacemark(
                searchPoint,
                coordsUnit
            )
        )
        viewModelScope.launch {
            // LookAt camera 40000 from the point, with zero heading, pitch and roll, clamped to
            // the ground.
            FlyToHelper.FlyToAsync(
                sceneView!!,
                EarthViewpoint(
                    searchPoint,
                    40000.0,
                    0.0,
                    0.0,
                    0.0,
                    EarthViewpointType.LookAt,
                    EarthAltitudeMode.ClampToGround
                ),
                4f,
                false
            )?.onSuccess {
                // Unlike `displaySearchResult`, this path opens the popup regardless of
                // `showPopup`.
                PackTools.CloseWaiting()
                navigatorPoint  = searchPoint
                drawerVisible.value = false
                popupVisible.value = true
                resultPlaceTitle.value = coordsUnit
                resultPlaceCoordinate.value = coordsUnit
            }
        }
    }

    /**
     * Returns early for an empty list or a suggestion entry without a point. An index beyond the
     * list throws. Otherwise the label becomes `addressPlace`, a marker is added, and the label is
     * saved to history.
     */
    private suspend fun displaySearchResult(index: Int) {
        if (searchList.isEmpty() || searchList[index].point == null) {
            return
        }

        addressPlace = searchList[index].place
        if (searchList[index].point != null) {
            resultDocument?.childNodes?.add(
                createPlacemark(
                    searchList[index].point!!,
                    addressPlace
                )
            )
        }
        savePlace()

        // Geocode results with an extent frame the whole extent. Otherwise the camera uses the
        // same 40000 LookAt as `displaySearchPoint`.
        val viewpoint = if (searchList[index].extent!=null){
            EarthViewpoint(Viewpoint(searchList[index].extent!!))
        }else{
            EarthViewpoint(searchList[index].point!!,40000.0,0.0,0.0,0.0,
                EarthViewpointType.LookAt,
                EarthAltitudeMode.ClampToGround)
        }
        FlyToHelper.FlyToAsync(
            sceneView!!,
            viewpoint,
            4f,
            false
        )?.onSuccess {
            PackTools.CloseWaiting()
            // `searchList[index]` is read again after the flight completes.
            if (showPopup) {
                navigatorPoint  = searchList[index].point!!
                drawerVisible.value = false
                popupVisible.value = true
                resultPlaceTitle.value = searchList[index].place
                resultPlaceCoordinate.value = CoordinatesHelper.PointToCoordinateString(
                    context,
                    GlobalSettingsManager.locationUnits,
                    searchList[index].point!!,
                    GlobalSettingsManager.isLongitudeFirst()
                )
            }
        }
    }

    /**
     * The placemark is clamped to the ground, and its icon file is the icons path plus the
     * location icon id, "_", the colour string and ".png".
     */
    private fun createPlacemark(searchPoint: Point, content: String): KmlPlacemark {
        val searchMarker = KmlGeometry(
            searchPoint,
            KmlAltitudeMode.ClampToGround,
            false,
            true
        )
        val placemark = KmlPlacemark(searchMarker)
        placemark.name = content
        //创建KmlIcon
        val kmlIcon =
            KmlIcon(
                FileHelper.getLocalFileUriString(
                    "${EarthEnvironment.getIconsPath()}${
                        MyDrawingsRepository.locationMapIconId
                    }_${MyDrawingsRepository.locationColorString}.png"
                )
            )
        //设置样式
        val style = KmlStyle()
        style.iconStyle = KmlIconStyle(kmlIcon)
        // Under KML fraction units, a hot spot of (0.5, 0.0) anchors the icon's bottom centre on
        // the point, so the pin tip marks the location.
        style.iconStyle?.hotSpot = KmlImageCoordinate(
            0.5,
            0.0,
            KmlUnitsType.Fraction,
            KmlUnitsType.Fraction
        )
        style.iconStyle?.scale = 1.0
        placemark.style = style
        //保存用于标识位置类型的数据
        val placemarkInfo = PlacemarkInfo(
            MyDrawingsRepository.locationIconName,
            MyDrawingsRepository.locationColorString,
            MyPlacemarkType.Geosearch.value
        )
        // The snippet carries JSON `PlacemarkInfo` tagged with the Geosearch type, so other code
        // can tell these placemarks apart from other drawings.
        placemark.snippet = Gson().toJson(placemarkInfo)
        //设置描述信息折叠至隐藏
        placemark.snippetMaxLines = 0
        return placemark
    }

    /**
     * Reloads `listHistory` from the "placeHistory" preference. An empty value or the literal
     * string "null" means no history.
     */
    private fun getHistoryCache(){
        val gson = Gson()
        listHistory.clear()
        val historyStr = PrefUtils.getString(context, "placeHistory", "")

        if (StringHelper.isNotEmpty(historyStr) && !StringHelper.equals("null",historyStr) ) {
            val list = gson.fromJson<List<String>>(
                historyStr,
                object : TypeToken<List<String>>() {}.type
            )
            if (list != null && list.size > 0) listHistory.addAll(list)
        }
        historyList.clear()
        // Every history entry is shown with its flag set to true.
        for (i in listHistory.indices) historyList.add(GeoSearchRecordBean(listHistory[i],mutableStateOf(true)))
    }

    /**
     * 保存历史编辑栏记录
     */
    private fun savePlace() {
        // The contains check means `addressPlace` is prepended at most once, and an existing entry
        // is not moved to the front. For example, ["a","b"] with "c" becomes ["c","a","b"], while
        // with "a" it stays unchanged. The list has no size limit.
        if (listHistory.size > 0) {
            val size = listHistory.size
            for (i in 0 until size) {
                if (!listHistory.contains(addressPlace)) listHistory.add(
                    0,
                    addressPlace
                )
            }
        } else {
            listHistory.add(0, addressPlace)
        }
        saveHistoryCache()
    }

    /**
     * After writing, the history is read back so that `historyList` mirrors exactly what was
     * stored.
     */
    private fun saveHistoryCache(){
        val gson = Gson()
        val jsonStr = gson.toJson(listHistory)
        PrefUtils.setString(context, "placeHistory", jsonStr)
        getHistoryCache()
    }

    /**
     * Must be called before `scrollAnimate` can move the sheet.
     */
    internal fun initBottomSheetScaffoldState(state: BottomSheetScaffoldState){
        scaffoldState = state
    }

    /**
     * Callback for locator loading from `selectedLocator()`. On success it clears the shared
     * search text and, when `isNeedReplace` is true, makes the mobile locator the active task.
     * Both outcomes show an alert and close the waiting dialog.
     */
    private class ManagerLocatorCallBack(private var context: Context,private var searchPlace: MutableState<String>, private var addressPlace: String,private var isNeedReplace:Boolean): BaseLocatorManager.ManagerCallBack<Any>{
        override fun onSuccess(data: Any) {
            addressPlace = ""
            searchPlace.value = ""
            if (isNeedReplace) LocatorManager.getInstance().locatorTask = LocatorManager.getInstance().mobileLocator!!
            val info = context.getString(R.string.success)
            PackTools.showAlert(context,info,1)
            PackTools.CloseWaiting()
        }

        override fun onError(data: Any, vararg msg: String) {
            val info = context.getString(R.string.wrong_locator)
            PackTools.showAlert(context,info,1)
            PackTools.CloseWaiting()
        }
    }
}
