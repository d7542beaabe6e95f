/*
 * Places a KML 3D model on the scene and lets the user adjust it. initModelResource wires an empty
 * KML document into a new layer and adds that layer and a graphics overlay to the scene view. add
 * turns the screen centre into a map point and builds a placemark there, and changeProperties
 * rebuilds the model geometry from the scale, heading, tilt and roll state. setting either leaves
 * at once or commits the layer, with its property values, to the layer list view model before
 * leaving. exit and reset clear the marker, the point and the edit values, then flip the main
 * view's visibility flags back.
 */
package com.esri.earth.model

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.Point
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlModel
import com.sytenix.mapping.kml.KmlOrientation
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlScale
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.esri.arcgisearth.utils.flyto.EarthViewPointHelper
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.widget.BottomMenuBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThreeDModelViewModel(private val context: Context) : BaseViewModel() {

    /**
     * Chooses which property the bottom menu edits; each value matches the bottomMenuList entry at
     * the same position, 0 to 3.
     */
    enum class MenuType {
        Scale,
        Heading,
        Tilt,
        Roll,
    }

    /**
     * Holds the single highlight marker at the model point; it is attached to the scene view in
     * initModelResource and detached in exit.
     */
    private val graphicsOverlay = GraphicsOverlay()

    /**
     * Stays true until a model point has been chosen; setting reads it to choose between leaving
     * without a model and committing one.
     */
    internal val isAddingMode = mutableStateOf(true)

    internal val isMovingMode = mutableStateOf(false)

    /**
     * Screen coordinates of the view centre, handed to screenToLocation when add runs.
     */
    internal val screenCenterPointX = mutableStateOf(0.0)

    internal val screenCenterPointY = mutableStateOf(0.0)

    /**
     * Edit values are read each time the model geometry is rebuilt; reset puts scale back to 1.0
     * and the three angles back to 0.0.
     */
    internal val scale = mutableStateOf(1.0)

    internal val heading = mutableStateOf(0.0)

    internal val tilt = mutableStateOf(0.0)

    internal val roll = mutableStateOf(0.0)

    internal val menuType = mutableStateOf(MenuType.Scale)

    internal val bottomMenuList = mutableStateListOf<BottomMenuBean>()

    /**
     * Stays empty until initModelResource stores the model file path; it is later used as the
     * model source and the layer name.
     */
    private var currModelPath = ""

    private var currModelDocunment: KmlDocument? = null

    private var currModelLayer: KmlLayer? = null

    private var currModelPlacemark: KmlPlacemark? = null

    private var currPoint: Point? = null

    private var pointGraphic: Graphic? = null

    private val tocLayerViewModel = BaseViewModel.createViewModel(this, TOCLayerViewModel::class.java) as TOCLayerViewModel

    private val sceneView = SceneViewManager.getInstance().sceneView

    /**
     * Entries are added as scale, heading, tilt, roll, so their positions match the indexes used
     * by the four menu handlers, and only the first starts selected.
     */
    init {
        bottomMenuList.clear()
        bottomMenuList.add(BottomMenuBean(
            R.drawable.scale_icon_s,
            R.drawable.scale_icon_n,
            context.getString(R.string.scale),
            mutableStateOf(true),
            { scale() }
        ))
        bottomMenuList.add(BottomMenuBean(
            R.drawable.heading_icon_s,
            R.drawable.heading_icon_n,
            context.getString(R.string.heading),
            mutableStateOf(false),
            { heading() }
        ))
        bottomMenuList.add(BottomMenuBean(
            R.drawable.tilt_icon_s,
            R.drawable.tilt_icon_n,
            context.getString(R.string.tilt),
            mutableStateOf(false),
            { tilt() }
        ))
        bottomMenuList.add(BottomMenuBean(
            R.drawable.roll_icon_s,
            R.drawable.roll_icon_n,
            context.getString(R.string.roll),
            mutableStateOf(false),
            { roll() }
        ))
    }

    internal fun initModelResource(filePath: String) {
        isAddingMode.value = true
        setBottomListSelectedPosition(0)
        currModelPath = filePath

        // A new document and layer are made on every call, so the contains check only stops this
        // same layer from being added twice.
        currModelDocunment = KmlDocument()
        val kmlDataset = KmlDataset(currModelDocunment!!)
        currModelLayer = KmlLayer(kmlDataset)
        if (!sceneView.scene?.operationalLayers?.contains(currModelLayer!!)!!) {
            sceneView.scene?.operationalLayers?.add(currModelLayer!!)
        }

        // Clears any marker left on the reused overlay, and pairs with exit setting pointGraphic
        // to null so that loadThreeDModel creates a new marker.
        graphicsOverlay.graphics.clear()
        if (!sceneView.graphicsOverlays.contains(graphicsOverlay)) {
            sceneView.graphicsOverlays.add(graphicsOverlay)
        }
    }

    internal fun add() {
        viewModelScope.launch(Dispatchers.Default) {
            // When no location comes back, nothing changes and the screen stays in adding mode.
            val geoPoint = sceneView.screenToLocation(DoubleXY(screenCenterPointX.value, screenCenterPointY.value)).getOrNull()
            if (null != geoPoint) {
                isAddingMode.value = false
                isMovingMode.value = false
                // Missing z becomes 0.0, so the altitude check in loadThreeDModel and the saved
                // ModelProperty always get a number.
                currPoint = Point(geoPoint.x, geoPoint.y, geoPoint.z ?: 0.0, geoPoint.spatialReference)
                loadThreeDModel()
            }
        }
    }

    internal fun changeProperties() {
        if (currPoint == null || currModelDocunment == null) return

        // The geometry is rebuilt on the IO dispatcher; if the model cannot be created, the
        // placemark keeps its old geometry.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val kmlModel = KmlModel.createOrNull(
                    currModelPath,
                    currPoint!!,
                    KmlAltitudeMode.ClampToGround,
                    KmlOrientation(heading.value, tilt.value, roll.value),
                    KmlScale(scale.value, scale.value, scale.value)
                ) ?: return@launch
                // The existing placemark gets the new geometry and is put back as the document's
                // only child, so edits replace the model and do not stack copies.
                currModelPlacemark!!.kmlGeometry = kmlModel
                currModelDocunment!!.childNodes.clear()
                currModelDocunment!!.childNodes.add(currModelPlacemark!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    internal fun move() {
        isMovingMode.value = true
    }

    internal fun flyToModel() {
        if (null == currPoint) return

        viewModelScope.launch(Dispatchers.Default) {
            val earthViewpoint = EarthViewPointHelper.GetEarthViewpointForThreeDModel(currPoint!!)
            FlyToHelper.FlyToAsync(sceneView, earthViewpoint, 4.0f, true)
        }
    }

    internal fun setting() {
        if (isAddingMode.value) {
            exit()
        } else {
            done()
        }
    }

    /**
     * Back works in two steps: it first leaves moving mode and keeps the model, and a later call
     * removes the working layer and exits, discarding the model.
     */
    internal fun back() {
        if (isMovingMode.value) {
            isMovingMode.value = false
        } else {
            currModelLayer?.let {
                if (sceneView.scene?.operationalLayers?.contains(currModelLayer!!)!!) {
                    sceneView.scene?.operationalLayers?.remove(currModelLayer!!)
                }
            }
            exit()
        }
    }

    private fun exit() {
        if (sceneView.graphicsOverlays.contains(graphicsOverlay)) {
            sceneView.graphicsOverlays.remove(graphicsOverlay)
        }
        pointGraphic = null
        reset()
        mainViewModelThreadLocal.get().threeDModelVisible.value = false
        mainViewModelThreadLocal.get().mainContentVisible.value = true
    }

    private fun done() {
        if (currModelLayer == null || currPoint == null) return
        // Runs on viewModelScope's main dispatcher; the layer is taken off the scene before it is
        // named and handed to tocLayerViewModel.
        viewModelScope.launch {
            if (sceneView.scene?.operationalLayers?.contains(currModelLayer!!)!!) {
                sceneView.scene?.operationalLayers?.remove(currModelLayer!!)
            }

            // The layer takes its name from the model file path.
            currModelLayer!!.name = FileHelper.getFileNameByPath(currModelPath)
            val property = ThreeDModelLayerEntity.ModelProperty(
                currPoint!!.x,
                currPoint!!.y,
                currPoint!!.z,
                scale.value,
                heading.value,
                tilt.value,
                roll.value
            )
            tocLayerViewModel.addLayer(ThreeDModelLayerEntity(currModelLayer!!, property).apply {
                source = currModelPath
            })
            exit()
        }
    }

    /**
     * Called from add's Default-dispatcher coroutine once a point exists; any exception is
     * printed, not rethrown.
     */
    private fun loadThreeDModel() {
        if (null == currPoint || null == currModelDocunment) return
        try {
            isAddingMode.value = false
            val kmlModel = KmlModel.createOrNull(
                currModelPath,
                currPoint!!,
                KmlAltitudeMode.ClampToGround,
                KmlOrientation(heading.value, tilt.value, roll.value),
                KmlScale(scale.value, scale.value, scale.value)
            ) ?: return
            // A new placemark is made for each placement, and changeProperties later updates it in
            // place.
            currModelPlacemark = KmlPlacemark(kmlModel)
            currModelDocunment!!.childNodes.clear()
            currModelDocunment!!.childNodes.add(currModelPlacemark!!)

            // The marker is created once per session and moved on later placements.
            if (pointGraphic == null) {
                pointGraphic = Graphic(currPoint!!, createHighlightGraphicSymbol())
                graphicsOverlay.graphics.add(pointGraphic!!)
            } else {
                pointGraphic!!.geometry = currPoint!!
            }
            // Fly closer when the camera is more than 3000 above the model
            if ((sceneView.currentViewpointCamera.location.z ?: 0.0) - (currPoint!!.z ?: 0.0) > 3000) {
                // For example, a camera at z 5000 over a model at z 1200 gives 3800, which is more
                // than 3000, so the view flies to the model.
                flyToModel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scale() {
        setBottomListSelectedPosition(0)
        menuType.value = MenuType.Scale
    }

    private fun heading() {
        setBottomListSelectedPosition(1)
        menuType.value = MenuType.Heading
    }

    private fun tilt() {
        setBottomListSelectedPosition(2)
        menuType.value = MenuType.Tilt
    }

    private fun roll() {
        setBottomListSelectedPosition(3)
        menuType.value = MenuType.Roll
    }

    /**
     * Every flag is cleared before one is set, so the menu never shows two selected entries.
     */
    private fun setBottomListSelectedPosition(index: Int) {
        bottomMenuList.forEach { it.selected.value = false }
        if (index in 0..bottomMenuList.size) {
            bottomMenuList[index].selected.value = true
        }
    }

    /**
     * The highlight icon is drawn from a vector drawable into a 10 by 10 picture marker.
     */
    private fun createHighlightGraphicSymbol(): PictureMarkerSymbol {
        val drawable = BitmapDrawable(BitmapHelper.getBitmapFromVectorDrawable(context, R.drawable.ic_highlight_point))
        return PictureMarkerSymbol.createWithImage(drawable).apply {
            height = 10f
            width = 10f
        }
    }

    /**
     * Layer, document and path are left as they are; the next initModelResource replaces them.
     */
    private fun reset() {
        scale.value = 1.0
        heading.value = 0.0
        tilt.value = 0.0
        roll.value = 0.0
        menuType.value = MenuType.Scale
        currModelPlacemark = null
        currPoint = null
    }
}
