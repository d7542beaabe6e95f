/*
 * Holds the Compose state for drawing points, polylines and polygons on the shared scene view, and
 * routes each user action to the point, polyline or polygon repository. `drawingType` is the
 * switch for that routing. The tool methods set it, `identifyItem` sets it from a tapped
 * placemark's geometry, and `exit` sets it back to None. A placemark's text and picture names are
 * kept as JSON in its description, and its style info as JSON in its snippet; edits write back and
 * call `save`, which persists `MyDrawingsRepository` on the IO dispatcher. Bottom-sheet scrolling
 * stays inert until `initBottomSheetScaffoldState` is called, and construction needs an activity
 * context for the media picker.
 */
package com.esri.earth.drawing

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.animation.LinearInterpolator
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.SceneView
import com.esri.earth.androidview.palette.PaletteHelper
import com.esri.earth.androidview.palette.PaletteView
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkDescription
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.drawing.repository.DrawingPointRepository
import com.esri.earth.drawing.repository.DrawingPolygonRepository
import com.esri.earth.drawing.repository.DrawingPolylineRepository
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.drawing.ui.BottomMenuBean
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.tour.entity.MediaDestination
import com.esri.earth.tour.viewmodel.MediaSelectorViewModel
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.geometryeditor.EarthSketchEditor
import com.esri.toolkit.utils.geometryeditor.EarthSketchGeometryType
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import com.esri.toolkit.widget.mediapicker.MediaResource
import com.google.gson.Gson
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The context must be a ComponentActivity, because `init` calls `initMediaSelectorViewModel`,
 * which casts it; any other Context throws ClassCastException during construction.
 */
class DrawingsViewModel(private val context: Context) : BaseViewModel() {
    /**
     * Cap on attached pictures; `selectPicture` asks the picker only for the slots still free
     * under this limit.
     */
    private val MAX_PICTURES_NUM = 3
    /**
     * One Gson instance is shared for reading and writing the description and snippet JSON of
     * placemarks.
     */
    private val gson = Gson()

    /**
     * Dispatch key for add, undo, finish, style and palette calls; None means no tool is active,
     * and those calls then do nothing.
     */
    internal val drawingType = mutableStateOf(EarthSketchGeometryType.None)
    internal val showIdentifyResult = mutableStateOf(false)
    /**
     * Holds only the KmlPlacemark hits of the latest identify; other GeoElement kinds are filtered
     * out.
     */
    internal val identifyResultList = mutableStateListOf<KmlPlacemark>()
    internal val bottomMenuList = mutableStateListOf<BottomMenuBean>()

    internal val dropImgVisible = mutableStateOf(false)
    internal val dropMargin = mutableStateOf(PackTools.getDimen(context, R.dimen.dp_67))
    /**
     * `identifyList` acts only while this is true; it turns false when a multi-hit list or the
     * palette is shown, and `resetView` or `exitEditor` turn it back on.
     */
    internal val isAddingMode = mutableStateOf(true)
    internal val titleString = mutableStateOf("")
    internal val showDeleteButton = mutableStateOf(false)
    internal val showDeletePointPopup = mutableStateOf(false)
    internal val canFinish = mutableStateOf(false)
    internal val canUndo = mutableStateOf(false)
    internal val isAddPoint = mutableStateOf(true)
    /**
     * Plain field, not state: `dragAnimate` reads it to choose which way an unforced drag snaps.
     */
    internal var isDragDown = true
    /**
     * Drawer height in pixels; `init` starts it at MIDDLE_HEIGHT and `dragAnimate` animates it.
     */
    internal val currentHeight = mutableStateOf(0.0f)
    internal val showEditorDrawer = mutableStateOf(false) //show drawer or not
    internal val editNameString = mutableStateOf(context.getString(R.string.untitled_point))
    /**
     * Screen position converted to a base-surface point on every viewpoint change; it stays 0.0
     * until the UI writes it.
     */
    internal val screenCenterPointX = mutableStateOf(0.0)
    internal val screenCenterPointY = mutableStateOf(0.0)
    internal val infoDescrptionString = mutableStateOf("")
    /**
     * Stores bare file names, not paths; `removePicture` rebuilds each path by prefixing
     * `EarthEnvironment.getMediaPath()`.
     */
    internal val attachedPictureList = mutableStateListOf<String>()
    internal val showPreviewDescription = mutableStateOf(false)

    internal val showPointStyleMenu = mutableStateOf(false)
    internal val showPolylineStyleMenu = mutableStateOf(false)
    internal val showPolygonStyleMenu = mutableStateOf(false)

    internal val styleMenuSelectedIndex = mutableStateOf(0)

    /**
     * These defaults use symbol list indices 0, 3 and 4; `resetStyleValue` restores the same
     * indices, so change both together.
     */
    internal val pointIconName = mutableStateOf(MyDrawingsRepository.symbolIconNameList[0])
    internal val pointIconSelectedIndex = mutableStateOf(0)
    internal val pointColorString = mutableStateOf(MyDrawingsRepository.symbolColorList[0])
    internal val pointColorSelectedIndex = mutableStateOf(0)
    internal val pointSize = mutableStateOf(23)
    internal val pointEditEnable = mutableStateOf(true)

    internal val polylineColorString = mutableStateOf(MyDrawingsRepository.symbolColorList[3])
    internal val polylineColorSelectedIndex = mutableStateOf(3)
    internal val polylineWidth = mutableStateOf(2)

    internal val polygonFillColorString = mutableStateOf(MyDrawingsRepository.symbolColorList[4])
    internal val polygonFillColorSelectedIndex = mutableStateOf(4)
    internal val polygonOutlineColorString = mutableStateOf(MyDrawingsRepository.symbolColorList[3])
    internal val polygonOutlineColorSelectedIndex = mutableStateOf(3)
    internal val polygonOutlineWidth = mutableStateOf(2)

    /**
     * Selects which polygon color `showPaletteMenu` loads into the palette and edits.
     */
    internal val polygonColorType = mutableStateOf(PolygonColorType.FillColor) //0 for FillColor; 1 for OutlineColor
    internal val paletteVisible = mutableStateOf(false)
    /**
     * Palette defaults, mirrored in `resetStyleValue`.
     */
    internal val paletteColorString = mutableStateOf("#000000")
    internal val paletteAlpha = mutableStateOf(0)
    internal val pickedARGBString = mutableStateOf("#ff000000")

    /**
     * Taken from the SceneViewManager singleton once, at construction; `editor` and the viewpoint
     * listener are bound to this instance.
     */
    internal var sceneView: SceneView = SceneViewManager.getInstance().sceneView //current SceneView
    private var scaffoldScope: CoroutineScope? = null
    /**
     * Stays null until `initBottomSheetScaffoldState`; `scrollAnimate` returns early while it is
     * null.
     */
    internal var scaffoldState: BottomSheetScaffoldState? = null

    internal var mediaSelectorViewModel: MediaSelectorViewModel? = null //attach picture
    /**
     * Set by `identifyItem`; cleared by `confirmDelete` and `exit`. `delete`, `updateTitle` and
     * `updateDescription` act on it.
     */
    internal var currentPlacemark: KmlPlacemark? = null //current selected or editing placemark

    internal var paletteView: PaletteView? = null //pick color view
    internal var editor: EarthSketchEditor//drawing editor
    /**
     * Drawer snap heights in pixels, filled from dimension resources in `init`.
     */
    internal var MAX_HEIGHT = 0f
    internal var MIDDLE_HEIGHT = 0f
    internal var MIN_HEIGHT = 0f

    enum class PolygonColorType {
        FillColor, OutlineColor
    }

    init {
        // Each repository gets the context before any menu action or identify call can reach it.
        DrawingPointRepository.init(context)
        DrawingPolylineRepository.init(context)
        DrawingPolygonRepository.init(context)

        editor = EarthSketchEditor.getInstance(context, sceneView)

        titleString.value = context.getString(R.string.draw)
        // The order of these three entries fixes the indices 0, 1 and 2 that the draw methods and
        // `exitEditor` pass to `setBottomListSelectedPosition`.
        bottomMenuList.clear()
        bottomMenuList.add(
            BottomMenuBean(
                R.drawable.ic_drawpoint_icon_s,
                R.drawable.ic_drawpoint_icon_n,
                context.getString(R.string.point),
                true
            ) { //point
                drawPoint()
            })
        bottomMenuList.add(
            BottomMenuBean(
                R.drawable.ic_drawline_icon_s,
                R.drawable.ic_drawline_icon_n,
                context.getString(R.string.line),
                false
            ) { //line
                drawPolyline()
            })
        bottomMenuList.add(
            BottomMenuBean(
                R.drawable.ic_drawpolygon_icon_s,
                R.drawable.ic_drawpolygon_icon_n,
                context.getString(R.string.polygon),
                false
            ) { //polygon
                drawPolygon()
            })

        MAX_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_608).toFloat() //max drawer height
        MIDDLE_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_268).toFloat()
        MIN_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_100).toFloat()
        currentHeight.value = MIDDLE_HEIGHT //current drawer height

        initMediaSelectorViewModel()

        //listener for viewpoint changed
        viewModelScope.launch(Dispatchers.Main) {
            // `collectLatest` drops unfinished work for an older viewpoint. Updates are skipped
            // unless the MainViewModel in `mainViewModelThreadLocal` shows the draw pointer, which
            // `exit` turns off.
            sceneView.viewpointChanged.collectLatest {
                if (!(mainViewModelThreadLocal.get() as MainViewModel).drawPointVisible.value) return@collectLatest

                // A null base-surface result skips this viewpoint without any update.
                val baseSurfacePoint =
                    sceneView.screenToBaseSurface(DoubleXY(screenCenterPointX.value, screenCenterPointY.value))
                baseSurfacePoint?.let {
                    // The point is rebuilt from x, y and the spatial reference only, so no z value
                    // is passed on.
                    val point = Point(it.x, it.y, it.spatialReference)
                    // Only polyline and polygon modes follow the view center; point mode ignores
                    // viewpoint changes.
                    if (drawingType.value == EarthSketchGeometryType.Polyline) {
                        DrawingPolylineRepository.viewpointChangedListener(point)
                    }
                    if (drawingType.value == EarthSketchGeometryType.Polygon) {
                        DrawingPolygonRepository.viewpointChangedListener(point)
                    }
                }
            }
        }
    }


    /**
     * No-op when point mode is already active. Otherwise it cancels the editor, exits the other
     * two repositories, resets the point size to 23 and selects menu entry 0; the other point
     * style values stay as they were.
     */
    private fun drawPoint() {
        if (drawingType.value == EarthSketchGeometryType.Point) return
        editor.cancel()
        DrawingPolylineRepository.exit()
        DrawingPolygonRepository.exit()

        setBottomListSelectedPosition(0)
        styleMenuSelectedIndex.value = 0 //default select the first menu on style menu
        pointSize.value = 23
        drawingType.value = EarthSketchGeometryType.Point
        titleString.value = context.getString(R.string.draw)
        isAddingMode.value = true
    }

    //draw polyline graphic using implement DrawingPolylineRepository
    private fun drawPolyline() {
        // Exits only the polygon repository before switching; the polyline width goes back to 2.
        if (drawingType.value == EarthSketchGeometryType.Polyline) return
        editor.cancel()
        DrawingPolygonRepository.exit()

        setBottomListSelectedPosition(1)
        styleMenuSelectedIndex.value = 0 //default select the first menu on style menu
        polylineWidth.value = 2
        drawingType.value = EarthSketchGeometryType.Polyline
        titleString.value = context.getString(R.string.draw)
        isAddingMode.value = true
    }

    //draw polygon graphic using implement DrawingPolygonRepository
    private fun drawPolygon() {
        // Exits only the polyline repository before switching; the outline width goes back to 2.
        if (drawingType.value == EarthSketchGeometryType.Polygon) return
        editor.cancel()
        DrawingPolylineRepository.exit()

        setBottomListSelectedPosition(2)
        styleMenuSelectedIndex.value = 0 //default select the first menu on style menu
        polygonOutlineWidth.value = 2
        drawingType.value = EarthSketchGeometryType.Polygon
        titleString.value = context.getString(R.string.draw)
        isAddingMode.value = true
    }

    /**
     * Clears every selection first, so an index outside the list leaves no entry selected.
     */
    private fun setBottomListSelectedPosition(position: Int) {
        bottomMenuList.forEach {
            it.selected = false
        }
        if (position in 0 until bottomMenuList.size) {
            bottomMenuList[position].selected = true
        }
    }

    /**
     * Returns the larger of the widest measured label and the even share of the screen. For
     * example, with a 1080 px screen, dp_16 as 48 px and three entries: (1080 - 48) / 3 - 48 =
     * 296.
     */
    internal fun getMaxTextLength(): Int {
        val strList = arrayListOf<String>()
        bottomMenuList.forEach {
            strList.add(it.optionString)
        }
        var maxLength = PackTools.getMaxStringLength(context, strList, R.dimen.sp_12)
        val minLength =
            (PackTools.getScreenWidth(context) - PackTools.dimen2px(
                context,
                R.dimen.dp_16
            ))
                .div(bottomMenuList.size) -
                    PackTools.dimen2px(context, R.dimen.dp_16)
        if (maxLength < minLength) {
            maxLength = minLength
        }
        return maxLength
    }

    /**
     * Point mode runs the dropping-point animator rather than a plain add; None does nothing.
     */
    internal fun add() {
        when (drawingType.value) {
            EarthSketchGeometryType.Point -> {
                DrawingPointRepository.droppingPointAnimator()
            }
            EarthSketchGeometryType.Polyline -> {
                DrawingPolylineRepository.add()
            }
            EarthSketchGeometryType.Polygon -> {
                DrawingPolygonRepository.add()
            }
            else -> {

            }
        }
    }

    /**
     * Ignored outside adding mode. Zero hits do nothing once the list is cleared, one hit opens it
     * directly, and two or more show the choice list and leave adding mode, so later taps are
     * ignored until a reset.
     */
    internal fun identifyList(geolist: List<GeoElement>) {
        if (isAddingMode.value) {
            identifyResultList.clear()
            geolist.forEach {
                if (it is KmlPlacemark) {
                    identifyResultList.add(it)
                }
            }
            if (identifyResultList.size == 0) return
            if (identifyResultList.size == 1) {
                identifyItem(identifyResultList[0])
            } else {
                isAddingMode.value = false
                showIdentifyResult.value = true
                showEditorDrawer.value = true
            }
        }
    }

    /**
     * Unhighlights the previous placemark before replacing it, loads the text, pictures and style
     * from JSON, and then sets `drawingType` from the geometry. The editor is not cancelled here
     * and no tool method runs.
     */
    internal fun identifyItem(kmlPlacemark: KmlPlacemark) {
        showDeleteButton.value = true
        showIdentifyResult.value = false
        showEditorDrawer.value = false

        styleMenuSelectedIndex.value = 0
        currentPlacemark?.isHighlighted = false //if currentPlacemark exists, update its highlight = false
        currentPlacemark = kmlPlacemark

        editNameString.value = kmlPlacemark.name
        // A geosearch placemark disables point editing; only `exitEditor` and `resetStyleValue`
        // set it back to true.
        if (getKmlPlacemarkTypeString(kmlPlacemark) == MyPlacemarkType.Geosearch.value) {
            pointEditEnable.value = false
        } //geosearch placemark can not be edit

        //get and set drawing info
        try {
            // Any exception while parsing the description or reading the result falls through to
            // the catch block, which shows the raw description and no pictures.
            val desc = gson.fromJson(currentPlacemark!!.description, PlacemarkDescription::class.java)
            infoDescrptionString.value = desc.information
            attachedPictureList.clear()
            attachedPictureList.addAll(desc.attachedPictureList)
        } catch (e: Exception) {
            infoDescrptionString.value = currentPlacemark!!.description
            attachedPictureList.clear()
            e.printStackTrace()
        }

        //get and set placemark style
        var styleInfo: PlacemarkInfo? = null
        try {
            // If the snippet fails to parse, styleInfo stays null and every branch below falls
            // back to list index 0.
            styleInfo = gson.fromJson(kmlPlacemark.snippet, PlacemarkInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        when (val geometry = kmlPlacemark.geometry) {
            //default selected index : if placemarkInfo is null on point graphic, selected index = 0
            is Point -> {
                // A name missing from the list is still kept as the value, but `getSelectedIndex`
                // then highlights index 0.
                pointIconName.value = styleInfo?.iconName ?: MyDrawingsRepository.symbolIconNameList[0]
                pointColorString.value = styleInfo?.colorString ?: MyDrawingsRepository.symbolColorList[0]

                pointIconSelectedIndex.value =
                    getSelectedIndex(pointIconName.value, MyDrawingsRepository.symbolIconNameList)
                pointColorSelectedIndex.value =
                    getSelectedIndex(pointColorString.value, MyDrawingsRepository.symbolColorList)

                drawingType.value = EarthSketchGeometryType.Point //set drawing type

                DrawingPointRepository.identify(geometry)
            }
            //default selected index : if placemarkInfo is null on polyline graphic, selected index = 0
            is Polyline -> {
                // The fallback here is list index 0, not the index 3 used as the polyline default
                // at construction.
                polylineColorString.value = styleInfo?.colorString ?: MyDrawingsRepository.symbolColorList[0]
                polylineColorSelectedIndex.value =
                    getSelectedIndex(polylineColorString.value, MyDrawingsRepository.symbolColorList)

                drawingType.value = EarthSketchGeometryType.Polyline //set drawing type

                DrawingPolylineRepository.identify(geometry)
            }
            //default selected index : if placemarkInfo is null on polygon graphic, selected index = 0
            is Polygon -> {
                // Only the outline color is restored from the snippet; the fill color state keeps
                // its previous value.
                polygonOutlineColorString.value = styleInfo?.colorString ?: MyDrawingsRepository.symbolColorList[0]
                polygonOutlineColorSelectedIndex.value =
                    getSelectedIndex(polygonOutlineColorString.value, MyDrawingsRepository.symbolColorList)

                drawingType.value = EarthSketchGeometryType.Polygon

                DrawingPolygonRepository.identify(geometry)
            }
        }

        showEditorDrawer.value = true
    }

    /**
     * Editing an identified placemark reuses the same load path as selecting it.
     */
    internal fun editIdentifyPoint(kmlPlacemark: KmlPlacemark) {
        identifyItem(kmlPlacemark)
    }

    /**
     * Only line and polygon modes support undo; point and None are ignored.
     */
    internal fun undo() {
        when (drawingType.value) {
            EarthSketchGeometryType.Polyline -> {
                DrawingPolylineRepository.undo()
            }
            EarthSketchGeometryType.Polygon -> {
                DrawingPolygonRepository.undo()
            }
            else -> {

            }
        }
    }

    /**
     * In point mode, finishing ends a move; the line and polygon repositories finish their
     * drawing.
     */
    internal fun finishEditing() {
        when (drawingType.value) {
            EarthSketchGeometryType.Point -> {
                DrawingPointRepository.finishMoving()
            }
            EarthSketchGeometryType.Polyline -> {
                DrawingPolylineRepository.finishDrawing()
            }
            EarthSketchGeometryType.Polygon -> {
                DrawingPolygonRepository.finishDrawing()
            } else -> {

        }
        }
    }

    /**
     * Does nothing while the preview is shown. It copies the name so the confirmation popup can
     * show it; removal happens in `confirmDelete`.
     */
    internal fun delete() {
        if (currentPlacemark == null) return
        if (showPreviewDescription.value) return
        editNameString.value = currentPlacemark!!.name
        showDeletePointPopup.value = true
    }

    /**
     * Pictures are deleted while the placemark and its description are still at hand, and only
     * then is it removed and saved. `drawingType` is kept, so the active tool stays selected.
     */
    internal fun confirmDelete() {
        if (currentPlacemark == null) return

        MyDrawingsRepository.deleteAttachedPictures(currentPlacemark!!)

        // The childNodes list is modified in place before the save is queued.
        val list = MyDrawingsRepository.myDrawingsDocument.childNodes
        list.remove(currentPlacemark!!)
        save()

        showDeleteButton.value = false
        currentPlacemark = null
        attachedPictureList.clear()

        editor.cancel()
        resetView()
    }

    /**
     * Saves only when the placemark was actually in the document; any exception is printed and
     * swallowed.
     */
    fun removePlacemark(placemark: KmlPlacemark) {
        try {
            val list = MyDrawingsRepository.myDrawingsDocument.childNodes
            if (list != null) {
                if (list.contains(placemark)) {
                    list.remove(placemark)
                    save()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun cancelDelete() {
        showDeletePointPopup.value = false
    }

    /**
     * The save runs even when no placemark is selected.
     */
    internal fun updateTitle() {
        if (currentPlacemark != null) {
            currentPlacemark!!.name = editNameString.value
        }
        save()
    }

    /**
     * Builds "<icons path><icon id>_<point color>.png" as a local URI; any exception while
     * building it falls back to the bundled marker resource.
     */
    internal fun getPointStyleIcon(): String {
        return try {
            FileHelper.getLocalFileUriString(
                EarthEnvironment.getIconsPath() + MyDrawingsRepository.getPlacemarkIconId(
                    pointIconName.value
                ) +
                        "_" + pointColorString.value + ".png"
            )
        } catch (e: Exception) {
            FileHelper.getResFileUriString(context, R.mipmap.mark_symbol_icon)
        }
    }

    /**
     * Same pattern with a fixed polyline icon name and the polyline color.
     */
    internal fun getPolylineStyleIcon(): String {
        return try {
            FileHelper.getLocalFileUriString(
                EarthEnvironment.getIconsPath() + MyDrawingsRepository.getPlacemarkIconId(
                    "ic_polyline_icon"
                ) +
                        "_" + polylineColorString.value + ".png"
            )
        } catch (e: Exception) {
            FileHelper.getResFileUriString(context, R.mipmap.ic_polyline_icon)
        }
    }

    /**
     * Same pattern with a fixed polygon icon name; the outline color, not the fill, picks the
     * file.
     */
    internal fun getPolygonStyleIcon(): String {
        return try {
            FileHelper.getLocalFileUriString(
                EarthEnvironment.getIconsPath() + MyDrawingsRepository.getPlacemarkIconId(
                    "ic_polygon_icon"
                ) +
                        "_" + polygonOutlineColorString.value + ".png"
            )
        } catch (e: Exception) {
            FileHelper.getResFileUriString(context, R.mipmap.ic_polygon_icon)
        }
    }

    /**
     * Records only the active style tab; no repository is called.
     */
    internal fun styleSetting(index: Int) {
        styleMenuSelectedIndex.value = index
    }

    /**
     * This and the following update methods forward the value to the repository and change no
     * state in this class.
     */
    internal fun updatePointSymbolIcon(selectedIndex: Int) {
        DrawingPointRepository.updateIcon(selectedIndex)
    }

    internal fun updatePointSymbolColor(selectedIndex: Int) {
        DrawingPointRepository.updateColor(selectedIndex)
    }

    internal fun updatePointSymbolSize(size: Int) {
        DrawingPointRepository.updateSize(size)
    }

    internal fun updatePolylineColor(selectedIndex: Int) {
        DrawingPolylineRepository.updateColor(selectedIndex)
    }

    internal fun updatePolylineWidth(width: Int) {
        DrawingPolylineRepository.updateWidth(width)
    }

    internal fun updatePolygonFillColor(selectedIndex: Int) {
        DrawingPolygonRepository.updateFillColor(selectedIndex)
    }

    internal fun updatePolygonOutlineColor(selectedIndex: Int) {
        DrawingPolygonRepository.updateOutlineColor(selectedIndex)
    }

    internal fun updatePolygonOutlineWidth(width: Int) {
        DrawingPolygonRepository.updateOutlineWidth(width)
    }

    /**
     * Hides the style menu, sets that type's preset index to -1 so no preset stays highlighted,
     * and loads the palette with the current color and alpha. A polygon uses the fill or outline
     * color per `polygonColorType`. None returns before the palette opens.
     */
    internal fun showPaletteMenu() {
        when (drawingType.value) {
            EarthSketchGeometryType.Point -> {
                showPointStyleMenu.value = false
                pointColorSelectedIndex.value = -1

                paletteColorString.value = pointColorString.value
                paletteAlpha.value = PaletteHelper.getAlphaPercentage(pointColorString.value)
            }
            EarthSketchGeometryType.Polyline -> {
                showPolylineStyleMenu.value = false
                polylineColorSelectedIndex.value = -1

                paletteColorString.value = polylineColorString.value
                paletteAlpha.value = PaletteHelper.getAlphaPercentage(polylineColorString.value)
            }
            EarthSketchGeometryType.Polygon -> {
                showPolygonStyleMenu.value = false
                if (polygonColorType.value == PolygonColorType.FillColor) {
                    polygonFillColorSelectedIndex.value = -1

                    paletteColorString.value = polygonFillColorString.value
                    paletteAlpha.value = PaletteHelper.getAlphaPercentage(polygonFillColorString.value)
                }
                if (polygonColorType.value == PolygonColorType.OutlineColor) {
                    polygonOutlineColorSelectedIndex.value = -1

                    paletteColorString.value = polygonOutlineColorString.value
                    paletteAlpha.value = PaletteHelper.getAlphaPercentage(polygonOutlineColorString.value)
                }
            }
            else -> return
        }
        // Opening the palette leaves adding mode, so `identifyList` ignores taps while it is
        // shown.
        isAddPoint.value = false
        isAddingMode.value = false
        paletteVisible.value = true

        // When a palette view exists, the loaded color is pushed to it, which also runs
        // `updatePickedColor` and the repository update.
        if (paletteView != null) {
            editPickedColor(paletteColorString.value)
        }
    }

    /**
     * Brings back the style menu of the current type that `showPaletteMenu` hid.
     */
    internal fun closePaletteMenu() {
        paletteVisible.value = false

        when (drawingType.value) {
            EarthSketchGeometryType.Point -> {
                showPointStyleMenu.value = true
            }
            EarthSketchGeometryType.Polyline -> {
                showPolylineStyleMenu.value = true
            }
            EarthSketchGeometryType.Polygon -> {
                showPolygonStyleMenu.value = true
            } else -> {

        }
        }
    }

    /**
     * Keeps three forms of the pick: the alpha, the "#"-prefixed RGB hex for display, and the ARGB
     * string. The matching repository then applies the pick.
     */
    internal fun updatePickedColor(color: Int, alpha: Int) {
        paletteAlpha.value = alpha
        paletteColorString.value = "#" + PaletteHelper.convertHexToRGB(color)
        pickedARGBString.value = PaletteHelper.convertHexToARGB(color, alpha)

        when (drawingType.value) {
            EarthSketchGeometryType.Point -> DrawingPointRepository.updatePickedColor()
            EarthSketchGeometryType.Polyline -> DrawingPolylineRepository.updatePickedColor()
            EarthSketchGeometryType.Polygon -> DrawingPolygonRepository.updatePickedColor() else -> {

            }
        }
    }

    internal fun savePickedColorIcon() {
        when (drawingType.value) {
            EarthSketchGeometryType.Point -> DrawingPointRepository.savePickedIcon()
            EarthSketchGeometryType.Polyline -> DrawingPolylineRepository.savePickedIcon()
            EarthSketchGeometryType.Polygon -> DrawingPolygonRepository.savePickedIcon() else -> {

        }
        }
    }

    /**
     * `Color.parseColor` throws IllegalArgumentException on unparsable input; that is caught, so
     * the palette simply keeps its last color. The current alpha is reused.
     */
    internal fun editPickedColor(typedString: String) {
        try {
            val color = Color.parseColor(typedString)
            paletteView?.setColor(color)
            updatePickedColor(color, paletteAlpha.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun copyColorString() {
        PackTools.copy(paletteColorString.value, context)
        val string = context.getString(R.string.copy_to_clipboard)
        PackTools.showAlert(context, string)
    }

    /**
     * Closes every style menu and reopens the editor drawer.
     */
    internal fun exitStyleMenu() {
        showEditorDrawer.value = true
        showPointStyleMenu.value = false
        showPolylineStyleMenu.value = false
        showPolygonStyleMenu.value = false
    }

    /**
     * Returns the Drawing or Geosearch type value, and an empty string for any other type or when
     * the snippet does not parse.
     */
    private fun getKmlPlacemarkTypeString(kmlPlacemark: KmlPlacemark): String {
        try {
            val info = gson.fromJson(kmlPlacemark.snippet, PlacemarkInfo::class.java)
            if (info.typeString == MyPlacemarkType.Drawing.value) {
                return MyPlacemarkType.Drawing.value
            }
            if (info.typeString == MyPlacemarkType.Geosearch.value) {
                return MyPlacemarkType.Geosearch.value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Linear search for the first equal entry; 0 when absent, so an unknown value highlights the
     * first preset.
     */
    private fun getSelectedIndex(currentValue: String, list: List<String>): Int {
        for (i in list.indices) {
            if (currentValue == list[i]) {
                return i
            }
        }
        return 0
    }

    /**
     * Half-expands the sheet before handing the point to the repository for moving.
     */
    internal fun pointMove() {
        scrollAnimate(BottomSheetValue.HalfExpanded)
        DrawingPointRepository.move()
    }

    /**
     * Same half-expand, then the style update for the active type.
     */
    internal fun updateStyle() {
        scrollAnimate(BottomSheetValue.HalfExpanded)
        when (drawingType.value) {
            EarthSketchGeometryType.Point -> {
                DrawingPointRepository.updateStyle()
            }
            EarthSketchGeometryType.Polyline -> {
                DrawingPolylineRepository.updateStyle()
            }
            EarthSketchGeometryType.Polygon -> {
                DrawingPolygonRepository.updateStyle()
            }
            else -> {
            }
        }
    }

    /**
     * Serializes the current text and picture names into the placemark description. With no
     * current placemark nothing is written, but `save` still runs.
     */
    internal fun updateDescription() {
        try {
            val desc = PlacemarkDescription(
                infoDescrptionString.value,
                attachedPictureList
            )
            currentPlacemark?.run { this.description = gson.toJson(desc) }
            save()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun getPreviewDescription(): String {
        if (currentPlacemark == null) return ""
        // The false flag is passed through unchanged to `description2HtmlString`.
        return MyDrawingsRepository.description2HtmlString(currentPlacemark!!, false)
    }

    internal fun selectPicture() {
        // Requests only the free slots; with one picture attached it asks for 3 - 1 = 2.
        mediaSelectorViewModel?.launchSelectorPictures(MAX_PICTURES_NUM - attachedPictureList.size, false)
    }

    /**
     * The index must be valid for `attachedPictureList`. The file is deleted first, then its name
     * is removed, and the description is rewritten and saved.
     */
    internal fun removePicture(index: Int) {
        //delete media
        val filePath = EarthEnvironment.getMediaPath() + attachedPictureList[index]
        FileHelper.deleteFile(filePath)

        attachedPictureList.removeAt(index)
        updateDescription()
    }

    internal fun getKmlPlacemarkIconUri(context: Context, kmlPlacemark: KmlPlacemark): String {
        return MyDrawingsRepository.getKmlPlacemarkIconUri(context, kmlPlacemark)
    }

    /**
     * Launched on the scope given to `initBottomSheetScaffoldState`; any target other than the
     * three handled states is ignored.
     */
    internal fun scrollAnimate(targetValue: BottomSheetValue) {
        if (scaffoldState == null) return
        
        scaffoldScope?.launch(Dispatchers.Main) {
            when (targetValue) {
                BottomSheetValue.Expanded -> {
                    scaffoldState!!.bottomSheetState.expand()
                }
                BottomSheetValue.HalfExpanded -> {
                    scaffoldState!!.bottomSheetState.halfExpand()
                }
                BottomSheetValue.Collapsed -> {
                    scaffoldState!!.bottomSheetState.collapse()
                } else -> {
            
            }
            }
        }
    }

    /**
     * A target of 0 means snap. Suppose MIN 300, MIDDLE 800 and MAX 1800: dragging down from 900
     * snaps to 800, down from 500 to 300, and up from 900 to 1800. Any nonzero target is used as
     * given.
     */
    internal fun dragAnimate(targetValue: Float = 0f) {
        var targetHeight = targetValue
        if (targetHeight == 0f) {
            if (isDragDown) {
                targetHeight = if (currentHeight.value >= MIDDLE_HEIGHT) {
                    MIDDLE_HEIGHT
                } else {
                    MIN_HEIGHT
                }
            } else {
                targetHeight = if (currentHeight.value <= MIDDLE_HEIGHT) {
                    MIDDLE_HEIGHT
                } else {
                    MAX_HEIGHT
                }
            }
        }
        // Animates linearly over 200 ms and writes each frame's value into `currentHeight`.
        val valueAnimator = ValueAnimator.ofFloat(currentHeight.value.toFloat(), targetHeight)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener {
            currentHeight.value = it.animatedValue as Float
        }
        valueAnimator.start()
    }

    /**
     * Copies the picked media into the media directory under a random file name and attaches that name.
     */
    internal fun attachPicture(mediaResource: MediaResource) {
        val mediaDirectory = File(EarthEnvironment.getMediaPath())
        if (!mediaDirectory.exists()) {
            mediaDirectory.mkdirs()
        }
        // A random UUID name keeps the source extension, so picking the same file twice gives two
        // distinct copies.
        val fileName = UUID.randomUUID()
            .toString() + "." + FileHelper.getFilePathExtension(mediaResource.path)
        val newFilePath = EarthEnvironment.getMediaPath() + fileName
        //copy media
        FileHelper.copyURIFile(context, mediaResource.uri, newFilePath)
        // Only the name is stored, and the description is not updated here; the collector in
        // `initMediaSelectorViewModel` does that once per batch.
        attachedPictureList.add(fileName)
    }

    /**
     * Repeat calls do nothing once the picker exists. The picker is built on the activity's result
     * registry and added as a lifecycle observer of that activity.
     */
    internal fun initMediaSelectorViewModel() {
        if (mediaSelectorViewModel != null) return
        val element: ComponentActivity = (context as ComponentActivity)
        mediaSelectorViewModel = BaseViewModel.createViewModelWithParameter(element,
            MediaSelectorViewModel {
                element.activityResultRegistry
            }
        ) as MediaSelectorViewModel
        element.apply {
            lifecycle.addObserver(mediaSelectorViewModel!!)
        }

        //current destination
        mediaSelectorViewModel!!.mainPageViewState.onMediaDestinationChanged.invoke(MediaDestination.Drawing)
        //choose picture
        viewModelScope.launch {
            // Each emission attaches every item in the picker's media list and then saves the
            // description once.
            mediaSelectorViewModel!!.drawingSharedFlow.collectLatest {
                mediaSelectorViewModel!!.mainPageViewState.mediaList.forEach {
                    attachPicture(it)
                }
                updateDescription()
            }
        }
    }

    /**
     * Returns at once; the write happens later on the IO dispatcher.
     */
    internal fun save() {
        viewModelScope.launch(Dispatchers.IO) {
            MyDrawingsRepository.save()
        }
    }

    /**
     * Restores the UI flags and clears undo and finish; it does not change `drawingType`, the
     * selected placemark or style values.
     */
    private fun resetView() {
        isAddingMode.value = true
        titleString.value = context.getString(R.string.draw)
        showEditorDrawer.value = false
        showIdentifyResult.value = false
        showDeletePointPopup.value = false

        isAddPoint.value = true

        showPointStyleMenu.value = false
        showPolylineStyleMenu.value = false
        showPolygonStyleMenu.value = false

        paletteVisible.value = false

        canUndo.value = false
        canFinish.value = false
    }

    /**
     * Restores the same defaults that the field initializers set.
     */
    private fun resetStyleValue() {
        pointIconName.value = MyDrawingsRepository.symbolIconNameList[0]
        pointIconSelectedIndex.value = 0
        pointColorString.value = MyDrawingsRepository.symbolColorList[0]
        pointColorSelectedIndex.value = 0
        pointSize.value = 23
        pointEditEnable.value = true

        polylineColorString.value = MyDrawingsRepository.symbolColorList[3]
        polylineColorSelectedIndex.value = 3
        polylineWidth.value = 2

        polygonFillColorString.value = MyDrawingsRepository.symbolColorList[4]
        polygonFillColorSelectedIndex.value = 4
        polygonOutlineColorString.value = MyDrawingsRepository.symbolColorList[3]
        polygonOutlineColorSelectedIndex.value = 3
        polygonOutlineWidth.value = 2
        polygonColorType.value = PolygonColorType.FillColor

        paletteColorString.value = "#000000"
        paletteAlpha.value = 0
        pickedARGBString.value = "#ff000000"
    }

    /**
     * Leaves the editor but keeps `drawingType` and `currentPlacemark`, and reselects the menu
     * entry for the current type.
     */
    internal fun exitEditor() {
        isAddPoint.value = true
        isAddingMode.value = true
        showEditorDrawer.value = false
        paletteVisible.value = false
        showIdentifyResult.value = false
        pointEditEnable.value = true

        attachedPictureList.clear()
        editor.cancel()

        when (drawingType.value) {
            EarthSketchGeometryType.Point -> setBottomListSelectedPosition(0)

            EarthSketchGeometryType.Polyline -> setBottomListSelectedPosition(1)

            EarthSketchGeometryType.Polygon -> setBottomListSelectedPosition(2)	else -> {

        }
        }
    }

    /**
     * Does nothing while the preview is shown. An open palette saves its picked icon before the
     * style values are reset.
     */
    internal fun exit() {
        if (showPreviewDescription.value) return

        if (paletteVisible.value) savePickedColorIcon()

        drawingType.value = EarthSketchGeometryType.None
        showDeleteButton.value = false
        currentPlacemark = null
        attachedPictureList.clear()
        editor.cancel()

        resetStyleValue()
        DrawingPolylineRepository.exit()
        DrawingPolygonRepository.exit()

        resetView()
        // After exit the menu highlights the point entry again.
        setBottomListSelectedPosition(0)

        (mainViewModelThreadLocal.get() as MainViewModel).run {
            mainContentVisible.value = true
            drawPointVisible.value = false
        }
    }

    /**
     * Must be called before `scrollAnimate` has any effect; the scope given here runs the sheet
     * animations.
     */
    internal fun initBottomSheetScaffoldState(state: BottomSheetScaffoldState, scope: CoroutineScope) {
        this.scaffoldState = state
        this.scaffoldScope = scope
    }
}
