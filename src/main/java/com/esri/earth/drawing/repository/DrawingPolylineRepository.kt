/*
 * Runs interactive polyline drawing on a 3D scene. Each add() projects the screen centre onto the
 * base surface, records the vertex, passes it to the sketch editor and rebuilds a KML placemark
 * that is shown in a dedicated sketch layer. The singleton holds the vertex list, the sketch
 * document and its layer; the view model holds the screen centre, colour, width, button flags and
 * the current placemark. init must run before initViewModel, because the view model is built with
 * the stored context, and both must run before any other call. finishDrawing moves the placemark
 * into the drawings document and saves it, while exit discards the sketch.
 */
package com.esri.earth.drawing.repository

import android.content.Context
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.sytenix.Color
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlGeometry
import com.sytenix.mapping.kml.KmlIcon
import com.sytenix.mapping.kml.KmlIconStyle
import com.sytenix.mapping.kml.KmlLineStyle
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlStyle
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.SceneView
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.scene.SceneManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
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
import kotlinx.coroutines.flow.collectLatest

/**
 * Being an object, its state outlives any one screen, which is why init clears the vertices left
 * from an earlier session.
 */
object DrawingPolylineRepository {
    private lateinit var context: Context
    private lateinit var sceneView: SceneView
    private lateinit var editor : EarthSketchEditor
    private lateinit var viewModel : DrawingsViewModel
    private val gson = Gson()

    /**
     * Holds at most one placemark, because createKmlPlacemark clears its children before adding;
     * the layer below wraps it so the scene shows each rebuild.
     */
    private val sketchKmlDocument = KmlDocument()
    private val sketchKmlLayer = KmlLayer(KmlDataset(sketchKmlDocument))
    /**
     * Counts the vertices the user placed, separately from the editor's geometry; its size alone
     * drives canUndo and canFinish.
     */
    private val vertexCollection = MutablePointCollection(SpatialReference.wgs84())
    /**
     * Reused scratch collection for the two-point preview segment.
     */
    private val sketchPointCollection = MutablePointCollection(SpatialReference.wgs84())

    private val options = EarthEditorOptionsFactory.createGeometryEditorOptions()

    internal fun init(context: Context) {
        this.context = context
        this.sceneView = SceneViewManager.getInstance().sceneView
        // Depends on sceneView, so it must follow the assignment above.
        editor = EarthSketchEditor.getInstance(context, sceneView)
        vertexCollection.clear()
    }

    internal fun initViewModel(viewModelStoreOwner: ViewModelStoreOwner) {
        viewModel = (BaseViewModel.createViewModelWithParameter(
            viewModelStoreOwner, DrawingsViewModel(context)) as DrawingsViewModel).also {
            // collectLatest runs for as long as the view model scope lives, and the layer is added
            // on each emission of true; the contains check keeps a repeated true from adding the
            // layer twice.
            it.viewModelScope.launch {
                // wait for scene to load
                SceneManager.instance.sceneLoadFlow.collectLatest {
                    if (it) {
                        if (sceneView.scene?.operationalLayers?.contains(sketchKmlLayer)!! == false) {
                            sceneView.scene?.operationalLayers?.add(sketchKmlLayer)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the new centre point on each viewpoint change and redraws the preview from the last
     * vertex to it.
     */
    internal fun viewpointChangedListener(point: Point) {
        displaySketchLine(point)
    }

    /**
     * Add a vertex at the screen center point
     * */
    internal fun add() {
        // Re-adds the layer, since exit removes it from the scene.
        if (sceneView.scene?.operationalLayers?.contains(sketchKmlLayer)!! == false) {
            sceneView.scene?.operationalLayers?.add(sketchKmlLayer)
        }

        val screenCenterPoint = DoubleXY(
            viewModel.screenCenterPointX.value!!,
            viewModel.screenCenterPointY.value!!
        )
        // When the centre does not hit the base surface, nothing is recorded and the flags stay as
        // they were.
        val point = sceneView.screenToBaseSurface(screenCenterPoint)?: return
        vertexCollection.add(point)

        if (vertexCollection.size > 0) {
            viewModel.canUndo.value = true
        }
        // A line needs two points: the second add makes the size 2 and enables finishing.
        if (vertexCollection.size > 1) {
            viewModel.canFinish.value = true
        }

        // After the vertex is added, the editor restarts in CreateNew mode with its own current
        // geometry; when the resulting geometry is a Polyline, the placemark is rebuilt from it.
        editor.addVertex(point, EarthSketchGeometryType.Polyline)
        editor.getCurrentGeometry()?.let {
            editor.startAsync(
                it, EarthSketchGeometryType.Polyline, EarthEditMode.CreateNew, options)
        }?.getOrNull()?.also {
            if (it is Polyline) {
                createKmlPlacemark(it as Polyline)
            }
        }
    }

    /**
     * Identify the given polyline
     * */
    internal fun identify(polyline: Polyline) {
        // Uses the same shared options as drawing, but in Identify mode.
        editor.startAsync(polyline, EarthSketchGeometryType.Polyline, EarthEditMode.Identify, options)
    }

    /**
     * Undo adding a vertex
     * */
    internal fun undo() {
        // Both guards return before anything changes, so vertexCollection and the editor's undo
        // stack stay in step.
        if (vertexCollection.size == 0) return

        if (!editor.canUndo()) return

        // remove vertex
        vertexCollection.removeAt(vertexCollection.size - 1)

        // check undo button
        if (vertexCollection.size == 0) {
            viewModel.canUndo.value = false
        }
        // check save button
        if (vertexCollection.size < 2) {
            // For example, undo from 2 vertices to 1 disables finishing but leaves undo enabled.
            viewModel.canFinish.value = false
        }

        editor.undo(EarthSketchGeometryType.Polyline)
        // If the editor has no geometry, the placemark and the preview are left as they were.
        val currentGeometry = editor.getCurrentGeometry() ?: return
        if (currentGeometry is Polyline) {
            createKmlPlacemark(currentGeometry)
        }
        val screenCenterPoint = DoubleXY(
            viewModel.screenCenterPointX.value!!,
            viewModel.screenCenterPointY.value!!
        )
        // Redraws the preview from the new last vertex; once no vertices remain, displaySketchLine
        // draws nothing.
        val point = sceneView.screenToBaseSurface(screenCenterPoint)
        point?.let { displaySketchLine(it) }
    }

    /**
     * Finish drawing and save the placemark
     * */
    internal fun finishDrawing() {
        // Fewer than two vertices cannot form a saved line, so the call does nothing.
        if (vertexCollection.size < 2) return

        vertexCollection.clear()
        editor.stop()

        viewModel.canUndo.value = false
        viewModel.canFinish.value = false

        // move placemark from sketch kml document to my drawings document
        sketchKmlDocument.childNodes.clear()
        // The same placemark object, just detached from the sketch document, goes into the
        // drawings document. currentPlacemark stays set, so later style changes apply to the saved
        // drawing.
        MyDrawingsRepository.myDrawingsDocument.childNodes.add(viewModel.currentPlacemark!!)
        viewModel.save()

        // Switches the UI to the editing drawer, prefilled with the placemark's name and
        // description.
        viewModel.showDeleteButton.value = true
        viewModel.editNameString.value = viewModel.currentPlacemark!!.name
        viewModel.infoDescrptionString.value = viewModel.currentPlacemark!!.description
        viewModel.isAddingMode.value = false
        viewModel.showEditorDrawer.value = true
    }

    internal fun updateStyle() {
        viewModel.isAddingMode.value = false
        viewModel.showEditorDrawer.value = false
        viewModel.showPolylineStyleMenu.value = true
        viewModel.titleString.value = context.getString(R.string.draw)
    }

    /**
     * The view model is updated even without a placemark, so the next placemark built by
     * createKmlPlacemark picks up this colour.
     */
    internal fun updateColor(selectedIndex: Int) {
        viewModel.polylineColorSelectedIndex.value = selectedIndex
        viewModel.polylineColorString.value = MyDrawingsRepository.symbolColorList[selectedIndex]

        if (viewModel.currentPlacemark == null) return

        // Icon file name is icon id, underscore, colour string, ".png"; for colour string #FF0000
        // it ends in _#FF0000.png.
        val iconPath = FileHelper.getLocalFileUriString(
            EarthEnvironment.getIconsPath()
                    + MyDrawingsRepository.getPlacemarkIconId("ic_polyline_icon")
                    + '_' + viewModel.polylineColorString.value.toString() + ".png")
        viewModel.currentPlacemark!!.style!!.iconStyle = KmlIconStyle(KmlIcon(iconPath))
        // parseColor throws IllegalArgumentException for a string it cannot parse.
        viewModel.currentPlacemark!!.style!!.lineStyle!!.color = Color(android.graphics.Color.parseColor(viewModel.polylineColorString.value as String))

        // The snippet holds PlacemarkInfo JSON; it is read back so iconName and typeString are
        // kept while only the colour changes.
        val typeData = gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
        viewModel.currentPlacemark!!.snippet = gson.toJson(
            PlacemarkInfo(typeData.iconName, viewModel.polylineColorString.value as String, typeData.typeString)
        )
        viewModel.save()
    }

    internal fun updateWidth(width: Int) {
        viewModel.polylineWidth.value = width

        // As with colour, the width is stored first so that later placemarks use it.
        if (viewModel.currentPlacemark == null) return

        viewModel.currentPlacemark!!.style!!.lineStyle!!.width = width.toDouble()
        viewModel.save()
    }

    internal fun updatePickedColor() {
        if (viewModel.currentPlacemark == null) return

        // Replaces the whole line style with the picked ARGB colour and the current width; unlike
        // the other updates, this one does not call save.
        viewModel.viewModelScope.launch {
            viewModel.currentPlacemark!!.style!!.lineStyle = KmlLineStyle(
                color = Color(android.graphics.Color.parseColor(viewModel.pickedARGBString.value as String)),
                width = (viewModel.polylineWidth.value!!).toDouble()
            )
        }
    }

    internal fun savePickedIcon() {
        viewModel.viewModelScope.launch {
            // The file name follows the same id_colour.png pattern as the preset colours, here
            // with the picked ARGB string.
            val pickedIconName = "${MyDrawingsRepository.getPlacemarkIconId("ic_polyline_icon")}_${viewModel.pickedARGBString.value}.png"
            val destinationPath = EarthEnvironment.getIconsPath()
            MyDrawingsRepository.createPickedColorIcons(
                context,
                destinationPath,
                pickedIconName,
                MyDrawingsRepository.getPlacemarkIconId("ic_polyline_icon"),
                viewModel.pickedARGBString.value as String)

            val file = File(destinationPath, pickedIconName)
            // The picked colour is applied only once the icon file exists; otherwise the placemark
            // and colour string are left unchanged.
            if (file.exists()) {
                try {
                    viewModel.polylineColorString.value = viewModel.pickedARGBString.value
                    viewModel.currentPlacemark!!.style!!.iconStyle!!.icon = KmlIcon(FileHelper.getLocalFileUriString(file.absolutePath))
                    val typeData = gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
                    viewModel.currentPlacemark!!.snippet = gson.toJson(
                        PlacemarkInfo(typeData.iconName, viewModel.polylineColorString.value as String, typeData.typeString)
                    )
                    viewModel.save()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    internal fun exit() {
        // clear vertexCollection
        vertexCollection.clear()

        viewModel.canUndo.value = false
        viewModel.canFinish.value = false

        // remove polyline geometry from map
        sketchKmlDocument.childNodes.clear()
        // add() and the scene-load collector both re-add this layer when needed.
        sceneView.scene?.operationalLayers?.remove(sketchKmlLayer)
    }

    // -------- my private functions
    /**
     * Create polyline Kml Placemark
     * */
    private fun createKmlPlacemark(geometry: Geometry) {
        // create placemark from geometry
        val polylineKmlGeometry = KmlGeometry(geometry, KmlAltitudeMode.ClampToGround, tessellate = true)
        // A new placemark is built on every call, replacing the previous one with the default name
        // and an empty description.
        viewModel.currentPlacemark = KmlPlacemark(polylineKmlGeometry).apply {
            name = context.getString(R.string.untitled_line)
            description = ""
        }

        // add uid
        if (viewModel.currentPlacemark?.id.isNullOrEmpty()) {
            viewModel.currentPlacemark?.id = PackTools.createUID()
        }

        // add style to this placemark
        val placemarkStyle = KmlStyle()
        // icon style
        val iconPath = FileHelper.getLocalFileUriString(
            EarthEnvironment.getIconsPath()
                    + MyDrawingsRepository.getPlacemarkIconId("ic_polyline_icon")
                    + '_' + viewModel.polylineColorString.value.toString() + ".png")
        placemarkStyle.iconStyle = KmlIconStyle(KmlIcon(iconPath))
        // line style
        placemarkStyle.lineStyle = KmlLineStyle(
            color = Color(android.graphics.Color.parseColor(viewModel.polylineColorString.value as String)),
            width = viewModel.polylineWidth.value!!.toDouble()
        )
        // The icon path and line colour use the same polylineColorString, so the icon and the line
        // match.
        viewModel.currentPlacemark!!.style = placemarkStyle

        // set snippet text
        viewModel.currentPlacemark!!.snippet = gson.toJson(
            PlacemarkInfo("ic_polyline_icon", viewModel.polylineColorString.value as String, MyPlacemarkType.Drawing.value)
        )
        // The snippet carries PlacemarkInfo JSON for the code here to read back, and the max line
        // count is set to 0.
        viewModel.currentPlacemark!!.snippetMaxLines = 0

        // Clearing first keeps the sketch document at a single placemark.
        sketchKmlDocument.childNodes.clear()
        sketchKmlDocument.childNodes.add(viewModel.currentPlacemark!!)
    }

    /**
     * Display preview line segment
     * */
    private fun displaySketchLine(point: Point) {
        // Without a placed vertex there is no start point, so nothing is drawn.
        if (vertexCollection.size > 0) {
            sketchPointCollection.clear()
            sketchPointCollection.add(vertexCollection.last())
            sketchPointCollection.add(point)
            // A two-point line from the last placed vertex to the given point.
            val polyline = Polyline(sketchPointCollection)
            // display polyline
            editor.displaySketchLine(polyline, EarthSketchGeometryType.Polyline)
        }
    }
}
