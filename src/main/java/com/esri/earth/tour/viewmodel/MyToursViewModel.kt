/*
 * Manages tours shown on the shared scene view. It builds them from selected drawing placemarks or
 * geotagged photos, lets the user reorder, remove and recolour their actions, and saves each to
 * its own folder listed in a shared index file. It also reloads them, plays them through the main
 * view model's tour play view, and records, shares or uploads them. Most methods read the main
 * view model from mainViewModelThreadLocal and toggle its visibility flags. Editing and playback
 * work on currentGraphicBean, and createUpdateSymbol must follow any change to its action list so
 * the path line and overlays on the scene view match it.
 */
package com.esri.earth.tour.viewmodel

import com.google.gson.Gson
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.GeodeticCurveType
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.PolylineBuilder
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlGraphicType
import com.sytenix.mapping.kml.KmlNode
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.symbology.LineSymbol
import com.sytenix.mapping.symbology.PictureMarkerSymbol.Companion.createWithImage
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.symbology.Symbol
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.SceneView
import com.esri.earth.androidview.TourPlayView
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.mapping.screenhelper.ScreenRecordService
import com.esri.earth.mapping.screenhelper.ScreenVideoUtils
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.tour.drag.ItemPosition
import com.esri.earth.tour.entity.CreateTourActionType
import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.entity.MediaDestination
import com.esri.earth.tour.entity.TourBean
import com.esri.earth.tour.entity.TourEntity
import com.esri.earth.tour.entity.TourIndexEntity
import com.esri.earth.tour.entity.TourItemActionEntity
import com.esri.earth.tour.entity.TourItemActionType
import com.esri.earth.tour.entity.TourPathColor
import com.esri.earth.tour.ui.MyToursActivity
import com.esri.earth.tour.ui.VideoStartDialog
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.BitmapHelper.getBitmapFromVectorDrawable
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.FileHelper.addFileToExistedZip
import com.esri.toolkit.utils.FileHelper.copyFile
import com.esri.toolkit.utils.FileHelper.copyURIFile
import com.esri.toolkit.utils.FileHelper.fileExists
import com.esri.toolkit.utils.FileHelper.makeDirFile
import com.esri.toolkit.utils.LocationHelper.getlocation
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.PackTools.Companion.createCurrentTimeMillis
import com.esri.toolkit.utils.PackTools.Companion.createTourPointWithZValue
import com.esri.toolkit.utils.PackTools.Companion.createUID
import com.esri.toolkit.utils.PackTools.Companion.getExifInterface
import com.esri.toolkit.utils.PackTools.Companion.openActivity
import com.esri.toolkit.utils.PackTools.Companion.shareMultiMediaFile
import com.esri.toolkit.utils.PackTools.Companion.showAlert
import com.esri.toolkit.utils.PackTools.Companion.startService
import com.esri.toolkit.utils.PackTools.Companion.timeFormat
import com.esri.toolkit.utils.StringHelper.Companion.equalsIgnoreCase
import com.esri.toolkit.utils.StringHelper.Companion.isNotNullOrEmpty
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONObject

/**
 * One Gson instance serialises the tour index list and parses each tour's doc.json in this view
 * model.
 */
internal val gson = Gson()
private const val defaultOffY = 8.0f
private const val KEY_ACTIVITY_RESULT_SHARE = "KEY_ACTIVITY_RESULT_CODE_SHARE"
private const val KEY_ACTIVITY_RESULT_CODE = "KEY_ACTIVITY_RESULT_CODE_RECORD"

/**
 * The view model holds the activity it was created with as context and uses it for strings,
 * colours, dialogs and the activity result registry, so the lint warning about a static context
 * field is suppressed.
 */
@SuppressLint("StaticFieldLeak")
class MyToursViewModel(val context: ComponentActivity) : BaseViewModel() {
    /**
     * Taken from SceneViewManager in onCreate. Every method that adds, removes or checks overlays
     * reads it, so none of them may run before onCreate, or the lateinit access throws.
     */
    private lateinit var sceneView: SceneView
    /**
     * Returns the main view model to its ordinary home screen after recording, sharing or a
     * cancelled recording. Tour play and edit stages are hidden, main content and bottom info are
     * shown, speed and playing flags are cleared and the edit popups are closed.
     */
    fun clearUpState() {
        with(mainViewModelThreadLocal.get() as MainViewModel) {
            // A HomePageViewModel is created for the main activity with
            // ClearUpActivityResultRegistry and added as a lifecycle observer; its watermark,
            // countdown and breathing flags are cleared at the end of this block.
            val homePageViewModel = createViewModelWithParameter(activity!!, HomePageViewModel(activity!!, ClearUpActivityResultRegistry(this))) as HomePageViewModel
            activity!!.lifecycle.addObserver(homePageViewModel)
            tourPlayVisible.value = false
            mainContentVisible.value = true
            tourEditVisibleStage.value = false
            bottomInfoIndependentVisible.value = true
            is2xSpeed.value = false
            isPlaying.value = false
            isEditTitleVisibility = false
            isEditItemActionVisibility = false
            bottomEditContainerVisibility = false
            playTourControllerScreenVisibility = false
            isTourEditingEntranceState = false
            homePageViewModel.esriWaterMarkVisible = false
            homePageViewModel.tourVideoCountDownVisible = false
            homePageViewModel.recordBreathingVisible = false
        }
    }

    // Whether the loading dialog is shown
    private val loadingDialogVisibleHolder = mutableStateOf(true)
    /**
     * Starts true. getToursList sets it false both when the tours are already loaded and when its
     * IO coroutine finishes.
     */
    var loadingDialogVisible: Boolean by loadingDialogVisibleHolder

    private val previewingFullExtentHolder = mutableStateOf(true)
    /**
     * True only during the full-extent preview. playCurrentTour sets it before zooming to the tour
     * and clears it 2.5 s later, and the end-of-play callback clears it too.
     */
    var isPreviewingFullExtentState: Boolean by previewingFullExtentHolder

    private val editTitleVisibilityHolder = mutableStateOf(false)
    var isEditTitleVisibility: Boolean by editTitleVisibilityHolder

    private val editItemActionVisibilityHolder = mutableStateOf(false)
    var isEditItemActionVisibility: Boolean by editItemActionVisibilityHolder

    private val bottomEditContainerVisibilityHolder = mutableStateOf(false)
    var bottomEditContainerVisibility: Boolean by bottomEditContainerVisibilityHolder

    private val playTourControllerScreenVisibilityHolder = mutableStateOf(false)
    var playTourControllerScreenVisibility: Boolean by playTourControllerScreenVisibilityHolder


    private val currentEntranceFromMainHolder = mutableStateOf(0)
    var currentEntranceFromMain: Int by currentEntranceFromMainHolder


    private val isTourEditingEntranceHolder = mutableStateOf(false)
    var isTourEditingEntranceState: Boolean by isTourEditingEntranceHolder

    private val tourEditingCurrentHolder = mutableStateOf(false)
    /**
     * Decides what onDiscardCurrentTour does: false removes the discarded tour from toursList,
     * while true only drops the working copy and resets this flag.
     */
    var tourEditingCurrentState: Boolean by tourEditingCurrentHolder

    private val tourCreateNewHolder = mutableStateOf(false)
    var tourCreateNewState: Boolean by tourCreateNewHolder


    private val isToAddNewItemHolder = mutableStateOf(false)
    var isToAddNewItemState: Boolean by isToAddNewItemHolder


    /**
     * Once true, getToursList returns at once without touching toursList or the disk. It is set
     * after the legacy conversion and again when the whole load ends.
     */
    var isLoadSuccessful = false

    /**
     * Set when screen capture is requested in setUpRecordingTourVideo and read by stopRecording;
     * while it is null, stopRecording just reopens the tours list.
     */
    var screenVideoUtils: ScreenVideoUtils? = null
    /**
     * Both launchers are registered in onCreate: launcher returns the screen capture permission
     * result, and shareMediaLauncher returns from the share screen.
     */
    private lateinit var shareMediaLauncher: ActivityResultLauncher<Intent>
    private lateinit var launcher: ActivityResultLauncher<Intent>
    /**
     * The saved tour passed to startTourActionEditing. Editing happens on a copy in
     * currentGraphicBean, so this one keeps its own action list while the copy changes.
     */
    var createdGraphicBean: GraphicBean? = null
    /**
     * The tour being edited or played. Creating a tour replaces it, and removeTour and
     * onDiscardCurrentTour clear it. Many methods use it with !!, so they need it set first.
     */
    var currentGraphicBean: GraphicBean? = null
    /**
     * Set by showExportMenu and read by shareKmzFile, uploadToPortal and uploadThumbnail.
     */
    internal var exportGraphicBean: GraphicBean? = null

    /**
     * Order matters: sceneView must be set before any overlay work. The media selector flow is
     * collected from here so each tour result goes to onCreateItemState, and collectLatest cancels
     * an unfinished handler when a newer value arrives.
     */
    override fun onCreate() {
        super.onCreate()
        sceneView = SceneViewManager.getInstance().sceneView
        viewModelScope.launch {
            mediaSelectorViewModel.tourSharedFlow.collectLatest { onCreateItemState(it) }
        }
        // Registered under a fixed key without a lifecycle owner. setUpRecordingTourVideo hands it
        // to startScreenRecord, and its result arrives in requestRecordingVideoPermissionResult.
        launcher = context.activityResultRegistry.register(
            "KEY_ACTIVITY_RESULT_CODE_RECORD",
            StartActivityForResult()
        ) { requestRecordingVideoPermissionResult(it) }

        shareMediaLauncher = context.activityResultRegistry.register(
            "KEY_ACTIVITY_RESULT_CODE_SHARE",
            StartActivityForResult()
        ) {
            // Whatever the share screen returns, the main view model is reset and the tours list
            // reopened, which ends the record-and-share flow.
            clearUpState()
            val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
            openActivity(
                mainViewModel.activity,
                MyToursActivity::class.java
            )
        }
    }

    /**
     * Handles the screen capture permission result. A code of -1 (Activity.RESULT_OK) shows the
     * countdown and starts recording on the main thread. A code of 0 (Activity.RESULT_CANCELED) or
     * 2 clears the record state and goes back to the tours list. Any other code only attaches the
     * new HomePageViewModel and changes nothing else.
     */
    private fun requestRecordingVideoPermissionResult(result: ActivityResult) {
        val currentActivity = mainViewModelThreadLocal.get().let { mainViewModel -> mainViewModel as MainViewModel }.activity!!
        val homePageViewModel = createViewModelWithParameter(currentActivity, HomePageViewModel(currentActivity, RequestRecordingRegistry(currentActivity))) as HomePageViewModel
        currentActivity.lifecycle.addObserver(homePageViewModel)

        when (result.resultCode) {
            -1 -> {
                homePageViewModel.tourVideoCountDownVisible = true
                viewModelScope.launch(Dispatchers.Main) { startRecordingTourVideo(currentActivity, result) }
            }
            0, 2 -> {
                (mainViewModelThreadLocal.get() as MainViewModel).recordTourInitState = false
                clearUpState()
                openActivity(
                    ((mainViewModelThreadLocal.get() as MainViewModel)).activity,
                    MyToursActivity::class.java
                )
            }
        }
    }

    /**
     * Passes the capture result to ScreenRecordService, together with the screen size and density
     * read earlier by getScreenBaseInfo, a 5500 ms delay extra and a time limit of Int.MAX_VALUE.
     * It then waits the same 5500 ms before playing currentGraphicBean in record mode;
     * currentGraphicBean must have been set by the dialog's ok, or the !! throws.
     */
    private suspend fun startRecordingTourVideo(context: ComponentActivity, result: ActivityResult) {
        val intent = Intent(context, ScreenRecordService::class.java).apply {
            putExtra("resultCode", result.resultCode)
            putExtra("resultData", result.data)
            putExtra("mScreenWidth", ScreenVideoUtils.mScreenWidth)
            putExtra("mScreenHeight", ScreenVideoUtils.mScreenHeight)
            putExtra("mScreenDensity", ScreenVideoUtils.mScreenDensity)
            putExtra("delay", 5500L)
            putExtra("videoMaxTimeLimit", Int.MAX_VALUE)
        }
        startService(context, intent)
        delay(5500L)
        playCurrentTour(context, currentGraphicBean!!, PlayType.PlayByRecord)
    }

    /**
     * Ends recording. When screenVideoUtils exists and stopScreenRecord gives a result, that
     * result is shared through shareMediaLauncher, whose callback reopens the tours list; when
     * either is null, the tours list opens straight away.
     */
    fun stopRecording(context: ComponentActivity) = screenVideoUtils?.stopScreenRecord(context)?.let { shareMultiMediaFile(context, it, shareMediaLauncher) } ?: openActivity(context, MyToursActivity::class.java)

    fun setUpRecordingTourVideo(
        previewActivity: ComponentActivity,
        graphicBean: GraphicBean
    ) {
        // The preview screen is closed before the dialog is shown on the main activity taken from
        // the main view model, so recording happens over the scene.
        previewActivity.finish()
        showTourRecordConfirmDialog((mainViewModelThreadLocal.get() as MainViewModel).activity!!, graphicBean)
    }

    /**
     * First step of recording: flags the main view model as preparing to record, hides main
     * content and bottom info, and shows the watermark. Confirming stores graphicBean as
     * currentGraphicBean and asks for screen capture. Cancelling undoes the flags and returns to
     * the tours list. isOpen mirrors the dialog state onto the watermark.
     */
    fun showTourRecordConfirmDialog(attachContext: ComponentActivity, graphicBean: GraphicBean){
        val mainViewModel = mainViewModelThreadLocal.get().let { mainViewModel -> mainViewModel as MainViewModel }
        mainViewModel.recordTourInitState = true
        val homePageViewModel = createViewModelWithParameter(attachContext, HomePageViewModel(attachContext, ShowTourRecordRegistry(attachContext))) as HomePageViewModel
        mainViewModel.apply {
            bottomInfoIndependentVisible.value = false
            mainContentVisible.value = false
            homePageViewModel.esriWaterMarkVisible = true
        }
        VideoStartDialog(attachContext).apply {
            show()
            setCancelable(false)// prevent the dialog from being dismissed
            setOnButtonListener(object : VideoStartDialog.DialogClickListener {
                override fun ok() {
                    currentGraphicBean = null
                    currentGraphicBean = graphicBean
                    this@MyToursViewModel.setUpRecordingTourVideo(attachContext)
                }

                override fun cancel() {
                    mainViewModel.recordTourInitState = false
                    homePageViewModel.recordBreathingVisible = false
                    homePageViewModel.esriWaterMarkVisible = false
                    mainViewModel.myToursViewModel?.clearUpState()
                    openActivity(attachContext, MyToursActivity::class.java)
                }

                override fun isOpen(isOpen: Boolean) {
                    homePageViewModel.esriWaterMarkVisible = isOpen
                }
            })
        }
    }

    /**
     * Keeps the ScreenVideoUtils in screenVideoUtils so stopRecording can reach it. It reads the
     * screen metrics that startRecordingTourVideo later passes on, then starts the capture request
     * through launcher.
     */
    fun setUpRecordingTourVideo(context: ComponentActivity) {
        ScreenVideoUtils(context).apply {
            screenVideoUtils = this
            getScreenBaseInfo(context)
            startScreenRecord(context, this@MyToursViewModel.launcher)
        }
    }

    /**
     * Clears the selected mark on every action of the tour being edited; nothing happens when no
     * tour is current.
     */
    fun clearOnItemEditorList() {
        currentGraphicBean?.let {
            it.tourActionEntityList.forEach { action -> action.isSelect.value = false }
        }
    }

    /**
     * Placemarks picked for a new tour or for insertion into one. addNewAction empties it before
     * each pick, and entries stay in pick order.
     */
    val selectPlacemarkList = mutableStateListOf<KmlPlacemark>()

    /**
     * Searches only the direct children of the drawings document, so a placemark inside a folder
     * is not found. Returns null when the document is missing or no id matches.
     */
    fun findPlacemarkById(nodeID: String): KmlNode? = MyDrawingsRepository.myDrawingsDocument?.childNodes?.firstOrNull { it.id == nodeID }

    /**
     * An id that matches nothing adds nothing, and a matching node that is not a KmlPlacemark
     * makes the cast throw. Picking the same id twice adds the placemark twice.
     */
    fun addPlacemark(id: String, maxNum: Int = 20) {
        if (selectPlacemarkList.size > 20) return
        else findPlacemarkById(id)?.apply { selectPlacemarkList.add(this as KmlPlacemark) }
    }

    /**
     * Removes one entry equal to that placemark, if there is one.
     */
    fun removePlacemark(id: String) {
        findPlacemarkById(id)?.apply { selectPlacemarkList.remove(this as KmlPlacemark) }
    }

    /**
     * Drops the working tour first. A placemark tour is built at once from selectPlacemarkList; a
     * picture tour only opens the media selector with the default limit of 20.
     */
    fun createTourAction(type: CreateTourActionType) {
        currentGraphicBean = null
        when (type) {
            CreateTourActionType.PlacemarkAction -> createTourActionByPlacemark(type)
            CreateTourActionType.PictureAction -> IntentMediaSelector()
        }
    }

    /**
     * For pictures, the selector limit keeps the tour at 20 actions: with 15 actions, up to 5
     * photos may be picked. currentGraphicBean must be set, or the !! throws. For placemarks, the
     * main view model shows its placemark picker.
     */
    fun addNewAction(type: TourItemActionType) {
        selectPlacemarkList.clear()
        (mainViewModelThreadLocal.get() as MainViewModel).isAddNewItemAction.value = false
        when (type) {
            TourItemActionType.PlacemarkItemAction -> {
                (mainViewModelThreadLocal.get() as MainViewModel).selectTourPlacemarkVisitable.value = true
            }
            TourItemActionType.PictureItemAction -> IntentMediaSelector((20 - (currentGraphicBean?.tourActionEntityList?.size!!)))
        }
    }

    /**
     * Position after which new actions go. addNewPlacemarkAction inserts at this value plus one,
     * so the default of -1 puts them at the front of the list.
     */
    val currentAddIndex = mutableStateOf(-1)

    /**
     * Only Point placemarks become actions. Each records its visibility in cacheVisibility before
     * being shown, so clearAllGraphicsOverlay can restore it. An empty selection only shows an
     * alert, and if no selected placemark is a Point the tour starts with no actions.
     */
    fun createTourActionByPlacemark(type: CreateTourActionType) {
        val currentGraphic = GraphicBean(context.getString(R.string.new_tour), type)
        if (selectPlacemarkList.size == 0) {
            showAlert(context,context.getString(R.string.no_photo_check))
            return
        }
        selectPlacemarkList.forEachIndexed { _, tourPlacemark ->
            if (tourPlacemark.graphicType == KmlGraphicType.Point){
                val entity = TourItemActionEntity(kmlPlacemark = tourPlacemark)
                entity.cacheVisibility = tourPlacemark.isVisible
                currentGraphic.tourActionEntityList.add(entity)
                tourPlacemark.isVisible = true
            }
        }
        currentGraphicBean = currentGraphic
        startTourActionEditing()
        previewFullExtent(currentGraphicBean!!)
    }

    /**
     * Inserts every selected placemark, whatever its graphic type, right after currentAddIndex:
     * with 5 actions and an index of 2, they land from position 3 on. An index above the list size
     * makes addAll throw. Nothing happens when no tour is current.
     */
    fun addNewPlacemarkAction() {
        val addIndex = currentAddIndex.value
        if (selectPlacemarkList.isEmpty()) {
            showAlert(context,context.getString(R.string.no_photo_check))
            return
        }
        currentGraphicBean?.let {
            it.tourActionEntityList.addAll(addIndex + 1, selectPlacemarkList.map { item -> TourItemActionEntity(kmlPlacemark = item).also { entity ->
                entity.cacheVisibility = item.isVisible
            }
            })
            startTourActionEditing()
            previewFullExtent(currentGraphicBean!!)
        }
    }

    /**
     * Adds picked photos to the current tour after index. Only photos whose EXIF location gives at
     * least three values become actions, with index 1 used as x, index 0 as y and index 2 as z in
     * WGS84. Above Android 9, each photo is copied into the tour's res folder under a new unique
     * name and the graphic points at the copy. Otherwise it keeps the original path, and imageName
     * is only the extension.
     */
    internal fun addNewPictureAction(index: Int) {
        if (mediaSelectorViewModel.mainPageViewState.mediaList.any().not()) {
            showAlert(context,context.getString(R.string.no_photo_check))
            return
        }
        // Emptying the line overlay makes createUpdateSymbol, reached through
        // startTourActionEditing, build a fresh line graphic for the new point order.
        currentGraphicBean?.graphicsOverlayLine?.graphics?.clear()
        currentGraphicBean?.apply {
            val mediaList = mediaSelectorViewModel.mainPageViewState.mediaList
            val attributes = mutableMapOf<String, Any>()
            val graphicsList = mutableListOf<Graphic>()
            val itemActionList = mutableListOf<TourItemActionEntity>()
            val uid = id.toString()
            for (resource in mediaList) {
                val imageUri: Uri = resource.uri!!
                val imagePath: String = resource.path!!
                val location: DoubleArray? = getlocation(getExifInterface(context, imageUri, imagePath))
                if (location != null && location.size > 2) {
                    attributes["uri"] = imagePath
                    // Takes the extension with its dot, so photo.jpg gives .jpg. A path with no
                    // dot makes lastIndexOf return -1 and substring throw.
                    var name = imagePath.substring(
                        imagePath.lastIndexOf("."),
                        imagePath.length
                    )
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        val file = File(imagePath)
                        val suffix = file.name
                        name = suffix.substring(
                            suffix.lastIndexOf("."),
                            suffix.length
                        )
                        name = PackTools.createUID() + name
                        var targetPath: String =
                            EarthEnvironment.getToursDirPath() + File.separator + uid + File.separator + "res" + File.separator + name
                        copyURIFile(
                            context,
                            imageUri,
                            targetPath
                        )
                        attributes["uri"] = targetPath
                    }
                    val x = location[1]
                    val y = location[0]
                    val z = location[2]
                    val point =
                        Point(x, y, z, SpatialReference.wgs84())
                    val graphic = Graphic(point, attributes)
                    val bitmap = getBitmapFromVectorDrawable(
                        context, R.drawable.ic_mark_tour_icon,
                        Color.parseColor(currentGraphicBean!!.symbolColor)
                    )
                    val pictureMarkerSymbol: Symbol = createWithImage(BitmapDrawable(bitmap)).also {
                        it.offsetY = 8f
                    }
                    graphic.symbol = pictureMarkerSymbol
                    graphicsList.add(graphic)
                    itemActionList.add(TourItemActionEntity(graphic = graphic).also { action ->
                        action.imageName = name
                    })
                }
            }
            // New graphics go straight into the overlay only while it is empty; otherwise
            // createUpdateSymbol adds each picture graphic it finds missing.
            graphicsOverlay?.graphics?.let {
                if (it.isEmpty()) {
                    it.addAll(graphicsList)
                }
            }
            // index + 1 keeps the new photos after the chosen action, and an index of -1 puts them
            // first.
            currentGraphicBean!!.tourActionEntityList.addAll(index + 1, itemActionList)
            startTourActionEditing()
            previewFullExtent(currentGraphicBean!!)
        }
    }

    /**
     * Builds a new picture tour from the picked photos. A fresh id is made, and resetDir creates
     * its folder, res subfolder and index entry before any photo is copied there. The EXIF and
     * copy rules match addNewPictureAction, the marker colour comes from a resource, and the tour
     * gets its own new point overlay. Photos with no usable location are skipped, so the tour can
     * end up with no actions.
     */
    internal fun createTourActionByPicture(type: CreateTourActionType = CreateTourActionType.PictureAction) {
        if (mediaSelectorViewModel.mainPageViewState.mediaList.any().not()) {
            showAlert(context,context.getString(R.string.no_photo_check))
            return
        }
        val mediaList = mediaSelectorViewModel.mainPageViewState.mediaList
        val attributes = mutableMapOf<String, Any>()
        val uid = PackTools.createUID()
        val currentGraphic = GraphicBean(context.getString(R.string.new_tour), CreateTourActionType.PictureAction,uid)
        val graphicsList = mutableListOf<Graphic>()
        val symbolColor = context.getColor(R.color.content_selected)
        resetDir(context,uid)
        for (resource in mediaList) {
            val imageUri: Uri = resource.uri!!
            val imagePath: String = resource.path!!
            val location: DoubleArray? = getlocation(getExifInterface(context, imageUri, imagePath))
            if (location != null && location.size > 2) {
                attributes["uri"] = imagePath
                var name = imagePath.substring(
                    imagePath.lastIndexOf("."),
                    imagePath.length
                )
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    val file = File(imagePath)
                    val suffix = file.name
                    name = suffix.substring(
                        suffix.lastIndexOf("."),
                        suffix.length
                    )
                    name = PackTools.createUID() + name
                    var targetPath: String =
                        EarthEnvironment.getToursDirPath() + File.separator + uid + File.separator + "res" + File.separator + name
                    copyURIFile(
                        context,
                        imageUri,
                        targetPath
                    )
                    attributes["uri"] = targetPath
                }
                val x = location[1]
                val y = location[0]
                val z = location[2]
                val point =
                    Point(x, y, z, SpatialReference.wgs84())
                val bitmap = getBitmapFromVectorDrawable(
                    context,
                    R.drawable.ic_mark_tour_icon,
                    symbolColor
                )
                val pictureMarkerSymbol: Symbol = createWithImage(BitmapDrawable(bitmap)).also {
                    it.offsetY = 8f
                }
                val graphic = Graphic(point, attributes)
                graphic.symbol = pictureMarkerSymbol
                graphicsList.add(graphic)
                currentGraphic.tourActionEntityList.add(TourItemActionEntity(graphic = graphic).also {action ->
                    action.imageName = name
                })
            }
        }
        val graphicsOverlay = GraphicsOverlay()
        graphicsOverlay.apply {
            graphics.addAll(graphicsList)
        }
        currentGraphic.graphicsOverlay = graphicsOverlay
        currentGraphicBean = currentGraphic
        startTourActionEditing()
        previewFullExtent(currentGraphicBean!!)
    }

    /**
     * Redraws a tour from its action list. Points are taken in list order: picture actions from
     * their graphic, and placemark actions only when the placemark is a Point. The path therefore
     * follows the current order, and any picture graphic missing from the point overlay is put
     * back. Both overlays are then added to the scene view if absent and shown, and every action's
     * graphic and placemark is made visible. Callers run this after each change to the list or the
     * path colour.
     */
    private fun createUpdateSymbol(currentGraphic: GraphicBean) {
        val polyLine = PolylineBuilder(SpatialReference.wgs84())
        for (entity in currentGraphic.tourActionEntityList) {
            if (entity.type == TourItemActionType.PictureItemAction)
                entity.graphic?.let {
                    polyLine.addPoint(it.geometry as Point)
                    currentGraphic
                        .graphicsOverlay?.graphics?.let { list ->
                            if (!list.contains(it)) list.add(it)
                        }
                }
            else if (entity.type == TourItemActionType.PlacemarkItemAction) {
                // A hidden placemark records its visibility here. A shown one keeps the value
                // cached when its action was created, because the loop at the end of this method
                // forces every action visible. clearAllGraphicsOverlay later restores each
                // placemark from this value.
                if (entity.kmlPlacemark?.isVisible == false) entity.cacheVisibility = false
                entity.kmlPlacemark?.apply {
                    if (this.graphicType == KmlGraphicType.Point && this.geometry is Point) {
                        polyLine.addPoint(this.geometry as Point)
                    }
                }
            }
        }
        // An existing line graphic is reused: only its geometry and, for a line symbol, its colour
        // change, while the width stays as it was. An empty or missing line overlay is replaced by
        // a new one with a solid line in pathColor and pathWidth.
        currentGraphic.graphicsOverlayLine?.let {
            if (it.graphics?.isNotEmpty()!!) {
                it.graphics[0].geometry = polyLine.toGeometry()
                val simpleLineSymbol: Symbol? = it.graphics[0].symbol
                if (simpleLineSymbol is LineSymbol) {
                    simpleLineSymbol.color =
                        com.sytenix.Color(Color.parseColor(currentGraphic.pathColor.value))
                }
            } else {
                currentGraphic.graphicsOverlayLine = GraphicsOverlay()
                val simpleLineSymbol = SimpleLineSymbol(
                    SimpleLineSymbolStyle.Solid,
                    com.sytenix.Color(Color.parseColor(currentGraphic.pathColor.value)),
                    currentGraphic.pathWidth.toFloat(),
                )
                currentGraphic.graphicsOverlayLine?.apply {
                    graphics.add(Graphic(polyLine.toGeometry(), simpleLineSymbol))
                }
            }
        } ?: kotlin.run {
            // A tour loaded with no points has no line overlay, so one is made here.
            currentGraphic.graphicsOverlayLine = GraphicsOverlay()
            val simpleLineSymbol = SimpleLineSymbol(
                SimpleLineSymbolStyle.Solid,
                com.sytenix.Color(Color.parseColor(currentGraphic.pathColor.value)),
                currentGraphic.pathWidth.toFloat(),
            )
            currentGraphic.graphicsOverlayLine?.apply {
                graphics.add(Graphic(polyLine.toGeometry(), simpleLineSymbol))
            }
        }
        // contains is checked first, so repeated redraws never add the same overlay to the scene
        // view twice.
        currentGraphic.graphicsOverlay?.let {
            it.isVisible = true
            if (sceneView.graphicsOverlays.contains(it).not())
                sceneView.graphicsOverlays.add(it)
        }
        currentGraphic.graphicsOverlayLine?.let {
            it.isVisible = true
            if (sceneView.graphicsOverlays.contains(it).not())
                sceneView.graphicsOverlays.add(it)
        }
        currentGraphic.tourActionEntityList.forEach {
            it.graphic?.isVisible = true
            it.kmlPlacemark?.isVisible = true
        }
    }

    /**
     * Path colours offered to the user; a chosen entry's value goes to updatePathColor.
     */
    val tourPathColorList = mutableStateListOf(
        TourPathColor("#00000000"),
        TourPathColor("#008DDF"),
        TourPathColor("#FFCB46"),
        TourPathColor("#FF7B59"),
        TourPathColor("#7E45FF"),
        TourPathColor("#BAFD6F"),
        TourPathColor("#FF72AA"),
        TourPathColor("#50E3C2")
    )

    /**
     * Stores the new colour and redraws; with an existing line graphic, only its symbol colour
     * changes.
     */
    fun updatePathColor(colorContent: String) {
        currentGraphicBean?.pathColor?.value = colorContent
        currentGraphicBean?.let {
            createUpdateSymbol(it)
        }
    }

    /**
     * Opens the editor. With an argument, it edits a working copy of that tour and remembers the
     * original in createdGraphicBean. Without one, it edits currentGraphicBean as it is, which
     * must be set. Other tours are hidden first so only this tour's path and points stay on the
     * scene; then the edit UI is shown and the tour redrawn.
     */
    fun startTourActionEditing(currentGraphic: GraphicBean? = null) {
        dismissOthersTour()
        if (currentGraphic != null) {
            currentGraphicBean = null
            createdGraphicBean = currentGraphic
            // The working copy gets a new action list of copied entities and its own path colour, so
            // no edit changes the saved tour until it is saved. The other fields, including the
            // overlays, are assigned straight from the original and are not rebuilt here. The
            // original is kept in createdGraphicBean.
            currentGraphicBean = copyCurrentEntity(currentGraphic)
        }
        (mainViewModelThreadLocal.get() as MainViewModel).tourEditVisibleStage.value = true
        (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value = false
        (mainViewModelThreadLocal.get() as MainViewModel).myToursViewModel?.bottomEditContainerVisibility = true
        createUpdateSymbol(currentGraphicBean!!)
    }

    /**
     * When tourEditingCurrentState is false, the listed tour with the same id is removed from
     * toursList using SameTourIdPredicate; nothing is removed when no id matches. When it is true,
     * only the working copy is dropped and the editing flag reset. currentGraphicBean is cleared
     * in both cases.
     */
    fun onDiscardCurrentTour(currentGraphic: GraphicBean? = null) {
        if (tourEditingCurrentState.not()) {
            val curGraphic = toursList.firstOrNull { it.id == currentGraphic?.id }
            curGraphic?.let { found -> toursList.removeIf { SameTourIdPredicate(found)(it) } }
        } else {
            currentGraphicBean = null
            tourEditingCurrentState = false
        }
        currentGraphicBean = null
    }

    /**
     * Hides the current tour's line and point overlays and hides and deselects its picture
     * graphics; placemarks keep their visibility.
     */
    fun dismissCurrentTourInfo() {
        currentGraphicBean?.apply {
            graphicsOverlayLine?.let { it.isVisible = false }
            graphicsOverlay?.let {
                it.isVisible = false
            }
            tourActionEntityList.let {
                it.forEach { entity ->
                    if (entity.type == TourItemActionType.PictureItemAction) {
                        entity.graphic?.let { graphic ->
                            graphic.isVisible = false
                            graphic.isSelected = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds each action again through the placemark or the graphic constructor, then copies its
     * fields. The placemark, graphic and viewpoint objects are shared with the original, as are
     * both overlays. An action with neither a placemark nor a graphic makes the !! throw.
     */
    private fun copyCurrentEntity(currentGraphic: GraphicBean): GraphicBean =
        GraphicBean(currentGraphic.tourName.value, currentGraphic.id.toString()).apply {
            isCheck = currentGraphic.isCheck
            isVisable = currentGraphic.isVisable
            tourActionEntityList.addAll(currentGraphic.tourActionEntityList.map { a ->
                (a.kmlPlacemark?.let { TourItemActionEntity(a.types, it, a.key) } ?: TourItemActionEntity(a.types, a.graphic!!, a.key)).also {
                    it.type = a.type; it.graphic = a.graphic; it.imageName = a.imageName; it.viewpoint = a.viewpoint
                    it.captio.value = a.captio.value; it.flyToNextTime = a.flyToNextTime; it.viewCurrentTime = a.viewCurrentTime
                    it.isSelect.value = a.isSelect.value; it.cacheVisibility = a.cacheVisibility
                }
            })
            graphicsOverlay = currentGraphic.graphicsOverlay
            color = currentGraphic.color
            pathColor.value = currentGraphic.pathColor.value
            graphicsOverlayLine = currentGraphic.graphicsOverlayLine
            symbolColor = currentGraphic.symbolColor
            tagNum = currentGraphic.tagNum
            pathWidth = currentGraphic.pathWidth
            type = currentGraphic.type

            description.value = currentGraphic.description.value
            modifyDate = currentGraphic.modifyDate
            version = currentGraphic.version
    }

    /**
     * Hides every listed tour's line overlay that is on the scene, hides each action graphic and
     * removes placemark highlights. Point overlays stay attached, and placemark visibility is left
     * alone.
     */
    private fun dismissOthersTour() {
        for (item in toursList) {
            item.apply {
                graphicsOverlayLine?.let {
                    if (sceneView.graphicsOverlays.contains(it)) {
                        it.isVisible = false
                    }
                }
                tourActionEntityList.let {
                    it.forEach { entity ->
                        run {
                            entity.graphic?.let { graphic ->
                                graphic.isVisible = false
                            }
                            entity.kmlPlacemark?.let { placemark ->
                                placemark.isHighlighted = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * removeAt runs before add, so to.index counts in the shortened list: moving A from 0 to 2 in
     * [A, B, C, D] gives [B, C, A, D]. The path is then redrawn in the new order.
     */
    fun moveItem(currentGraphicItem: GraphicBean, from: ItemPosition, to: ItemPosition) {
        currentGraphicItem.let {
            val list = it.tourActionEntityList
            list.add(to.index, list.removeAt(from.index))
            createUpdateSymbol(it)
        }
    }

    /**
     * Drops one action and, for a picture action, removes its graphic from the point overlay. A
     * negative or too large index does nothing.
     */
    fun removeItem(currentGraphicItem: GraphicBean, index: Int) {
        // When the last action goes, the path and the extent are not refreshed.
        if (index >= 0) {
            if (index in 0 until currentGraphicItem.tourActionEntityList.size) {
                currentGraphicItem.tourActionEntityList.getOrNull(index)?.let { entity ->
                    if (entity.type == TourItemActionType.PictureItemAction)
                        currentGraphicItem.graphicsOverlay?.graphics?.also {
                            entity.graphic?.let { graphic ->
                                it.remove(graphic)
                            }
                        }
                    if (index in 0 until currentGraphicItem.tourActionEntityList.size)
                        currentGraphicItem.tourActionEntityList.removeAt(index)
                    if (currentGraphicItem.tourActionEntityList.isNotEmpty()) {
                        if (currentGraphicItem.tourActionEntityList.size > 0) {
                            createUpdateSymbol(currentGraphicItem)
                            previewFullExtent(currentGraphicItem)
                        }
                    }
                }
            }
        }
    }

    /**
     * Created while this view model is constructed, before onCreate collects its flow, and added
     * as an observer of the activity lifecycle. Its media destination is set to Tour.
     */
    private val mediaSelectorViewModel = (createViewModelWithParameter(context, MediaSelectorViewModel { context.activityResultRegistry }) as MediaSelectorViewModel).also {
        context.lifecycle.addObserver(it)
    }.apply {
        mainPageViewState.onMediaDestinationChanged.invoke(MediaDestination.Tour)
    }

    /**
     * Opens the photo picker with maxNum as its limit.
     */
    fun IntentMediaSelector(maxNum: Int = 20) {
        mediaSelectorViewModel.launchSelectorPictures(
            maxNum,
            true
        )
    }

    /**
     * Every loaded tour. getToursList fills it, saveTourEntityToLocal replaces or appends by id,
     * and removeTour and onDiscardCurrentTour remove from it.
     */
    internal val toursList = mutableStateListOf<GraphicBean>()

    /**
     * Returns false when index is past the end or when removal throws, for example with a negative
     * index. An empty list returns true with nothing removed. A removed tour's overlays are
     * emptied and detached from the scene before deleteDir removes its folder and index entry in
     * the background.
     */
    fun removeTour(index: Int): Boolean {
        try {
            if (toursList.any()) {
                if (index >= toursList.size) return false
                toursList.removeAt(index).also { currentGraphic ->
                    currentGraphic.graphicsOverlay?.graphics?.clear()
                    currentGraphic.graphicsOverlayLine?.graphics?.clear()
                    currentGraphic.graphicsOverlay?.let {
                        if (sceneView.graphicsOverlays.contains(it)) {
                            sceneView.graphicsOverlays.remove(it)
                        }
                    }
                    currentGraphic.graphicsOverlayLine?.let {
                        if (sceneView.graphicsOverlays.contains(it)) {
                            sceneView.graphicsOverlays.remove(it)
                        }
                    }
                    currentGraphicBean = null
                    deleteDir(currentGraphic.id)
                }
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * On an IO coroutine, removes the index entries matching SameTourUidPredicate for path and
     * rewrites the index, or writes an empty string when none remain. It then deletes the tour
     * folder. When the index is already empty, nothing is rewritten or deleted.
     */
    fun deleteDir(path: String) {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                val tourItemActionsFileList = getJsonIndexList()
                if (tourItemActionsFileList.any()) {
                    tourItemActionsFileList.removeIf { SameTourUidPredicate(path)(it) }
                    val jsonString = if (tourItemActionsFileList.isNotEmpty()) gson.toJson(tourItemActionsFileList) else null
                    EarthJsonIOUtils.SaveTourActionsIndexJsonFile(jsonString ?: "")
                    FileHelper.deleteFile(EarthEnvironment.getToursDirPath() + File.separator + path + File.separator)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    internal val is2xSpeed = mutableStateOf(false)
    /**
     * playCurrentTour checks isPlaying after its opening preview delay, so a tour paused before
     * then does not start. tourPlayEnd clears both flags.
     */
    internal val isPlaying = mutableStateOf(false)

    /**
     * Loads the tours once per view model; later calls only hide the loading dialog. The list is
     * cleared on the calling thread. An IO coroutine then converts the legacy tour file, builds
     * one tour per index entry from its doc.json, and saves any converted tours in the current
     * format.
     */
    internal fun getToursList() {
        loadingDialogVisible = true
        if (isLoadSuccessful) {
            loadingDialogVisible = false
            return
        }
        toursList.clear()
        viewModelScope.launch(Dispatchers.IO) {
            // tours saved in the old format (version 1.7.1 or older) are converted first
            val json = EarthJsonIOUtils.ReadTourJson()
            if (isNotNullOrEmpty(json)) {
                val jsonObject = JSONObject(json)
                val s = jsonObject.optString("version")
                val v1 = PackTools.Companion.Version(s)
                val v2 = PackTools.Companion.Version("1.7.1")
                if (v1 <= v2) {
                    val tourBean: TourBean = Gson().fromJson(json, TourBean::class.java)
                    // Each legacy tour gets a new id and a folder made by resetDir, and its frame
                    // images are copied into that folder's res directory.
                    for (tour in tourBean.tours) {
                        val tourUid = PackTools.createUID()
                        resetDir(context, tourUid)
                        val graphicsList = mutableStateListOf<Graphic>()
                        val multiPoint = MutablePointCollection(SpatialReference.wgs84())
                        val currentGraphic = GraphicBean(context.getString(R.string.new_tour), CreateTourActionType.PictureAction).apply {
                            id = tourUid
                            modifyDate = createCurrentTimeMillis()
                            version = PackTools.getAppVersionCodeName(context)
                        }
                        for (frame in tour.frames) {
                            val x = frame.geometry!!.x
                            val y = frame.geometry!!.y
                            val z = frame.geometry!!.z
                            val point = Point(x, y, z, SpatialReference(frame.geometry!!.spatialReference!!.wkid))
                            val attributes = mutableMapOf<String, Any>()
                            // A path ending in ageimg loses its extension; any other path keeps
                            // its whole file name, so /a/photo.jpg gives photo.jpg. The name then
                            // gets a unique prefix.
                            val name = if (frame.imagePath!!.endsWith("ageimg")) frame.imagePath!!.substring(frame.imagePath!!.lastIndexOf("/") + 1, frame.imagePath!!.lastIndexOf(".")) else frame.imagePath!!.substring(frame.imagePath!!.lastIndexOf("/") + 1, frame.imagePath!!.length)

                            val imageName = createUID() + name
                            var targetPath: String =
                                EarthEnvironment.getToursDirPath() + File.separator + tourUid + File.separator + "res" + File.separator + imageName
                            copyImage(context, frame.imagePath!!, targetPath)
                            attributes["uri"] = targetPath
                            val bitmap = getBitmapFromVectorDrawable(
                                context,
                                R.drawable.ic_mark_tour_icon,
                                context.getColor(R.color.content_selected)
                            )
                            val pictureMarkerSymbol: Symbol = createWithImage(
                                BitmapDrawable(
                                    bitmap
                                )
                            ).also { it.offsetY = 8f }
                            val graphic = Graphic(point, attributes)
                            graphic.symbol = pictureMarkerSymbol
                            graphicsList.add(graphic)
                            multiPoint.add(graphic.geometry as Point)
                            currentGraphic.tourActionEntityList.add(TourItemActionEntity(graphic = graphic).also { action ->
                                action.imageName = imageName
                            })
                        }
                        val simpleLineSymbol = SimpleLineSymbol(
                            SimpleLineSymbolStyle.Solid,
                            com.sytenix.Color(Color.parseColor(currentGraphic.pathColor.value)),
                            currentGraphic.pathWidth.toFloat()
                        )
                        // Densifying adds vertices so that no segment is longer than 100 km along
                        // a rhumb line; a 250 km leg is split into at least three pieces. A null
                        // result makes the cast throw.
                        val polyLine = GeometryEngine.densifyGeodeticOrNull(
                            Polyline(multiPoint),
                            100.0,
                            LinearUnit.kilometers,
                            GeodeticCurveType.Loxodrome
                        ) as Polyline
                        val simpleLineSymbolGraphic = Graphic(polyLine, simpleLineSymbol)
                        currentGraphic.graphicsOverlayLine = GraphicsOverlay().also {
                            it.graphics.add(simpleLineSymbolGraphic)
                        }
                        currentGraphic.graphicsOverlay = GraphicsOverlay().also { it.graphics.addAll(graphicsList) }
                        toursList.add(currentGraphic)
                    }
                    isLoadSuccessful = true
                }
            }

            // Only the tours converted from the old format are listed yet.
            val convertedTours = toursList.toList()
            val tourItemActionsFileList = getJsonIndexList()
            for (tourItemActionsFile in tourItemActionsFileList) {
                // tourFilePath holds the tour's folder name, which is the id written by resetDir.
                val doc = tourItemActionsFile.tourFilePath
                val json = EarthJsonIOUtils.ReadTourActionsDocJsonFile(doc)
                if (isNotNullOrEmpty(json)) {
                    val tourEntity: TourEntity = gson.fromJson(json, TourEntity::class.java)
                    val currentGraphic = GraphicBean(tourEntity.name.toString(),tourEntity.id).apply {
                        version = PackTools.getAppVersionCodeName(context)
                        description.value = tourEntity.description.toString()
                        tourName.value = tourEntity.name.toString()
                        tourEntity.path?.let {
                            pathWidth = it.width
                            pathColor.value = it.color
                        }
                        modifyDate = tourEntity.modifyDate
                    }
                    val multiPoint = MutablePointCollection(SpatialReference.wgs84())
                    val graphicsList = mutableStateListOf<Graphic>()
                    for (actions in tourEntity.actions) {
                        // A placemark action is kept only when its source id still names a Point
                        // placemark at the top level of the drawings document; otherwise it is
                        // dropped.
                        if (equalsIgnoreCase(actions.type, "placemark")) {
                            if (actions.source != null && actions.source?.id?.length!! > 0) {
                                (findPlacemarkById(actions.source?.id!!) as? KmlPlacemark)?.also {
                                    if (it.graphicType == KmlGraphicType.Point) {
                                        TourItemActionEntity(kmlPlacemark = it, id = actions.id).also { action ->
                                            if (actions.viewpoint.length > 0) {
                                                action.viewpoint = Viewpoint.fromJsonOrNull(actions.viewpoint)
                                            }
                                            action.captio.value = "" + actions.caption?.text
                                            action.viewCurrentTime = actions.viewCurrentTime
                                            action.flyToNextTime = actions.flyToNextTime
                                            // Visibility is cached here before createUpdateSymbol
                                            // later forces the placemark visible.
                                            action.cacheVisibility = it.isVisible
                                        }.let { item ->
                                            multiPoint.add(it.geometry as Point)
                                            currentGraphic.tourActionEntityList.add(item)
                                        }
                                    }
                                }
                            }
                        } else {
                            // A picture action's stored geometry must parse to a Point, or the
                            // cast throws.
                            val point = Geometry.fromJsonOrNull(actions.geometry) as Point
                            val attributes = mutableMapOf<String, Any>()
                            // saveTourEntityToLocal stores imagePath as /res/<name>, so this
                            // rebuilds <tours dir>/<id>/res/<name>.
                            attributes["uri"] = EarthEnvironment.getToursDirPath() + File.separator + doc + actions.imagePath
                            val bitmap = getBitmapFromVectorDrawable(
                                context,
                                R.drawable.ic_mark_tour_icon,
                                context.getColor(R.color.content_selected)
                            )
                            val pictureMarkerSymbol = createWithImage(BitmapDrawable(bitmap)).also { it.offsetY = 8f }
                            val graphic = Graphic(point, attributes)
                            graphic.symbol = pictureMarkerSymbol
                            pictureMarkerSymbol.offsetY = 8f
                            graphicsList.add(graphic)
                            multiPoint.add(point)
                            currentGraphic.tourActionEntityList.add(TourItemActionEntity(graphic = graphic).also { action ->
                                action.captio.value = actions.caption?.text.toString()
                                action.viewCurrentTime = actions.viewCurrentTime
                                action.flyToNextTime = actions.flyToNextTime
                                if (actions.viewpoint.length > 0) action.viewpoint = Viewpoint.fromJsonOrNull(actions.viewpoint)
                            })
                        }
                    }
                    // A tour with no points keeps graphicsOverlayLine null; createUpdateSymbol
                    // makes one when the tour is first edited.
                    if (multiPoint.isEmpty().not()) {
                        val simpleLineSymbol = SimpleLineSymbol(
                            SimpleLineSymbolStyle.Solid,
                            com.sytenix.Color(Color.parseColor(currentGraphic.pathColor.value)),
                            (currentGraphic.pathWidth.toFloat())
                        )
                        val polyLine = GeometryEngine.densifyGeodeticOrNull(
                            Polyline(multiPoint),
                            100.0,
                            LinearUnit.kilometers,
                            GeodeticCurveType.Loxodrome
                        ) as Polyline
                        val simpleLineSymbolGraphic = Graphic(polyLine, simpleLineSymbol)
                        currentGraphic.graphicsOverlayLine = GraphicsOverlay().also {
                            it.graphics.add(simpleLineSymbolGraphic)
                        }
                    }
                    // Placemark-only tours get no point overlay.
                    if (graphicsList.isEmpty().not()) {
                        currentGraphic.graphicsOverlay = GraphicsOverlay().also { it.graphics.addAll(graphicsList) }
                    }
                    toursList.add(currentGraphic)
                }
            }
            // The converted tours are stored in the current format (resetDir made their folders and
            // index entries) and the old file is emptied, so a later load lists them from the index
            // instead of converting them again.
            if (convertedTours.any()) {
                convertedTours.forEach { saveTourEntityToLocal(context, it) }
                EarthJsonIOUtils.SaveTourJson("")
            }
            isLoadSuccessful = true
            loadingDialogVisible = false
        }
    }

    /**
     * Returns a new empty list when the index file is empty. Callers change the returned list and
     * write it back.
     */
    private fun getJsonIndexList(): ArrayList<TourIndexEntity>  {
        val json = EarthJsonIOUtils.ReadTourActionsIndexJsonFile()
        return if (isNotNullOrEmpty(json)) {
            val type = object : TypeToken<ArrayList<TourIndexEntity>>() {}.type
            gson.fromJson(json, type)
        }else ArrayList()
    }

    /**
     * Makes <tours dir>/<uid>/ and its res subfolder when they are missing. It then adds uid to
     * the index with the app version unless an entry already has it, so calling it twice for one
     * uid leaves one entry.
     */
    private fun resetDir(context: Context, uid: String) {
        var filePath: String = EarthEnvironment.getToursDirPath() + File.separator + uid + File.separator
        if (!fileExists(filePath)) {
            makeDirFile(filePath)
        }
        filePath = filePath + File.separator + "res" + File.separator
        if (!fileExists(filePath)) {
            makeDirFile(filePath)
        }
        val tourItemActionsFileList = getJsonIndexList()
        if (tourItemActionsFileList.any {it.tourFilePath == uid}) return
        val entity = TourIndexEntity(PackTools.getAppVersionCodeName(context), uid)
        tourItemActionsFileList.add(entity)
        EarthJsonIOUtils.SaveTourActionsIndexJsonFile(gson.toJson(tourItemActionsFileList))
    }

    /**
     * Copies a legacy image to its place in the tour's res folder.
     */
    private fun copyImage(context: Context, olderPath: String, targetPath: String) {
        copyFile(olderPath, targetPath)
    }

    /**
     * Saves one tour. It replaces the listed tour with the same id or appends it, and makes the
     * folder and index entry when doc.json does not exist yet. Each action is mapped to the stored
     * form and written through saveTourEntityToLocal(tourItem, tour) on an IO coroutine. Picture
     * actions keep a relative image path and point JSON; placemark actions keep the placemark id
     * as their source.
     */
    fun saveTourEntityToLocal(context: Context, tourItem: GraphicBean) {
        val findIndex = toursList.indexOfFirst { it.id == tourItem.id }
        if (findIndex != -1) toursList[findIndex] = tourItem else toursList.add(tourItem)

        val s =
            EarthEnvironment.getToursDirPath() + File.separator + tourItem.id + File.separator + "doc.json"
        if (!fileExists(s)) {
            resetDir(context, tourItem.id)
        }
        val tour = TourEntity().apply {
            version = PackTools.getAppVersionCodeName(context)
            name = tourItem.tourName.value.toString()
            id = tourItem.id
            modifyDate = tourItem.modifyDate
            description = tourItem.description.value.toString()
            path = TourEntity.Path().apply {
                width = tourItem.pathWidth
                color = tourItem.pathColor.value
            }
        }
        for (item in tourItem.tourActionEntityList) {
            val actions = TourEntity.Actions().apply {
                this.caption = TourEntity.Actions.Caption().apply {
                    text = item.captio.value.toString()
                }
                this.type = item.types
                if (isNotNullOrEmpty(item.viewpoint.toString()))
                    // A null viewpoint is skipped here, and the stored field keeps its default.
                    item.viewpoint?.let {
                        this.viewpoint = it.toJson()
                    }

                this.id = item.key.toString()
                this.symbol = TourEntity.Actions.Symbol().apply {color = tourItem.symbolColor }
                flyToNextTime = item.flyToNextTime
                viewCurrentTime = item.viewCurrentTime
            }
            if (item.type == TourItemActionType.PictureItemAction) {
                actions.apply {
                    // Relative to the tour folder; getToursList joins it back onto the tours
                    // directory and the tour id.
                    imagePath = File.separator + "res" + File.separator + item.imageName
                    geometry = (item.graphic!!.geometry as Point).toJson().toString()
                }
                tour.actions.add(actions)
            } else {
                // A placemark that is not a Point is still written, without a source, so
                // getToursList drops it on the next load.
                item.kmlPlacemark?.let {
                    if (it.graphicType == KmlGraphicType.Point) {
                        actions.apply {
                            source = TourEntity.Actions.Source().apply {
                                id = it.id.toString()
                                href = "/mydrawings.kmz"
                            }
                            geometry = (it.geometry as Point).toJson()
                        }
                    }
                }
                tour.actions.add(actions)
            }
        }
        viewModelScope.launch(Dispatchers.IO) { saveTourEntityToLocal(tourItem, tour) }
    }

    /**
     * Re-saves every listed tour; each call puts the tour back into its own slot.
     */
    fun saveTourListToLocal(context: ComponentActivity) = toursList.forEach { saveTourEntityToLocal(context, it) }

    /**
     * The image comes from the first action only. The result is null for an empty tour or one that
     * starts with a placemark, and otherwise a file Uri from that picture's uri attribute.
     */
    internal fun getImageUri(currentGraphicItem: GraphicBean): Uri? =
        if (currentGraphicItem.tourActionEntityList.any())
            if (currentGraphicItem.tourActionEntityList[0].type == TourItemActionType.PlacemarkItemAction) null
            else File("" + currentGraphicItem.tourActionEntityList[0].graphic?.attributes?.get("uri" )).toUri()
        else null


    /**
     * Hides the play view. For every listed tour, it empties both overlays, detaches them from the
     * scene and restores each placemark's visibility from cacheVisibility.
     */
    fun clearAllGraphicsOverlay() {
        (mainViewModelThreadLocal.get() as MainViewModel).initTourPlayView().visibility = View.GONE
        toursList.forEach { item ->
            item.graphicsOverlay?.graphics?.clear()
            item.graphicsOverlayLine?.graphics?.clear()
            item.graphicsOverlay?.let {
                if (sceneView.graphicsOverlays.contains(it)) {
                    sceneView.graphicsOverlays.remove(it)
                }
            }
            item.graphicsOverlayLine?.let {
                if (sceneView.graphicsOverlays.contains(it)) {
                    sceneView.graphicsOverlays.remove(it)
                }
            }
            item.tourActionEntityList.let {
                it.forEach { entity ->
                    entity.kmlPlacemark?.let { placemark ->
                        placemark.isVisible = entity.cacheVisibility
                    }
                }
            }
        }
    }

    /**
     * Shows the play view and flies to one action of currentGraphicBean. The camera is placed at
     * the action's point through createTourPointWithZValue, keeps the scene's current heading, and
     * uses a pitch and roll of 0. A negative index returns at once; an index past the end or a
     * missing current tour throws.
     */
    fun playBySingleItem(index: Int) {
        if (index < 0) return
        with(mainViewModelThreadLocal.get() as MainViewModel) {
            this.initTourPlayView().also { playView ->
                tourPlayVisible.value = true
                playView.visibility = View.VISIBLE
                SceneViewManager.getInstance().sceneView!!.also { sceneView ->
                    val currentViewpointCamera = sceneView.currentViewpointCamera
                    val action = currentGraphicBean!!.tourActionEntityList[index]
                    val camera = if (action.type == TourItemActionType.PlacemarkItemAction) {
                        action.kmlPlacemark?.isVisible = true
                        Camera(
                            createTourPointWithZValue(action.kmlPlacemark?.geometry as Point),
                            currentViewpointCamera.heading,
                            0.0,
                            0.0
                        )
                    } else {
                        Camera(
                            createTourPointWithZValue(action.graphic?.geometry as Point),
                            currentViewpointCamera.heading,
                            0.0,
                            0.0
                        )
                    }
                    playView.playSingleByCamera(camera, action, this@MyToursViewModel.sceneView)
                }
            }
        }
    }

    /**
     * Clears the tour play flag and closes the shown image; the play view itself stays visible.
     */
    fun stopBySingleItem() {
        (mainViewModelThreadLocal.get() as MainViewModel).apply {
            tourPlayVisible.value = false
            this.initTourPlayView().apply {
                visibility = View.VISIBLE
                closeTourImage()
            }
        }
    }


    /**
     * Set by playCurrentTour and read by tourPlayEnd to choose where to go when play ends.
     */
    var playType = mutableStateOf(PlayType.PlayWithController)

    /**
     * Caption of the action being played, set by the play view callbacks and cleared on start, end
     * and remake.
     */
    val captioContentState = mutableStateOf("")

    /**
     * Plays a tour from its first action. The play view is set up with the actions and a callback
     * that mirrors captions and handles the end of play, and the mode then sets the UI flags. The
     * camera first shows the whole tour, and 2.5 s later playback starts only if isPlaying is
     * still true. Record mode leaves timespan at whatever value the play view already has.
     */
    internal fun playCurrentTour(
        activity: ComponentActivity,
        currentItem: GraphicBean,
        type: PlayType = PlayType.PlayWithController
    ) {
        currentGraphicBean = currentItem
        val playView = (mainViewModelThreadLocal.get() as MainViewModel).initTourPlayView().apply { init(0, currentItem.tourActionEntityList, this@MyToursViewModel.sceneView) }
        playView.setTourPlayCallback(object : TourPlayView.TourPlayCallback {
            override fun onStart() {
                captioContentState.value = ""
            }

            // After the last action, the whole tour is shown again, then playCurrentTourOnEnd runs
            // on the main thread.
            override fun onEnd() {
                captioContentState.value = ""
                isPreviewingFullExtentState = false
                previewFullExtent(currentGraphicBean!!)
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    playCurrentTourOnEnd()
                }
            }

            override fun onRemake() {
                captioContentState.value = ""
            }

            override fun onItem(item: TourItemActionEntity) {
                captioContentState.value = item.captio.value
            }
        })

        this@MyToursViewModel.playType.value = type
        with(mainViewModelThreadLocal.get() as MainViewModel) {
            mainContentVisible.value = false
            tourPlayVisible.value = true
            tourPlay()
            when (this@MyToursViewModel.playType.value) {
                PlayType.PlayWithController -> {
                    playView.timespan = 5f
                    isPlaying.value = true
                    is2xSpeed.value = false
                    playTourControllerScreenVisibility = true
                    bottomInfoIndependentVisible.value = true
                }
                PlayType.PlayByEditor -> {
                    this.tourEditVisibleStage.value = false
                    this.mainContentVisible.value = false
                    playView.timespan = 5f
                    isPlaying.value = true
                    is2xSpeed.value = false
                    playTourControllerScreenVisibility = true
                    bottomInfoIndependentVisible.value = true
                }
                PlayType.PlayByRecord -> {
                    // Record mode attaches a HomePageViewModel, shows its breathing indicator and
                    // hides the countdown shown since the capture permission was granted.
                    val homePageViewModel = createViewModelWithParameter(activity, HomePageViewModel(activity, PlayCurrentTourRegistry(activity))) as HomePageViewModel
                    activity.lifecycle.addObserver(homePageViewModel)
                    // UI set
                    this.recordTourInitState = true
                    homePageViewModel.recordBreathingVisible = true
                    homePageViewModel.tourVideoCountDownVisible = false
                    playTourControllerScreenVisibility = true
                    bottomInfoIndependentVisible.value = false
                    isPlaying.value = true
                }
            }
        }
        isPreviewingFullExtentState = true
        previewFullExtent(currentGraphicBean!!)
        viewModelScope.launch(Dispatchers.Main.immediate) {
            delay(2500)
            isPreviewingFullExtentState = false
            if (isPlaying.value) {
                playView.playTourByLine()
            }
        }
    }

    /**
     * Zooms to every action's geometry, in list order, on a background coroutine. An action
     * missing its placemark geometry or graphic geometry makes the !! throw.
     */
    fun previewFullExtent(currentGraphic: GraphicBean) {
        val geometries = currentGraphic.tourActionEntityList.map { if (it.type == TourItemActionType.PlacemarkItemAction) it.kmlPlacemark?.geometry!! else it.graphic?.geometry!! }
        viewModelScope.launch(Dispatchers.Default) { geometries.previewFullExtent() }
    }

    /**
     * What happens depends on playType. Editor mode returns to the editor, record mode stops
     * recording and hands the video to sharing, and controller mode reopens the tours list. Main
     * content is first shown, then hidden again for editor mode. Playing and speed flags and all
     * record indicators are reset afterwards in every mode.
     */
    fun tourPlayEnd() {
        with(mainViewModelThreadLocal.get() as MainViewModel) {
            mainContentVisible.value = true
            tourPlayVisible.value = false
            playTourControllerScreenVisibility = false
            val activity = this.activity
            if (playType.value == PlayType.PlayByEditor) {
                mainContentVisible.value = false
                tourEditVisibleStage.value = true
            } else if (playType.value == PlayType.PlayByRecord) {
                stopRecording(activity!!)
            } else if (playType.value == PlayType.PlayWithController) openActivity(context, MyToursActivity::class.java)
            isPlaying.value = false
            is2xSpeed.value = false
            val homePageViewModel = createViewModelWithParameter(activity!!, HomePageViewModel(activity, TourPlayEndRegistry(activity))) as HomePageViewModel
            activity.apply { lifecycle.addObserver(homePageViewModel) }
            homePageViewModel.recordBreathingVisible = false
            homePageViewModel.esriWaterMarkVisible = false
            homePageViewModel.tourVideoCountDownVisible = false
            recordTourInitState = false
        }
    }

    /**
     * State of the export menu and the upload popup; showUploadPopup resets the upload fields each
     * time it opens.
     */
    internal val exportMenuVisible = mutableStateOf(false)
    internal val uploadPopupVisible = mutableStateOf(false)
    internal val editUploadFileTitlePopupVisible = mutableStateOf(false)
    internal val uploadFileTitle = mutableStateOf("")
    internal val uploadSummary = mutableStateOf("")
    internal val uploadDescription = mutableStateOf("")
    internal val isHighlightTitle = mutableStateOf(false)
    internal val isUploading = mutableStateOf(false)

    /**
     * Sets the shared line symbol's width to 8, adds both overlays to the scene if absent, and
     * returns the point graphics. Both overlays must exist and the line overlay must hold a
     * graphic, or it throws.
     */
    private fun createTourLine(currentGraphic: GraphicBean): MutableList<Graphic> {
        val graphicsOverlay = currentGraphic.graphicsOverlay
        val line = currentGraphic.graphicsOverlayLine!!
        val sms = line.graphics[0].symbol as SimpleLineSymbol
        sms.width = 8f
        graphicsOverlay?.let {
            it.isVisible = true
            if (sceneView.graphicsOverlays.contains(it).not())
                sceneView.graphicsOverlays.add(it)
        }
        line.also {
            it.isVisible = true
            if (sceneView.graphicsOverlays.contains(it).not())
                sceneView.graphicsOverlays.add(it)
        }
        return graphicsOverlay!!.graphics
    }

    /**
     * Remembers the tour so that sharing or uploading from the menu exports it.
     */
    internal fun showExportMenu(currentGraphic: GraphicBean) {
        exportGraphicBean = currentGraphic
        exportMenuVisible.value = true
    }

    /**
     * Does nothing without an export tour. Otherwise it hides the menu and exports under a new
     * time-stamped name, and ShareKmzSaveStatusListener gets the result.
     */
    internal fun shareKmzFile() {
        if (exportGraphicBean == null) return
        viewModelScope.launch(Dispatchers.Main) {
            exportMenuVisible.value = false
            exportAsKmz(exportGraphicBean!!, toursKmzName, ShareKmzSaveStatusListener(this@MyToursViewModel))
        }
    }


    /**
     * Only a signed-in portal user gets the popup. The title defaults to a time-stamped name, and
     * the other fields are cleared.
     */
    internal fun showUploadPopup() {
        if (!portalViewModel.isPortalSignIn.value) {
            showAlert(context,context.getString(R.string.not_sign_in_to_upload))
            return
        }
        exportMenuVisible.value = false
        uploadFileTitle.value = tourKmzNameWithoutSuffix
        isHighlightTitle.value = false
        isUploading.value = false
        uploadSummary.value = ""
        uploadDescription.value = ""
        uploadPopupVisible.value = true
    }

    internal fun uploadToPortal(context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            isUploading.value = true
            // The file name is read once, so the export and the upload listener use the same name;
            // each read of toursKmzName builds a new one from the clock. The thumbnail is encoded
            // before the export starts, and exportGraphicBean must be set.
            val fileName = toursKmzName
            exportAsKmz(exportGraphicBean!!, fileName, UploadSaveStatusListener(this@MyToursViewModel, context, fileName, BitmapHelper.bitmapToBytes(uploadThumbnail), arrayOf("ArcGISEarth")))
        }
    }

    /**
     * Decodes the first picture of the export tour when it has one; otherwise uses a default map
     * background from resources.
     */
    internal val uploadThumbnail: Bitmap
        get() = if (exportGraphicBean != null && getImageUri(exportGraphicBean!!) != null) BitmapFactory.decodeFile(getImageUri(exportGraphicBean!!)!!.path) else BitmapFactory.decodeResource(context.resources, R.mipmap.my_tour_item_map_bg)

    /**
     * Its sign-in state gates showUploadPopup, and UploadSaveStatusListener uploads through it.
     */
    val portalViewModel: PortalViewModel = createViewModel(this, PortalViewModel::class.java) as PortalViewModel

    /**
     * Runs the export on the Default dispatcher and suspends the caller until it finishes.
     */
    private suspend fun exportAsKmz(
        currentGraphic: GraphicBean,
        fileName: String,
        onSaveStatusListener: OnSaveStatusListener
    ) {
        withContext(Dispatchers.Default) {
            exportAsKmzBody(currentGraphic, fileName, onSaveStatusListener)
        }
    }

    /**
     * A fixed prefix plus the current time to the millisecond, computed anew on every read.
     */
    private val tourKmzNameWithoutSuffix: String get() = "ArcGISEarth_Tours_" + timeFormat(System.currentTimeMillis(), "yyyyMMddHHmmssSSS")

    private val toursKmzName: String get() = "$tourKmzNameWithoutSuffix.kmz"

    /**
     * Saves the KML document to filePath. On success, it adds each picture to the zip under files,
     * using the path as given when that file exists and otherwise resolving it under the media
     * path; onSuccess follows the last picture. A failed save calls onFailure instead.
     */
    internal suspend fun createSharedKmz(kmlDocument: KmlDocument, pictureList: List<String>, filePath: String, onSaveStatusListener: OnSaveStatusListener) {
        kmlDocument.saveAs(filePath).also {
            if (it.isSuccess) {
                pictureList.forEach { path ->
                    val file: File = if (File(path).exists()) {
                        File(path)
                    } else {
                        File(EarthEnvironment.getMediaPath() + path)
                    }
                    addFileToExistedZip(filePath, file, "files")
                }
                onSaveStatusListener.onSuccess(filePath)
            }
            if (it.exceptionOrNull() != null) onSaveStatusListener.onFailure()
        }
    }



}
