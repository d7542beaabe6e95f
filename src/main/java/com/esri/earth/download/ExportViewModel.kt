/*
 * Runs the export of a map area for one layer. showExportEditor records the layer's service URL,
 * type, title, portal item URL and spatial reference. It also hides the main content and TOC and
 * holds the scene camera at zero pitch while the screen corners and maxLevel are set from outside.
 * export turns those corners into a WGS84 envelope, projects it to the layer's spatial reference
 * and queues it with the download manager, then closeExportEditor resets the fields and allows
 * rotation again. getTargetLayerList gathers the layers offered for export.
 */
package com.esri.earth.download

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelStoreOwner
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.layers.ArcGISMapImageLayer
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.layers.ArcGISVectorTiledLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.view.DoubleXY
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.entity.LayerType
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.oAuthViewModelThreadLocal
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.abs

class ExportViewModel : BaseViewModel() {
    private val downloadManager = DownloadService.getManager()

    /**
     * Compose state that shows or hides the layer picker; targetLayerList is refilled by
     * getTargetLayerList and holds only entries with exportAllowed.
     */
    internal val exportLayerSelectorVisible = mutableStateOf(false)
    internal val targetLayerList = mutableListOf<EarthLayerEntity>()

    internal var currLayerUrl = ""
    internal var currLayerServiceUrl: String? = null
    internal var currLayerTitle = ""
    internal var currLayerType = LayerType.Unknown.type
    private var layerSpatialReference: SpatialReference? = null

    /**
     * Screen-pixel corners of the export rectangle; export reads them and closeExportEditor sets
     * them back to 0.0.
     */
    internal var screenXMin = 0.0
    internal var screenYMin = 0.0
    internal var screenXMax = 0.0
    internal var screenYMax = 0.0
    /**
     * Highest level to export; starts at 9 and closeExportEditor sets it back to 9.
     */
    internal var maxLevel = mutableStateOf(9)
    /**
     * Holds the coroutine that keeps the camera pitch at zero; closeExportEditor cancels it.
     */
    private var cameraJob: Job? = null
    /**
     * Decides where DownloadActivity is opened: when true, export opens it after closing the
     * editor; when false, closeExportEditor opens it from the main activity.
     */
    private val openByToc = mutableStateOf(false)


    // 执行export
    internal fun export(context: Context) {
        // initData leaves this null for layer types other than vector tiled, tiled and map image,
        // so export does nothing for those layers.
        if (StringHelper.isNullOrEmpty(currLayerServiceUrl)) return
        val signInState = PortalMangerRepository.instance.isPortalSignIn.value
        // When not signed in, this only starts portal sign-in and queues nothing, so export has to
        // be called again afterwards.
        if (!signInState) {
            val oauthViewModel: OAuthUserSignInViewModel =
                oAuthViewModelThreadLocal.get() as OAuthUserSignInViewModel
            oauthViewModel.signInSignOutPortal()
            return
        }

        // The geometry work runs on Default; UI changes move back to Main further down.
        MainScope().launch(Dispatchers.Default) {
            val sceneView = SceneViewManager.instance.sceneView
            val maxGeometry =
                sceneView.screenToLocation(DoubleXY(screenXMin, screenYMin)).getOrNull()
            val minGeometry =
                sceneView.screenToLocation(DoubleXY(screenXMax, screenYMax)).getOrNull()
            // If either screen corner has no map location, getOrNull gives null and the export
            // ends without a task.
            val geoExtent = if (maxGeometry != null && minGeometry != null) {
                Envelope(
                    maxGeometry.x,
                    maxGeometry.y,
                    minGeometry.x,
                    minGeometry.y,
                    spatialReference = SpatialReference.wgs84()
                )
            } else return@launch
            // Projects into the layer's spatial reference, or WGS84 when the layer had none; if
            // projection gives null, nothing is queued.
            val projectExtent =
                GeometryEngine.projectOrNull(geoExtent, layerSpatialReference ?: SpatialReference.wgs84()) as Envelope?
                    ?: return@launch
            // maxLevel is read here, when the task is queued.
            downloadManager.addExportTask(
                currLayerServiceUrl!!,
                currLayerUrl,
                currLayerTitle,
                currLayerType,
                projectExtent,
                maxLevel.value
            )

            // closeExportEditor writes Compose state and may start an activity, so it runs on
            // Main. It does not reset openByToc, so the check after it still sees the value set by
            // showExportEditor.
            withContext(Dispatchers.Main) {
                closeExportEditor()
                if (openByToc.value) PackTools.openActivity(
                    context as Activity, DownloadActivity::class.java, false
                ) { context.overridePendingTransition(R.anim.activity_in_right, 0) }
            }
        }

    }

    // 显示export编辑器
    internal fun showExportEditor(earthLayerEntity: EarthLayerEntity, openByToc: Boolean) {
        // Fields are filled before the editor is shown, so export reads the layer that was chosen.
        initData(earthLayerEntity)
        this.openByToc.value = openByToc
        val mainViewModel: MainViewModel = mainViewModelThreadLocal.get() as MainViewModel
        mainViewModel.mainContentVisible.value = false
        mainViewModel.tocVisible.value = false
        mainViewModel.exportEditorVisible.value = true
        val sceneView = SceneViewManager.instance.sceneView
        // 禁用地图的旋转和倾斜
        sceneView.interactionOptions.isRotateEnabled = false
        // Sets all three camera angles to zero; the pitch check below keeps the view that way.
        val newCamera = sceneView.currentViewpointCamera.rotateTo(0.0, 0.0, 0.0)
        cameraJob = MainScope().launch {
            sceneView.setViewpointCameraAnimated(newCamera, 0.3f).onSuccess {
                // Runs only after the animation succeeds. Each later viewpoint change with nonzero
                // pitch snaps the camera back, until closeExportEditor cancels cameraJob.
                sceneView.viewpointChanged.collectLatest {
                    if (abs(sceneView.currentViewpointCamera.pitch) > 0.0) {
                        val camera = sceneView.currentViewpointCamera.rotateTo(0.0, 0.0, 0.0)
                        sceneView.setViewpointCamera(camera)
                    }
                }
            }
        }
    }

    // 关闭export编辑器
    internal fun closeExportEditor() {
        val mainViewModel: MainViewModel = mainViewModelThreadLocal.get() as MainViewModel
        mainViewModel.mainContentVisible.value = true
        mainViewModel.exportEditorVisible.value = false
        if (!openByToc.value) {
            val activity = mainViewModel.activity
            PackTools.openActivity(
                activity, DownloadActivity::class.java, false
            ) { activity.overridePendingTransition(R.anim.activity_in_right, 0) }
        }
        // currLayerType and layerSpatialReference are not cleared here; the next initData call
        // replaces them.
        currLayerUrl = ""
        currLayerServiceUrl = null
        currLayerTitle = ""
        screenXMin = 0.0
        screenYMin = 0.0
        screenXMax = 0.0
        screenYMax = 0.0
        maxLevel.value = 9
        val sceneView = SceneViewManager.instance.sceneView
        // 恢复地图的旋转和倾斜
        sceneView.interactionOptions.isRotateEnabled = true
        cameraJob?.cancel()
        cameraJob = null
    }

    /**
     * For example, a default scene with 3 layers and a basemap with 1 base and 1 reference layer
     * gives 5 entries, which are then filtered by exportAllowed.
     */
    internal fun getTargetLayerList() {
        val tocLayer =
            createViewModel(this as ViewModelStoreOwner, TOCLayerViewModel::class.java) as TOCLayerViewModel
        targetLayerList.clear()
        val dataItemList = (if (tocLayer.isDefaultScene.value) {
            tocLayer.defaultLayerList
        } else {
            tocLayer.userOpenedLayerList
        }) + getEntitiesFromBasemap()
        targetLayerList.addAll(dataItemList.filter { it.exportAllowed })
    }

    private fun initData(earthLayerEntity: EarthLayerEntity) {
        // The spatial reference may be null; export then projects to WGS84.
        layerSpatialReference = (earthLayerEntity.coreLayer!! as Layer).spatialReference
        if (earthLayerEntity.coreLayer is ArcGISVectorTiledLayer) {
            val layer = earthLayerEntity.coreLayer as ArcGISVectorTiledLayer
            // A vector tiled layer uses its sourceInfo URI when that is not empty, and its own uri
            // otherwise.
            if (StringHelper.isNotNullOrEmpty(layer.sourceInfo?.uri)) {
                currLayerServiceUrl = layer.sourceInfo?.uri
            } else {
                currLayerServiceUrl = layer.uri
            }
            currLayerType = LayerType.ArcGISVectorTiledLayer.type
        } else if (earthLayerEntity.coreLayer is ArcGISTiledLayer) {
            currLayerServiceUrl = (earthLayerEntity.coreLayer as ArcGISTiledLayer).uri
            currLayerType = LayerType.ArcGISTiledLayer.type
        } else if (earthLayerEntity.coreLayer is ArcGISMapImageLayer) {
            currLayerServiceUrl = (earthLayerEntity.coreLayer as ArcGISMapImageLayer).url
            currLayerType = LayerType.ArcGISMapImageLayer.type
        } else {
            currLayerServiceUrl = null
            currLayerType = LayerType.Unknown.type
        }

        // currLayerUrl is set only when the source or portalItemDataUrl is classified as a portal
        // item; otherwise it is empty.
        if (LayerHelper.GetLayerTpye(earthLayerEntity.source.toString()) == LayerType.PortalItem) {
            currLayerUrl = earthLayerEntity.source.toString()
        } else if (LayerHelper.GetLayerTpye(earthLayerEntity.portalItemDataUrl) == LayerType.PortalItem) {
            currLayerUrl = earthLayerEntity.portalItemDataUrl
        } else {
            currLayerUrl = ""
        }
        currLayerTitle = earthLayerEntity.name
    }

    /**
     * Returns an empty list when there is no current basemap; otherwise it wraps each base layer
     * and then each reference layer, named after the layer.
     */
    private fun getEntitiesFromBasemap(): List<EarthLayerEntity> {
        val basemap =
            BasemapRepository.instance.currentBasemapEntity?.basemap ?: return emptyList()
        val layerList = mutableListOf<EarthLayerEntity>()
        (basemap.baseLayers + basemap.referenceLayers).forEach { layer ->
            layerList.add(
                EarthGroupLayerEntity(
                    layer, layer.name
                )
            )
        }
        return layerList
    }
}
