/*
 * Lets the user sketch a polygon on the shared SceneView by adding vertices at the screen centre,
 * previews the shape through a KML layer and stores the finished placemark in
 * MyDrawingsRepository's drawings document. Call init(context) before initViewModel(), because
 * building the view model reads context. After that, add(), undo() and finishDrawing() build the
 * sketch. vertexCollection counts the vertices and drives the canUndo and canFinish flags.
 * createKmlPlacemark() replaces viewModel.currentPlacemark whenever the editor's geometry changes,
 * and the update methods restyle that placemark and persist it through viewModel.save(). exit()
 * clears the sketch and takes the preview layer off the scene.
 */
package com.esri.earth.drawing.repository

import android.content.Context

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope

import com.sytenix.Color
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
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
import com.sytenix.mapping.kml.KmlPolygonStyle
import com.sytenix.mapping.kml.KmlStyle
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.SceneView
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.scene.SceneManager
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.geometryeditor.EarthEditMode
import com.esri.toolkit.utils.geometryeditor.EarthEditorOptionsFactory
import com.esri.toolkit.utils.geometryeditor.EarthSketchEditor
import com.esri.toolkit.utils.geometryeditor.EarthSketchGeometryType
import com.google.gson.Gson

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * A single shared object, so every caller works on the same sketch state; the lateinit fields
 * throw if they are read before init() and initViewModel() have run.
 */
object DrawingPolygonRepository {
    // Create properties for the sketched polygon.
    internal lateinit var context: Context
    internal lateinit var sceneView: SceneView
    /**
     * Set in init() from the context and sceneView passed there; every vertex, undo and
     * preview-line call goes through it.
     */
    private lateinit var editor: EarthSketchEditor

    /** Serializes placemark info into placemark snippets. */
    private val gson = Gson()

    /** KmlDocument and KmlLayer holding the polygon being sketched. */
    private val sketchKmlDocument = KmlDocument()
    /**
     * The layer wraps sketchKmlDocument, so adding or clearing that document's child nodes changes
     * what the preview shows; the layer joins the operational layers on scene load or in add(),
     * and exit() removes it.
     */
    private val sketchKmlLayer = KmlLayer(KmlDataset(sketchKmlDocument))

    /**
     * Only the vertex count matters here: more than 0 enables undo, more than 2 enables finish,
     * and finishDrawing() needs at least 3.
     */
    private val vertexCollection = MutablePointCollection(SpatialReference.wgs84())
    /**
     * A reused buffer for the preview line, cleared on each displaySketchLine() call.
     */
    private val sketchPointCollection = MutablePointCollection(SpatialReference.wgs84())

    /**
     * One options object, passed to every startAsync() call in both CreateNew and Identify modes.
     */
    private val options = EarthEditorOptionsFactory.createGeometryEditorOptions()

    internal lateinit var viewModel: DrawingsViewModel

    /**
     * Clears the vertex count but leaves sketchKmlDocument as it is; exit() and finishDrawing()
     * reset that document.
     */
    internal fun init(context: Context) {
        this.context = context
        this.sceneView = SceneViewManager.getInstance().sceneView
        editor = EarthSketchEditor.getInstance(context, sceneView)
        vertexCollection.clear()
    }

    internal fun initViewModel(viewModelStoreOwner: ViewModelStoreOwner) {
        // Reads the context stored by init(), which is why init() must come first.
        viewModel = BaseViewModel.createViewModelWithParameter(viewModelStoreOwner, DrawingsViewModel(context)) as DrawingsViewModel

        viewModel.viewModelScope.launch {
            // collectLatest runs again on each emission, so the preview layer is re-added after
            // each scene load that reports true.
            SceneManager.instance.sceneLoadFlow.collectLatest { isSceneLoaded ->
                if (isSceneLoaded) {
                    // The contains check stops the same layer being added twice when the flow
                    // emits true again.
                    if (!sceneView.scene?.operationalLayers?.contains(sketchKmlLayer)!!) {
                        sceneView.scene?.operationalLayers?.add(sketchKmlLayer)
                    }
                }
            }
        }
    }

    /**
     * Redraws the rubber-band preview from the sketch's vertices to the given point.
     */
    internal fun viewpointChangedListener(point: Point) {
        displaySketchLine(point)
    }

    /**
     * Add one vertex.
     */
    internal fun add() {
        if (!sceneView.scene?.operationalLayers?.contains(sketchKmlLayer)!!) {
            sceneView.scene?.operationalLayers?.add(sketchKmlLayer)
        }

        // The new vertex is the base-surface point under the screen centre; if the centre hits no
        // surface the call returns and nothing changes.
        val point = sceneView.screenToBaseSurface(DoubleXY(viewModel.screenCenterPointX.value, viewModel.screenCenterPointY.value)) ?: return
        vertexCollection.add(point)
        if (vertexCollection.size > 0) {
            viewModel.canUndo.value = true
        }
        // Three vertices is the least that encloses an area. For example, the third add() makes
        // the size 3 and enables finishing.
        if (vertexCollection.size > 2) {
            viewModel.canFinish.value = true
        }

        // After the vertex reaches the editor, its current geometry is restarted in CreateNew
        // mode, and a polygon result becomes the new preview placemark, replacing the earlier one.
        editor.addVertex(point, EarthSketchGeometryType.Polygon)
        editor.getCurrentGeometry()?.let { geometry: Geometry ->
            val res = editor.startAsync(geometry, EarthSketchGeometryType.Polygon, EarthEditMode.CreateNew, options)
            if (res.isSuccess) {
                val editedPoly = res.getOrNull()
                if (editedPoly is Polygon) createKmlPlacemark(editedPoly)
            }
        }
    }

    /**
     * Starts the editor on an existing polygon in Identify mode, with no change to the vertex
     * count or flags.
     */
    internal fun identify(polygon: Polygon) {
        editor.startAsync(polygon, EarthSketchGeometryType.Polygon, EarthEditMode.Identify, options)
    }

    /**
     * Remove one vertex.
     */
    internal fun undo() {
        if (vertexCollection.size == 0) {
            return
        }

        // The local count shrinks only when the editor can undo, so the two stay in step. Going
        // from 3 vertices to 2 disables finish but keeps undo enabled.
        if (editor.canUndo()) {
            vertexCollection.removeAt(vertexCollection.size - 1)
            if (vertexCollection.size == 0) {
                viewModel.canUndo.value = false
            }
            if (vertexCollection.size < 3) {
                viewModel.canFinish.value = false
            }
            // Undoes the last action on the sketch.
            editor.undo(EarthSketchGeometryType.Polygon)
            // The placemark is rebuilt from the geometry left after the undo; if none is left, the
            // preview line is not redrawn.
            val currentGeometry = editor.getCurrentGeometry() ?: return
            if (currentGeometry is Polygon) createKmlPlacemark(currentGeometry)
            val point = sceneView.screenToBaseSurface(DoubleXY(viewModel.screenCenterPointX.value, viewModel.screenCenterPointY.value))
            point?.let {
                displaySketchLine(it)
            }
        }
    }

    /**
     * Save and store the sketched polygon placemark in MyDrawingDocument.
     */
    internal fun finishDrawing() {
        // Needs a closed shape and a placemark built by createKmlPlacemark(); otherwise nothing is
        // reset.
        if (vertexCollection.size < 3 || viewModel.currentPlacemark == null) {
            return
        }

        vertexCollection.clear()
        editor.stop()
        viewModel.canUndo.value = false
        viewModel.canFinish.value = false
        // Reset the sketch KmlDocument.
        sketchKmlDocument.childNodes.clear()

        // currentPlacemark is set by createKmlPlacemark() when add() produces a polygon; the check
        // above returns while it is null.
        MyDrawingsRepository.myDrawingsDocument.childNodes.add(viewModel.currentPlacemark!!)
        // Persists the drawings document with the new placemark in it.
        viewModel.save()

        // Reset view model states.
        viewModel.showDeleteButton.value = true
        // Fills the editor drawer with the default name and empty description set in
        // createKmlPlacemark().
        viewModel.editNameString.value = viewModel.currentPlacemark!!.name
        viewModel.infoDescrptionString.value = viewModel.currentPlacemark!!.description
        viewModel.isAddingMode.value = false
        viewModel.showEditorDrawer.value = true
    }

    /**
     * Show the style menu for polygon drawings.
     */
    internal fun updateStyle() {
        viewModel.isAddingMode.value = false
        viewModel.showEditorDrawer.value = false
        viewModel.showPolygonStyleMenu.value = true
        // The style menu always opens on the fill colour choice.
        viewModel.polygonColorType.value = DrawingsViewModel.PolygonColorType.FillColor
        viewModel.titleString.value = context.getString(R.string.draw)
    }

    /**
     * Update the polygon fill color with the given index.
     */
    internal fun updateFillColor(selectedIndex: Int) {
        viewModel.polygonFillColorSelectedIndex.value = selectedIndex
        // The UI colour is updated even with no placemark, so the next createKmlPlacemark() picks
        // it up.
        viewModel.polygonFillColorString.value = MyDrawingsRepository.symbolColorList[selectedIndex]

        if (viewModel.currentPlacemark == null) return

        // parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws IllegalArgumentException
        // on any other form.
        val color = Color(android.graphics.Color.parseColor(viewModel.polygonFillColorString.value))
        viewModel.currentPlacemark!!.style!!.polygonStyle = KmlPolygonStyle(color, null)

        viewModel.save()
    }

    /**
     * Update the polygon outline color with the given index.
     */
    internal fun updateOutlineColor(selectedIndex: Int) {
        viewModel.polygonOutlineColorSelectedIndex.value = selectedIndex
        viewModel.polygonOutlineColorString.value = MyDrawingsRepository.symbolColorList[selectedIndex]

        if (viewModel.currentPlacemark == null) return

        // The icon path is icons path + icon id + "_" + colour string + ".png", the same naming
        // used in createKmlPlacemark() and savePickedIcon().
        val localIconUri = FileHelper.getLocalFileUriString(EarthEnvironment.getIconsPath() + MyDrawingsRepository.getPlacemarkIconId(
            "ic_polygon_icon") + "_" + viewModel.polygonOutlineColorString.value.toString() + ".png")
        val icon = KmlIcon(localIconUri)
        viewModel.currentPlacemark!!.style!!.iconStyle = KmlIconStyle(icon)

        viewModel.currentPlacemark!!.style!!.lineStyle =
            KmlLineStyle(Color(android.graphics.Color.parseColor(viewModel.polygonOutlineColorString.value)), viewModel.polygonOutlineWidth.value.toDouble(), null)

        // The snippet's JSON is read back so its iconName and typeString are kept while the colour
        // is replaced.
        val info = gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
        viewModel.currentPlacemark!!.snippet = gson.toJson(PlacemarkInfo(info.iconName, viewModel.polygonOutlineColorString.value, info.typeString))

        viewModel.save()
    }

    /**
     * Update the polygon outline width with the given index.
     */
    internal fun updateOutlineWidth(width: Int) {
        viewModel.polygonOutlineWidth.value = width

        if (viewModel.currentPlacemark == null) return

        // The line style is rebuilt with the current outline colour and the new width.
        viewModel.currentPlacemark!!.style!!.lineStyle =
            KmlLineStyle(Color(android.graphics.Color.parseColor(viewModel.polygonOutlineColorString.value)), viewModel.polygonOutlineWidth.value.toDouble(), null)

        viewModel.save()
    }

    /**
     * Update the polygon fill or outline color with the picked color.
     */
    internal fun updatePickedColor() {
        // Changes the style in memory only; savePickedIcon() stores it when the palette closes.
        if (viewModel.currentPlacemark == null) return

        // polygonColorType picks which style the picked colour changes: fill sets the polygon
        // style, outline sets the line style.
        if (viewModel.polygonColorType.value == DrawingsViewModel.PolygonColorType.FillColor) {
            viewModel.polygonFillColorString.value = viewModel.pickedARGBString.value
            val color = Color(android.graphics.Color.parseColor(viewModel.pickedARGBString.value))
            viewModel.currentPlacemark!!.style!!.polygonStyle = KmlPolygonStyle(color, null)
        }

        if (viewModel.polygonColorType.value == DrawingsViewModel.PolygonColorType.OutlineColor) {
            viewModel.polygonOutlineColorString.value = viewModel.pickedARGBString.value
            viewModel.currentPlacemark!!.style!!.lineStyle = KmlLineStyle(
                Color(android.graphics.Color.parseColor(viewModel.pickedARGBString.value)), viewModel.polygonOutlineWidth.value.toDouble(), null
            )
        }
    }

    /**
     * Save the picked fill color, or save the picked color for an icon into earth icons path and use it as the polygon outline icon style.
     */
    internal fun savePickedIcon() {
        // A fill colour only needs saving; an outline colour first needs an icon file in that
        // colour, made inside a coroutine.
        if (viewModel.polygonColorType.value == DrawingsViewModel.PolygonColorType.FillColor) viewModel.save()
        if (viewModel.polygonColorType.value == DrawingsViewModel.PolygonColorType.OutlineColor) {
            viewModel.viewModelScope.launch {
                val iconName = MyDrawingsRepository.getPlacemarkIconId("ic_polygon_icon").toString() + "_" + viewModel.pickedARGBString.value + ".png"
                MyDrawingsRepository.createPickedColorIcons(context, EarthEnvironment.getIconsPath(), iconName, MyDrawingsRepository.getPlacemarkIconId("ic_polygon_icon"), viewModel.pickedARGBString.value)
                val file = File(EarthEnvironment.getIconsPath(), iconName)

                // If icon creation left no file, the placemark and colour string stay unchanged.
                if (file.exists()) {
                    try {
                        viewModel.polygonOutlineColorString.value = viewModel.pickedARGBString.value

                        // Any exception here, such as a missing placemark or icon style, is caught
                        // and printed; by then polygonOutlineColorString may already hold the
                        // picked colour.
                        viewModel.currentPlacemark!!.style!!.iconStyle!!.icon = KmlIcon(FileHelper.getLocalFileUriString(file.absolutePath))

                        val info = gson.fromJson(viewModel.currentPlacemark?.snippet, PlacemarkInfo::class.java)
                        viewModel.currentPlacemark!!.snippet = gson.toJson(PlacemarkInfo(info.iconName, viewModel.polygonOutlineColorString.value, info.typeString))

                        viewModel.save()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Clear everything when we exit the current mode.
     */
    internal fun exit() {
        // Resets the vertex count, flags and preview document, then detaches the layer.
        // viewModel.currentPlacemark is left as it is.
        vertexCollection.clear()

        viewModel.canUndo.value = false
        viewModel.canFinish.value = false

        // Reset the sketch KmlDocument.
        sketchKmlDocument.childNodes.clear()
        sceneView.scene?.operationalLayers?.remove(sketchKmlLayer)
    }

    /**
     * Create a KmlPlacemark. A KmlPlacemark is a feature with associated Geometry.
     */
    private fun createKmlPlacemark(geometry: Geometry) {
        // Each call makes a new placemark, clamped to the ground, and it replaces
        // viewModel.currentPlacemark; styles are taken from the view model's current colours and
        // width.
        viewModel.currentPlacemark = KmlPlacemark(KmlGeometry(geometry, KmlAltitudeMode.ClampToGround, false, true))
        viewModel.currentPlacemark!!.name = context.getString(R.string.untitled_polygon)
        viewModel.currentPlacemark!!.description = ""
        val style = KmlStyle()
        val localIconUri = FileHelper.getLocalFileUriString(EarthEnvironment.getIconsPath() + MyDrawingsRepository.getPlacemarkIconId(
            "ic_polygon_icon") + "_" + viewModel.polygonOutlineColorString.value.toString() + ".png")
        val icon = KmlIcon(localIconUri)
        style.iconStyle = KmlIconStyle(icon)
        style.lineStyle = KmlLineStyle(Color(android.graphics.Color.parseColor(viewModel.polygonOutlineColorString.value)), viewModel.polygonOutlineWidth.value.toDouble(), null)
        style.polygonStyle = KmlPolygonStyle(Color(android.graphics.Color.parseColor(viewModel.polygonFillColorString.value)), null)
        viewModel.currentPlacemark!!.style = style

        // The snippet carries the PlacemarkInfo JSON that the update methods read back; under
        // KML's snippet rules, a maxLines of 0 shows none of it as text.
        val placemarkInfoObject = PlacemarkInfo("ic_polygon_icon", viewModel.polygonOutlineColorString.value, MyPlacemarkType.Drawing.value)
        viewModel.currentPlacemark!!.snippet = gson.toJson(placemarkInfoObject)
        viewModel.currentPlacemark!!.snippetMaxLines = 0

        // The preview document only ever holds the latest placemark.
        sketchKmlDocument.childNodes.clear()
        sketchKmlDocument.childNodes.add(viewModel.currentPlacemark!!)
    }

    /**
     * Display sketch as a line before the sketch is finished.
     */
    private fun displaySketchLine(point: Point) {
        // With one vertex the line runs from the point to that vertex. With more, it runs first
        // vertex → point → last vertex. For example, vertices A, B, C and point P draw A–P–C, the
        // two edges that would close the polygon.
        if (vertexCollection.size > 0) {
            sketchPointCollection.clear()
            if (vertexCollection.size > 1) {
                sketchPointCollection.add(vertexCollection.first())
            }
            sketchPointCollection.add(point)
            sketchPointCollection.add(vertexCollection.last())
            val sketchLine = Polyline(sketchPointCollection)
            editor.displaySketchLine(sketchLine, EarthSketchGeometryType.Polygon)
        }
    }
}
