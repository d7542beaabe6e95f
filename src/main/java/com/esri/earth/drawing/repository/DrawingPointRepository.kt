/*
 * Adds, moves and restyles point placemarks in the shared KML drawings document from the scene
 * view's screen centre, and keeps the view model's UI flags in step. init must run before
 * initViewModel, because the view model is built with the stored context, and both must run before
 * any other method, since they fill the lateinit fields. droppingPointAnimator plays a drop
 * animation and then calls add. add turns the screen centre into a base-surface point, passes it
 * to the sketch editor and builds a styled placemark whose snippet holds PlacemarkInfo as JSON.
 * The update methods parse that snippet back, rebuild the icon path as
 * "<iconsPath><iconId>_<color>.png", write the snippet again and call save. updatePickedColor and
 * savePickedIcon are a two-step pair: the first makes a preview icon in the cache folder and the
 * second copies it into the icons folder.
 */
package com.esri.earth.drawing.repository

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.Point
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlGeometry
import com.sytenix.mapping.kml.KmlIcon
import com.sytenix.mapping.kml.KmlIconStyle
import com.sytenix.mapping.kml.KmlImageCoordinate
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlStyle
import com.sytenix.mapping.kml.KmlUnitsType
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.SceneView
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.geometryeditor.EarthEditMode
import com.esri.toolkit.utils.geometryeditor.EarthEditorOptionsFactory
import com.esri.toolkit.utils.geometryeditor.EarthGeometryEditorOptions
import com.esri.toolkit.utils.geometryeditor.EarthSketchEditor
import com.esri.toolkit.utils.geometryeditor.EarthSketchGeometryType
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.launch

/**
 * Repository for drawing point
 *
 */
internal object DrawingPointRepository {
    /**
     * Serializes PlacemarkInfo into a placemark snippet and parses it back in the update methods,
     * so the snippet is where each point's icon name, colour and type are stored.
     */
    internal val gson = Gson()

    /**
     * Set by init and read by initViewModel and by every method that loads strings or icons.
     */
    internal lateinit var context: Context
    private lateinit var sceneView: SceneView
    private lateinit var editor: EarthSketchEditor
    private lateinit var options: EarthGeometryEditorOptions

    /**
     * Reference size for icon scaling: scale = pointSize / 23, so a point size of 23 gives scale
     * 1.0 and 46 gives 2.0.
     */
    private val defaultSymbolSize = 23
    private val highlightIconId = R.drawable.ic_highlight_point

    internal lateinit var viewModel: DrawingsViewModel
    /**
     * Set by updatePickedColor only when the cached preview icon exists on disk, and read by
     * savePickedIcon; while it is null, savePickedIcon does nothing.
     */
    internal var pickedIconFile: File? = null

    internal fun init(context: Context) {
        this.context = context

        // The scene view and editor come from shared instances, and the highlight symbol built on
        // the next line reads context, which is why context is assigned first.
        sceneView = SceneViewManager.getInstance().sceneView
        editor = EarthSketchEditor.getInstance(context, sceneView)
        // These options carry the highlight symbol and are passed to every editor call here: add,
        // identify and finishMoving.
        options = EarthEditorOptionsFactory.createGeometryEditorOptions(setHighlightGraphicSymbol())
    }

    internal fun initViewModel(viewModelStoreOwner: ViewModelStoreOwner) {
        // Depends on context, so it throws if init has not run yet.
        viewModel = BaseViewModel.createViewModelWithParameter(viewModelStoreOwner, DrawingsViewModel(context)) as DrawingsViewModel
    }

    /**
     * A simple vertical drop animation
     */
    internal fun droppingPointAnimator() {
        // show drop image
        viewModel.dropImgVisible.value = true

        // Drives the drop image's margin from dp_67 down to dp_19 over 150 ms, pushing each
        // frame's value into dropMargin.
        val animator = ValueAnimator.ofInt(
            PackTools.getDimen(context, R.dimen.dp_67),
            PackTools.getDimen(context, R.dimen.dp_19)
        ).setDuration(150L)
        animator.repeatCount = 0
        animator.addUpdateListener { animation ->
            viewModel.dropMargin.value = animation.animatedValue as Int
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // The placemark is added only once the drop ends, so it appears where the image lands
            // rather than at the start.
            override fun onAnimationEnd(animation: Animator) {
                viewModel.dropImgVisible.value = false
                add()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        animator.start()
    }

    /**
     * Adding a drawing point at the center of the screen
     *
     */
    internal fun add() {
        // disable the highlight status of last placemark
        viewModel.currentPlacemark?.isHighlighted = false

        // Uses the screen centre stored in the view model, not a touch position, as the place for
        // the new point.
        val screenPoint =
            DoubleXY(viewModel.screenCenterPointX.value.toDouble(), viewModel.screenCenterPointY.value.toDouble())
        // If the screen centre maps to no base-surface point, add exits here after clearing the
        // previous highlight, and nothing is created.
        val point: Point = sceneView.screenToBaseSurface(screenPoint) ?: return
        // On a failed result nothing is added and the UI state is left unchanged.
        val result = editor.startAsync(point,
            EarthSketchGeometryType.Point,
            EarthEditMode.CreateNew,
            options)
        if (result.isSuccess) {
            val geometry = result.getOrThrow()
            // create placemark for every point
            val altitudeMode = KmlAltitudeMode.ClampToGround
            val kmlGeometry = KmlGeometry(geometry, altitudeMode, false, true)
            val kmlPlacemark = KmlPlacemark(kmlGeometry)
            // init the name, description, id for kml placemark
            kmlPlacemark.name = context.getString(R.string.untitled_point)
            kmlPlacemark.description = ""
            kmlPlacemark.id = PackTools.createUID()

            // define new kml style
            val path = EarthEnvironment.getIconsPath()
            // The icon file name joins icon id and colour; for example, id 5 with colour "FF0000"
            // gives "<iconsPath>5_FF0000.png".
            val iconId = MyDrawingsRepository.getPlacemarkIconId(viewModel.pointIconName.value)
            val filePath = FileHelper.getLocalFileUriString("${path}${iconId}_${viewModel.pointColorString.value}.png")
            val iconStyle = KmlIcon(filePath)
            val kmlStyle = KmlStyle().apply {
                this.iconStyle = KmlIconStyle(iconStyle).apply {
                    // Fractional hot spot (0.5, 0.0) is horizontally centred at the image's bottom
                    // edge in KML image coordinates, so the icon sits on the point.
                    this.hotSpot = KmlImageCoordinate(0.5, 0.0, KmlUnitsType.Fraction, KmlUnitsType.Fraction)
                    // Integer size converted to double before dividing, so size 30 gives 30/23 ≈
                    // 1.30 rather than an integer result.
                    this.scale = viewModel.pointSize.value.toDouble() / defaultSymbolSize
                }
            }
            kmlPlacemark.style = kmlStyle
            // add simple drawing information to the placemark snippet
            val entity =
                PlacemarkInfo(viewModel.pointIconName.value,
                              viewModel.pointColorString.value,
                              MyPlacemarkType.Drawing.value)
            // The JSON snippet is what updateIcon, updateColor and updateSize parse later to
            // recover this point's icon and colour.
            val json = gson.toJson(entity)
            kmlPlacemark.snippet = json
            // A KML maxLines of 0 means the snippet text is not shown as a preview line.
            kmlPlacemark.snippetMaxLines = 0
            // The placemark is appended to the shared document before save, so the saved document
            // includes it.
            MyDrawingsRepository.myDrawingsDocument.childNodes.add(kmlPlacemark)

            viewModel.save()

            // Becoming currentPlacemark makes this point the target of later move and style
            // updates.
            viewModel.currentPlacemark = kmlPlacemark
            viewModel.showDeleteButton.value = true
            viewModel.editNameString.value = viewModel.currentPlacemark!!.name
            viewModel.infoDescrptionString.value =
                viewModel.currentPlacemark!!.description

            // show detail drawer
            viewModel.isAddingMode.value = false
            viewModel.showEditorDrawer.value = true
        }
    }

    /**
     * Identify the placemark that have clicked
     *
     */
    internal fun identify(point: Point) {
        // Runs the editor in Identify mode with the same options; the returned result is not used
        // here.
        editor.startAsync(point, EarthSketchGeometryType.Point, EarthEditMode.Identify, options)
    }

    /**
     * Move the placemark to another place that marked the earth center point as new place
     *
     */
    internal fun move() {
        // Only switches the UI into adding mode; the placemark keeps its location until
        // finishMoving is called.
        viewModel.titleString.value = context.getString(R.string.draw)

        viewModel.showEditorDrawer.value = false
        viewModel.isAddingMode.value = true
        viewModel.isAddPoint.value = false
    }

    internal fun finishMoving() {
        // get the base surface point under the screen center
        val screenPoint =
            DoubleXY(viewModel.screenCenterPointX.value.toDouble(), viewModel.screenCenterPointY.value.toDouble())
        // Same screen-centre conversion as add; a null point leaves the placemark unmoved.
        val point: Point = sceneView.screenToBaseSurface(screenPoint) ?: return
        // update the selected placemark location to current earth center point
        val result = editor.startAsync(point,
            EarthSketchGeometryType.Point,
            EarthEditMode.Editing,
            options)
        if (result.isSuccess) {
            // replace the old geometry of the placemark with the new one
            val geometry = result.getOrThrow()
            val altitudeMode = KmlAltitudeMode.ClampToGround
            val updatedPlacemark = KmlGeometry(geometry, altitudeMode, false, true)

            // Replaces only the first geometry of the current placemark with the new
            // clamped-to-ground point.
            viewModel.currentPlacemark?.kmlGeometries?.let {
                it[0] = updatedPlacemark
            }

            viewModel.save()

            // show detail drawer
            viewModel.titleString.value = context.getString(R.string.draw)

            viewModel.showEditorDrawer.value = true
            viewModel.isAddPoint.value = true
            viewModel.isAddingMode.value = false
        }
    }

    /**
     * Update point's icon or color
     *
     */
    internal fun updateStyle() {
        // Only toggles UI state, hiding the editor drawer and opening the style menu; the
        // placemark is unchanged.
        viewModel.isAddingMode.value = false
        viewModel.showEditorDrawer.value = false

        viewModel.showPointStyleMenu.value = true
    }

    /**
     * The selection is stored even with no current placemark, so a point added later uses the new
     * icon name.
     */
    internal fun updateIcon(selectedIndex: Int) {
        viewModel.pointIconSelectedIndex.value = selectedIndex
        viewModel.pointIconName.value = MyDrawingsRepository.symbolIconNameList[selectedIndex]

        if (viewModel.currentPlacemark == null) {
            return
        }

        // Runs in the view model's coroutine scope, because the icon image may need to be
        // generated first.
        viewModel.viewModelScope.launch {
            // check if the style icon is existed or create it
            val entity = gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
            // Keeps the colour from the placemark's own snippet rather than pointColorString, so
            // only the icon shape changes.
            val imageFileName =
                "${MyDrawingsRepository.getPlacemarkIconId(viewModel.pointIconName.value)}_${entity.colorString}.png"
            val path = EarthEnvironment.getIconsPath()
            // find the image icon file
            val iconPath =
                FileHelper.getLocalFileUriString("${path}${MyDrawingsRepository.getPlacemarkIconId(viewModel.pointIconName.value)}_${entity.colorString}.png")
            val iconFile = File(iconPath)
            // Generates the icon-and-colour image in the icons folder when no file exists at that
            // path yet.
            if (!iconFile.exists()) {
                MyDrawingsRepository.createPickedColorIcons(context,
                                                            path,
                                                            imageFileName,
                                                            MyDrawingsRepository.getPlacemarkIconId(viewModel.pointIconName.value),
                                                            entity.colorString)
            }

            viewModel.currentPlacemark?.let {
                // update placemark image
                it.style?.iconStyle?.icon = KmlIcon(iconPath)

                // update placemark snippet information
                val newEntity =
                    PlacemarkInfo(viewModel.pointIconName.value, entity.colorString, entity.typeString)
                viewModel.currentPlacemark?.snippet = gson.toJson(newEntity)

                it.style?.iconStyle?.icon =
                    KmlIcon(FileHelper.getLocalFileUriString("${path}${MyDrawingsRepository.getPlacemarkIconId(viewModel.pointIconName.value)}_${entity.colorString}.png"))
            }
            // Saves after the coroutine has applied the new icon and snippet.
            viewModel.save()
        }
    }

    internal fun updateColor(selectedIndex: Int) {
        viewModel.pointColorSelectedIndex.value = selectedIndex
        viewModel.pointColorString.value = MyDrawingsRepository.symbolColorList[selectedIndex]

        if (viewModel.currentPlacemark == null) {
            return
        }

        // Keeps the icon name from the snippet and swaps in only the newly selected colour in both
        // the icon path and the snippet.
        val entity = gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
        // No file check happens here, so the icon path is set whether or not that image already
        // exists.
        viewModel.currentPlacemark!!.style!!.iconStyle!!.icon = KmlIcon(FileHelper.getLocalFileUriString("${EarthEnvironment.getIconsPath()}${MyDrawingsRepository.getPlacemarkIconId(
            entity.iconName)}_${viewModel.pointColorString.value}.png"))
        // update snippet information
        viewModel.currentPlacemark!!.snippet = gson.toJson(PlacemarkInfo(entity.iconName, viewModel.pointColorString.value, entity.typeString))

        viewModel.save()
    }

    internal fun updateSize(size: Int) {
        viewModel.pointSize.value = size

        if (viewModel.currentPlacemark == null) {
            return
        }

        // A snippet that fails to parse yields null instead of ending the update.
        val entity =
            try {
                gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        // fall back to the first icon and color when the snippet has none
        val iconName = entity?.iconName ?: MyDrawingsRepository.symbolIconNameList[0]
        val colorString = entity?.colorString ?: MyDrawingsRepository.symbolColorList[0]
        // The icon is rebuilt from the snippet's icon and colour, or from the fallbacks, before
        // scaling.
        viewModel.currentPlacemark!!.style!!.iconStyle!!.icon = KmlIcon(FileHelper.getLocalFileUriString("${EarthEnvironment.getIconsPath()}${MyDrawingsRepository.getPlacemarkIconId(
            iconName)}_${colorString}.png"))

        // Same formula as in add: size 46 gives scale 2.0.
        var scale = viewModel.pointSize.value.toDouble() / defaultSymbolSize
        viewModel.currentPlacemark!!.style!!.iconStyle!!.scale = scale

        viewModel.save()
    }

    internal fun updatePickedColor() {
        // Without a current placemark there is nothing to preview, so no icon is generated.
        if (viewModel.currentPlacemark == null) {
            return
        }

        viewModel.viewModelScope.launch {
            // create the icon with the picked color in cache
            val imageFileName =
                "${MyDrawingsRepository.getPlacemarkIconId(viewModel.pointIconName.value)}_${viewModel.pickedARGBString.value}.png"
            // The preview goes to the cache folder, so an unconfirmed colour never reaches the
            // icons folder.
            val path = EarthEnvironment.getIconsCachePath()
            val iconId = MyDrawingsRepository.getPlacemarkIconId(viewModel.pointIconName.value)
            MyDrawingsRepository.createPickedColorIcons(context,
                                                        path,
                                                        imageFileName,
                                                        iconId,
                                                        viewModel.pickedARGBString.value)
            val file = File(path, imageFileName)
            // The icon and pickedIconFile change only if generation actually produced the file.
            if (file.exists()) {
                pickedIconFile = file
                viewModel.currentPlacemark!!.style!!.iconStyle!!.icon = KmlIcon(file.absolutePath)
            }
        }
    }

    /**
     * Commits a previewed picked colour; any exception is printed and ignored, leaving whatever
     * was already applied in place.
     */
    internal fun savePickedIcon() {
        try {
            pickedIconFile?.let {
                // The picked colour becomes the current point colour first, so the snippet below
                // records it.
                viewModel.pointColorString.value = viewModel.pickedARGBString.value
                // copy the file from cache to the icons path
                val path = EarthEnvironment.getIconsPath()
                val iconFileName = "${path}${it.name}"
                // The copy keeps the cached file name, which is "<iconId>_<argb>.png", so the icon
                // id and colour scheme used for file names is kept.
                FileHelper.copyFile(it.absolutePath, iconFileName)
                // set placemark icon with new color image
                viewModel.currentPlacemark!!.style!!.iconStyle!!.icon = KmlIcon(FileHelper.getLocalFileUriString(iconFileName))
                // set placemark info with new color string
                val entity = gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
                viewModel.currentPlacemark!!.snippet = gson.toJson(PlacemarkInfo(entity.iconName, viewModel.pointColorString.value, entity.typeString))

                // After saving, the whole icons cache folder is deleted, removing the preview
                // files.
                viewModel.save()

                // delete all files under IconsCachePath
                FileHelper.deleteFile(EarthEnvironment.getIconsCachePath())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set highlighted point's symbol when identify it
     *
     */
    private fun setHighlightGraphicSymbol(): PictureMarkerSymbol {
        // create a new symbol style
        val highlightIconBmp = BitmapHelper.getBitmapFromVectorDrawable(context, highlightIconId)
        // A 10 by 10 picture symbol made from the highlight vector drawable; it goes into the
        // editor options created in init.
        return PictureMarkerSymbol.createWithImage(BitmapDrawable(highlightIconBmp)).also {
            it.width = 10F
            it.height = 10F
        }
    }

}
