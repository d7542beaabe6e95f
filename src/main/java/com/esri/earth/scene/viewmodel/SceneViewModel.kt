/*
 * Chooses which 3D scene is shown and keeps the related state in step with it. At start-up,
 * initDefaultScene reads a saved start-up JSON and picks a source by its origin: a mobile scene
 * package on disk, a portal web scene, or a web map turned into a scene. When the data is missing
 * or unusable, it hands off to SceneManager's own loading. Every branch that builds a scene goes
 * through replaceScene, which swaps the scene in SceneManager and then refreshes the layer list,
 * elevations, underground settings, basemap and drawings. exitCurrentScene undoes this by
 * restoring the cached underground values and resetting the basemap. Most of the state lives in
 * SceneManager singletons, and the fields here mostly expose it.
 */
package com.esri.earth.scene.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.LoadStatus
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.MobileScenePackage
import com.sytenix.mapping.NavigationConstraint
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.Portal
import com.esri.arcgisearth.utils.manager.locatormanager.LocatorManager
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.main.MainActivity
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.entity.EarthSceneEntity
import com.esri.earth.scene.entity.StartUp
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.terrain.viewmodel.TerrainViewModel
import com.esri.earth.underground.UndergroundViewModel
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class SceneViewModel : BaseViewModel() {

    /**
     * Used only to parse the start-up JSON into StartUp.
     */
    val gson = Gson()
    /**
     * The same list object is kept for the view model's life. updateMSPKScenesList clears and
     * refills it.
     */
    val sceneListMSPK: MutableList<ArcGISScene> = arrayListOf()
    /**
     * This is SceneManager's own state holder, not a copy, so a write through this field changes
     * state seen by every other user of SceneManager. The same holds for currentSceneTypeSource
     * and sceneLoadFlow.
     */
    val isDefaultScene =
        SceneManager.instance.isDefaultScene
    val currentSceneTypeSource =
        SceneManager.instance.currentSceneTypeSource

    /**
     * initDefaultScene emits false when it starts. The end of each loading path then emits true or
     * the replacement result.
     */
    val sceneLoadFlow =
        SceneManager.instance.sceneLoadFlow
    /**
     * Holds the success flag from the most recent replaceScene or loadScene callback that reached
     * it.
     */
    var isSceneUseful = mutableStateOf(false)
    /**
     * replaceScene and exitCurrentScene update elevations and underground state through these two
     * child view models.
     */
    val terrainViewModel: TerrainViewModel =
        BaseViewModel.createViewModel(this, TerrainViewModel::class.java) as TerrainViewModel
    val undergroundViewModel: UndergroundViewModel =
        BaseViewModel.createViewModel(this, UndergroundViewModel::class.java) as UndergroundViewModel

    /**
     * Reads SceneManager's current scene on every access, so it is null until a scene has been set
     * there.
     */
    val scene: ArcGISScene?
        get() = if (SceneManager.instance.scene != null) SceneManager.instance.scene else null

    /**
     * Does nothing beyond the false emission when SceneManager already reports a useful scene, so
     * calling it again does not reload or replace that scene.
     */
    fun initDefaultScene() {
        sceneLoadFlow.tryEmit(false)
        if (!SceneManager.instance.isCurrentSceneUseful()) {
            val sceneEarthEntity = EarthSceneEntity()
            // A null or empty result skips all origin branches and falls to loadDefaultScene.
            val jsonString = EarthJsonIOUtils.ReadJsonScene1Json()
            if (StringHelper.isNotNullOrEmpty(jsonString)) {
                val startUp = gson.fromJson(jsonString, StartUp::class.java)
                // A start-up JSON without a scene object throws here rather than falling back.
                val sceneData = startUp.scene!!
                // The origin string selects one of three branches. Any other origin goes to
                // loadDefaultScene.
                if (StringHelper.equals("MobileScenePackage", sceneData.origin, true)) {
                    val localPath = sceneData.source
                    // The path is stored before the existence check, so a missing file still
                    // leaves its path in SceneManager.
                    SceneManager.instance.mobileScenePackageURL = localPath
                    if (File(localPath).exists()) {
                        val mspk = MobileScenePackage(localPath)
                        // load suspends, so the package is opened inside viewModelScope and the
                        // scene is chosen only after loading ends.
                        viewModelScope.launch {
                            mspk.load()
                            // sceneData.index picks the scene directly. Only the list being
                            // non-empty is checked, not the index against its size.
                            if (mspk.loadStatus.value == LoadStatus.Loaded && mspk.scenes != null && mspk.scenes!!.size > 0) {
                                sceneEarthEntity.arcGISScene = mspk.scenes!![sceneData.index]
                                SceneManager.instance.currentSceneTypeSource.value =
                                    SceneTypeSource.MSPKScene
                                SceneManager.instance.isDefaultScene.value = false
                                LocatorManager.getInstance().reflashLocatorTask(arrayOf(mspk))
                            } else {
                                sceneEarthEntity.arcGISScene =
                                    SceneManager.instance.createArcGISScene()
                                SceneManager.instance.isDefaultScene.value = true
                                SceneManager.instance.currentSceneTypeSource.value =
                                    SceneTypeSource.DefaultScene
                                LocatorManager.getInstance().reflashLocatorTask(arrayOf(mspk))
                            }
                            // Passing true makes replaceScene hand false to the basemap update.
                            replaceScene(
                                sceneEarthEntity.arcGISScene!!,
                                SceneManager.instance.currentSceneTypeSource.value!!,
                                true
                            ) {
                                // replaceScene always sets isDefaultScene to false on success, so
                                // this sets it back to true when the chosen source was
                                // DefaultScene.
                                if (it) {
                                    SceneManager.instance.isDefaultScene.value =
                                        SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.DefaultScene
                                }
                                isSceneUseful.value = it

                                // Emits true even when the replacement failed, whereas the web
                                // scene branch emits the actual result.
                                sceneLoadFlow.tryEmit(true)
                            }
                        }
                    } else {
                        loadDefaultScene()
                    }
                } else if (StringHelper.equals("WebScene", sceneData.origin, true)) {
                    val itemID = sceneData.source
                    if (StringHelper.isNotNullOrEmpty(itemID)) {
                        viewModelScope.launch {
                            val portal: Portal? =
                                PortalMangerRepository.instance.currentPortal
                            // If there is no current portal, nothing is collected and
                            // sceneLoadFlow stays at false. Every later Loaded status runs the
                            // replacement again.
                            portal?.loadStatus?.collectLatest {
                                if (it == LoadStatus.Loaded) {
                                    // The stored source string is parsed as portal item JSON
                                    // against the current portal. A null result falls back to a
                                    // default scene.
                                    val portalItem: PortalItem? = PortalItem.fromJsonOrNull(
                                        itemID,
                                        PortalMangerRepository.instance.currentPortal!!
                                    )
                                    if (portalItem != null) {
                                        SceneManager.instance.currentSceneTypeSource.value =
                                            SceneTypeSource.WebScene
                                        SceneManager.instance.isDefaultScene.value = false

                                        sceneEarthEntity.arcGISScene = ArcGISScene(portalItem)
                                    } else {

                                        SceneManager.instance.isDefaultScene.value = true
                                        SceneManager.instance.currentSceneTypeSource.value =
                                            SceneTypeSource.DefaultScene

                                        sceneEarthEntity.arcGISScene =
                                            SceneManager.instance.createArcGISScene()
                                    }
                                    replaceScene(
                                        sceneEarthEntity.arcGISScene!!,
                                        SceneManager.instance.currentSceneTypeSource.value!!,
                                        true
                                    ) {
                                        if (it) {
                                            SceneManager.instance.isDefaultScene.value =
                                                SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.DefaultScene
                                        }

                                        isSceneUseful.value = it
                                        sceneLoadFlow.tryEmit(it)
                                    }
                                } else if (it is LoadStatus.FailedToLoad) {
                                    SceneManager.instance.isDefaultScene.value = true
                                    SceneManager.instance.currentSceneTypeSource.value =
                                        SceneTypeSource.DefaultScene
                                    sceneEarthEntity.arcGISScene =
                                        SceneManager.instance.createArcGISScene()
                                    replaceScene(
                                        sceneEarthEntity.arcGISScene!!,
                                        SceneManager.instance.currentSceneTypeSource.value!!,
                                        true
                                    ) {

                                        isSceneUseful.value = it
                                        sceneLoadFlow.tryEmit(true)
                                    }
                                }
                            }
                        }

                    } else {
                        // With no item ID, a default scene is created and replaced directly
                        // instead of going through loadDefaultScene.
                        SceneManager.instance.isDefaultScene.value = true
                        SceneManager.instance.currentSceneTypeSource.value =
                            SceneTypeSource.DefaultScene
                        sceneEarthEntity.arcGISScene =
                            SceneManager.instance.createArcGISScene()
                        replaceScene(
                            sceneEarthEntity.arcGISScene!!,
                            SceneManager.instance.currentSceneTypeSource.value!!,
                            true
                        ) {
                            isSceneUseful.value = it

                            sceneLoadFlow.tryEmit(true)
                        }
                    }
                } else if (StringHelper.equals("Web Map", sceneData.origin, true)) {
                    val mapID = sceneData.source
                    if (StringHelper.isNotNullOrEmpty(mapID)) {
                        viewModelScope.launch {
                            val portal: Portal? =
                                PortalMangerRepository.instance.currentPortal
                            portal?.loadStatus?.collectLatest {
                                if (it == LoadStatus.Loaded) {
                                    val portal: Portal =
                                        PortalMangerRepository.instance.currentPortal!!

                                    // The item is built from sceneData.id. The source value in
                                    // mapID only decides whether this branch runs.
                                    val portalItem = PortalItem(portal, sceneData.id.toString())
                                    val webMap = ArcGISMap(portalItem)
                                    // When the conversion returns null, nothing is replaced and
                                    // sceneLoadFlow gets no completion value.
                                    SceneManager.instance
                                        .parseArcGISMapToScene(webMap) { scene ->
                                            if (scene != null) {
                                                // isFromLocalCache keeps its default of false here,
                                                // so the basemap update is given true.
                                                replaceScene(
                                                    scene.arcGISScene!!,
                                                    SceneTypeSource.WebMap
                                                ) {
                                                    // Repeats, inside the callback, values that
                                                    // replaceScene has already set on success, and also
                                                    // sets them when replacement failed.
                                                    SceneManager.instance.currentSceneTypeSource.value =
                                                        SceneTypeSource.WebMap
                                                    SceneManager.instance.isDefaultScene.value =
                                                        false
                                                    isSceneUseful.value = it
                                                    sceneLoadFlow.tryEmit(it)
                                                }
                                            }
                                        }
                                } else if (it is LoadStatus.FailedToLoad) {
                                    loadDefaultScene()
                                }
                            }
                        }
                    } else {
                        loadDefaultScene()
                    }
                } else {
                    loadDefaultScene()
                }


            } else {
                loadDefaultScene()

            }

        }
    }


    /** Lets SceneManager pick and load the scene, then reports it on sceneLoadFlow. */
    private fun loadDefaultScene() {
        // Scene selection is left to SceneManager. Elevations are refreshed in the callback
        // because replaceScene is not used on this path.
        SceneManager.instance
            .loadScene(SceneViewManager.instance, null, viewModelScope) {
                isSceneUseful.value = it
                terrainViewModel.updateElevations()
                sceneLoadFlow.tryEmit(true)
            }
    }

    /**
     * Runs on the Default dispatcher. It converts each operational layer into a tree entity, skips
     * layers whose conversion returns null, then passes the whole list to EarthLayerManager.
     * Without a current scene it returns and the layer list is left unchanged.
     */
    suspend fun updateLayerListByScene() {
        withContext(Dispatchers.Default) {
            val scene: ArcGISScene =
                SceneManager.instance.scene ?: return@withContext

            val layerTreeList: ArrayList<EarthLayerEntity> = arrayListOf()
            scene.operationalLayers.forEach {
                val tocFolderBean =
                    EarthLayerManager.instance.convertToTOCFolderTree(it, false)
                if (tocFolderBean != null) {
                    layerTreeList.add(tocFolderBean)
                }
            }
            EarthLayerManager.instance.updateUserOpenedLayerList(layerTreeList)

        }
    }

    /**
     * Runs in a new MainScope on the main thread, outside viewModelScope. On failure,
     * result(false) is the only effect and the earlier scene state is left as it was.
     */
    fun replaceScene(
        scene: ArcGISScene,
        sceneTypeSource: SceneTypeSource,
        isFromLocalCache: Boolean = false,
        result: ((Boolean) -> Unit)
    ) {
        // The waiting dialog appears only while MainActivity can be found, and CloseWaiting is
        // called either way.
        val activity = AppManager.appManager.getActivity(MainActivity::class.java)
        if (activity != null) {
            PackTools.ShowWaiting(activity)
        }
        MainScope().launch {
            val success = SceneManager.instance.replaceScene(scene, false)
            PackTools.CloseWaiting()
            if (!success) {
                result.invoke(success)
                return@launch
            }

            // Always marks the scene as non-default. Callers that replaced with a default scene
            // correct this in their callbacks.
            isDefaultScene.value = false
            currentSceneTypeSource.value = sceneTypeSource

            // Suspends until the layer list is built, so elevations, the local save and the
            // underground updates all run after it.
            updateLayerListByScene()

            terrainViewModel.updateElevations()
            SceneManager.instance.saveSceneToLocal(scene, sceneTypeSource)

            // Caches the current underground values before they are overwritten, so
            // exitCurrentScene can restore them. A second replaceScene without an exit in between
            // caches the first replaced scene's values instead.
            undergroundViewModel.defaultSceneStateCache = undergroundViewModel.undergroundState.value
            undergroundViewModel.defaultSceneTransCache = undergroundViewModel.groundTransparency.value

            val sceneView = SceneViewManager.instance.sceneView
            // Underground mode is on only when navigation is unconstrained. Transparency is 1
            // minus surface opacity, so an opacity of 0.7 gives about 0.3.
            undergroundViewModel.undergroundState.value = scene.baseSurface.navigationConstraint == NavigationConstraint.None
            undergroundViewModel.groundTransparency.value = (1 - scene.baseSurface.opacity)
            // Copies the surface settings onto whatever scene the scene view holds. The safe calls
            // skip this when that scene is null.
            sceneView.scene?.baseSurface?.navigationConstraint = scene.baseSurface.navigationConstraint
            sceneView.scene?.baseSurface?.opacity = scene.baseSurface.opacity

            // A replacement not from the local cache sends true as the last argument.
            BasemapRepository.instance.updateBasemapByScene(viewModelScope, 0, scene.basemap, !isFromLocalCache)

            // Drawings reload in a separate coroutine, and result is invoked without waiting for
            // it.
            viewModelScope.launch {
                MyDrawingsRepository.load(SceneViewManager.instance.sceneView)
            }
            result.invoke(success)
        }
    }

    /**
     * Shows the waiting dialog before the default-scene check. When the default scene is already
     * shown, it closes the dialog and returns without changes.
     */
    fun exitCurrentScene() {

        val activity = AppManager.appManager.getActivity(MainActivity::class.java)
        if (activity != null) {
            PackTools.ShowWaiting(activity)
        }
        if (currentSceneTypeSource.value == SceneTypeSource.DefaultScene) {
            PackTools.CloseWaiting()
            return
        }
        SceneManager.instance.existCurrentScene {
            PackTools.CloseWaiting()
            if (it) {
                // Only the type source is reset here. isDefaultScene is not written on this path.
                currentSceneTypeSource.value =
                    SceneTypeSource.DefaultScene

                terrainViewModel.updateElevations()
                SceneManager.instance.clearUserSceneInfo()
                // underground
                undergroundViewModel.undergroundState.value = undergroundViewModel.defaultSceneStateCache
                undergroundViewModel.groundTransparency.value = undergroundViewModel.defaultSceneTransCache
                undergroundViewModel.switchMode(undergroundViewModel.undergroundState.value)
                undergroundViewModel.changeTransparency()
                // basemap
                BasemapRepository.instance.resetBasemap(viewModelScope)

                viewModelScope.launch {
                    MyDrawingsRepository.load(SceneViewManager.instance.sceneView)
                }
            } else {
                // A failed exit shows an alert only when MainActivity can be found.
                if (activity != null) {
                    PackTools.showAlert(
                        activity,
                        activity.getString(R.string.failed)
                    )
                }
            }
        }
    }

    /**
     * Returns SceneManager's current package, or null when none is set.
     */
    fun getMSPK(): MobileScenePackage? {
        return if (SceneManager.instance.mobileScenePackage != null) SceneManager.instance.mobileScenePackage else null
    }

    /**
     * Rebuilds the list from SceneManager's package. A null package or a null scenes list leaves
     * it empty.
     */
    fun updateMSPKScenesList() {
        sceneListMSPK.clear()
        val mobileScenePackage = SceneManager.instance.mobileScenePackage
        if (mobileScenePackage != null) {
            val scenes = mobileScenePackage.scenes
            if (scenes != null) {
                sceneListMSPK.addAll(scenes)
            }
        }
    }

}
