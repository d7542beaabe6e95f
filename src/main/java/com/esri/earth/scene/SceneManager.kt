/*
 * Keeps one shared manager that owns the scene shown in the SceneView and a history of accepted
 * scenes. Loading, replacing or building a default scene puts the accepted scene at index 0 of
 * that list, so the scene getter and isCurrentSceneUseful read the newest one. Compose state
 * fields tell the UI which kind of scene is active. A web map becomes a scene by moving its
 * operational layers and basemap across. The resulting entity is kept in earthSceneEntity, which
 * saveSceneToLocal reads when it saves a web map scene as JSON.
 */
package com.esri.earth.scene

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sytenix.LoadStatus
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.MobileScenePackage
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.view.SceneViewTilingScheme
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.scene.entity.EarthSceneEntity
import com.esri.earth.scene.entity.StartUp
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.FileHelper
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

class SceneManager {

    companion object {

        /**
         * The instance is created on first access under a lock, so threads that reach it at the
         * same time share one manager.
         */
        val instance: SceneManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED){SceneManager()}
    }
    /**
     * scene list
     */
    private val mSceneList: MutableList<ArcGISScene> = mutableListOf()

    /**
     * current common scene
     */
    var mCommonScene: ArcGISScene? = null

    /**
     * scene is default or not
     */
    val isDefaultScene = mutableStateOf(true)

    /**
     * scene type source
     */
    var currentSceneTypeSource: MutableState<SceneTypeSource> = mutableStateOf(SceneTypeSource.DefaultScene)

    /**
     * mobile scene package
     */
    var mobileScenePackage: MobileScenePackage? = null

    /**
     * Used by saveSceneToLocal to turn the StartUp record into JSON.
     */
    val gson = Gson()

    /**
     * Set by parseArcGISMapToScene once a web map's basemap has loaded. saveSceneToLocal needs it
     * to be non-null when saving a WebMap source.
     */
    var earthSceneEntity: EarthSceneEntity? = null

    /**
     * Written as the source of the saved record when an MSPKScene is saved.
     */
    var mobileScenePackageURL:String = ""

    val sceneLoadFlow = MutableStateFlow(false)

    /**
     * Gets current scene,If one has been loaded.
     * @return ArcGISScene
     */
    val scene: ArcGISScene?
        get(){
            // Index 0 holds the newest scene because every add inserts at the front.
            return if(mSceneList.isNotEmpty()){
                mSceneList[0]
            }else{
                null
            }
        }

    /**
     * is current scene useful.
     */
    fun isCurrentSceneUseful():Boolean{
        if(mSceneList.isEmpty()) return false
        if(mSceneList[0] == null) return false
        // Scenes that are NotLoaded or still loading count as useful; only FailedToLoad gives
        // false.
        return mSceneList[0]!!.loadStatus.value !is LoadStatus.FailedToLoad
    }

    /**
     * Add a scene to the first place of list and set it as the scene of SceneView's.
     */
    fun loadScene(sceneViewManager: SceneViewManager,scene: ArcGISScene? = null , scope: CoroutineScope,result:(Boolean) -> Unit){
        // With no SceneView the call returns at once and never calls result.
        if(sceneViewManager.sceneView == null) return
        // The scene is set on the view before it loads. With no argument, a new WebMercator scene
        // is used.
        sceneViewManager.sceneView?.scene = scene?:createArcGISScene()
        scope.launch {
            // The scene is read back from the view, so if the view's scene changed during the
            // load, that scene is the one recorded.
            val deferred = sceneViewManager.sceneView?.scene!!.load()
            if(deferred.isSuccess){
                mCommonScene = sceneViewManager.sceneView?.scene!!
                // Only a successful load is recorded; on failure the list and mCommonScene stay as
                // they were.
                mSceneList.add(0,mCommonScene!!)
                result.invoke(true)
            }else if(deferred.isFailure){
                result.invoke(false)
            }
        }
    }

    /**
     * Builds a new default scene. If it is already Loaded it is installed at once; if NotLoaded it
     * is loaded first. For any other status, result is never called.
     */
    fun existCurrentScene(result:(Boolean) -> Unit) {
        val scene = createArcGISScene()
        if(scene.loadStatus.value == LoadStatus.Loaded){
            mCommonScene = scene
            SceneViewManager.instance.sceneView!!.scene = scene
            isDefaultScene.value = true
            mSceneList.add(0,scene)
            BasemapRepository.instance.sceneDefaultBasemap = null
            result.invoke(true)
        }else if(scene.loadStatus.value == LoadStatus.NotLoaded){
            // Each call uses its own MainScope. cancel() below only marks the job as cancelled: no
            // suspension point follows it, so result still runs.
            MainScope().launch {
                scene.load()
                try {
                    if(scene.loadStatus.value == LoadStatus.Loaded){
                        mCommonScene = scene
                        SceneViewManager.instance.sceneView!!.scene = scene
                        isDefaultScene.value = true
                        mSceneList.add(0,scene)
                        BasemapRepository.instance.sceneDefaultBasemap = null
                        this.cancel()
                        result.invoke(true)
                    }else if(scene.loadStatus.value is LoadStatus.FailedToLoad){
                        this.cancel()
                        result.invoke(false)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on the Default dispatcher and returns false for a null scene. A NotLoaded scene is
     * loaded and a failed one is retried before its status is checked.
     */
    suspend fun replaceScene(scene: ArcGISScene? = null,isNeedToReorderLayer:Boolean = false):Boolean{
        return withContext(Dispatchers.Default){
            if(scene == null) return@withContext false
            when (scene.loadStatus.value) {
                LoadStatus.NotLoaded -> scene.load()
                is LoadStatus.FailedToLoad -> scene.retryLoad()
                else -> {}
            }
            return@withContext if (scene.loadStatus.value == LoadStatus.Loaded) {
                // Only WebMercator scenes are accepted. Others return false and leave the view and
                // the list unchanged.
                if (scene.sceneViewTilingScheme != SceneViewTilingScheme.WebMercator)
                    return@withContext false
                // Reverses the layer order, for example [A, B, C] becomes [C, B, A]. The copy is
                // needed because list is the same live collection that removeAll empties.
                if(isNeedToReorderLayer){
                    val list = scene.operationalLayers
                    val reverseList = mutableListOf<Layer>()
                    for (element in list){
                        reverseList.add(element)
                    }
                    scene.operationalLayers.removeAll(list)
                    scene.operationalLayers.addAll(reverseList.reversed())
                }
                // Unlike loadScene, this does not update mCommonScene, and it marks the scene as
                // not the default.
                SceneViewManager.instance.sceneView!!.scene = scene
                isDefaultScene.value = false
                mSceneList.add(0, scene)
                true
            } else {
                false
            }
        }
    }

    /**
     * save the scene to the local storage
     */
    internal suspend fun saveSceneToLocal(scene: ArcGISScene, sceneTypeSource: SceneTypeSource) {
        // coroutineScope waits for the child. NonCancellable lets the write finish even if the
        // caller is cancelled.
        coroutineScope {
            launch(Dispatchers.IO + NonCancellable) {
                // Each saved record is stamped with the app's version code.
                val ageScene1Json = StartUp().apply { version = EarthEnvironment.getAppVersionCode() }

                if(sceneTypeSource == SceneTypeSource.WebMap){
                    ageScene1Json.scene = StartUp.Scene(earthSceneEntity!!)
                }else if(sceneTypeSource == SceneTypeSource.MSPKScene){
                    val sceneItem = StartUp.Scene().apply {
                        // toString on a missing item gives the text "null", not an empty name.
                        name = scene.item?.name.toString()
                        id = scene.item?.itemId.toString()
                        origin = "MobileScenePackage"
                        source = mobileScenePackageURL
                    }
                    ageScene1Json.scene = sceneItem
                }else{
                    // Sources other than WebMap and MSPKScene build the entity from the scene
                    // itself.
                    ageScene1Json.scene = StartUp.Scene(EarthSceneEntity(scene))
                }

                val mJsonScene1 = gson.toJson(ageScene1Json)
                EarthJsonIOUtils.SaveJsonScene1Json(mJsonScene1)
            }
        }
    }


    /**
     * clear the saved user scene info and delete the user scene directory
     */
    fun clearUserSceneInfo(){
        // Writes an empty string to slot 1 of the basemap JSON, then deletes the user scene
        // directory.
        EarthJsonIOUtils.SaveJsonBaseMapJson(1,"")
        val file = File(EarthEnvironment.getUserSceneDirPath())
        FileHelper.deleteFile(file)
    }


     /**
     * Creates a scene from the tiling scheme.
     */
    fun createArcGISScene(tilingScheme: SceneViewTilingScheme = SceneViewTilingScheme.WebMercator): ArcGISScene {
        return ArcGISScene(tilingScheme)
    }

    /**
     * arcgismap to 3dscene
     */
    suspend fun parseArcGISMapToScene(arcGISMap: ArcGISMap,result:(EarthSceneEntity?) -> Unit){
        // Loads the map first, or retries a failed load, before watching its status. Collecting a
        // StateFlow never completes, so this function keeps suspending until its coroutine is
        // cancelled.
        when (arcGISMap.loadStatus.value) {
            LoadStatus.NotLoaded -> arcGISMap.load()
            is LoadStatus.FailedToLoad -> arcGISMap.retryLoad()
            else -> {}
        }
        arcGISMap.loadStatus.collectLatest { loadStatus ->
            when(loadStatus){
                LoadStatus.Loaded -> {
                    // The layers are copied and taken off the map, then added to the new scene in
                    // their original order. They are moved rather than shared, and unlike
                    // replaceScene the order is not reversed.
                    val list = arcGISMap.operationalLayers
                    val reverseList = mutableListOf<Layer>()
                    for (element in list){
                        reverseList.add(element)
                    }
                    arcGISMap.operationalLayers.removeAll(list)
                    val ageScene = createArcGISScene().apply {
                        initialViewpoint = arcGISMap.initialViewpoint
                        operationalLayers.addAll(reverseList)
                    }
                    val earthSceneEntity = EarthSceneEntity(ageScene)

                    // collectLatest cancels this inner basemap watch whenever the map's status
                    // emits a new value. result fires only once the basemap reports Loaded.
                    arcGISMap.basemap.collectLatest { basemap ->
                        when(basemap?.loadStatus?.value){
                            LoadStatus.Loaded -> {
                                // The basemap is removed from the map before it is set on the
                                // scene, so it is moved rather than shared.
                                arcGISMap.setBasemap(null)
                                ageScene.setBasemap(basemap)
                                // The map's item must be a PortalItem for this cast to succeed.
                                val portalItem = arcGISMap.item as PortalItem

                                // The name falls back to the title when the portal name is null or
                                // empty. The source stores the portal item's JSON.
                                val sceneItem = EarthSceneEntity.SceneItem(
                                    name = if(!portalItem.name.isNullOrEmpty()) portalItem.name else portalItem.title,
                                    id = portalItem.itemId,
                                    origin = "Web Map",
                                    source = portalItem.toJson()
                                )
                                earthSceneEntity.ageSceneItem = sceneItem
                                this@SceneManager.earthSceneEntity = earthSceneEntity
                                result.invoke(earthSceneEntity)
                            }
                            else -> {}
                        }
                    }
                }
                // A map that is not loaded or failed to load reports null, and earthSceneEntity
                // stays unchanged.
                LoadStatus.NotLoaded, is LoadStatus.FailedToLoad -> {
                    result.invoke(null)
                }
                else -> {}
            }
        }
    }
}
