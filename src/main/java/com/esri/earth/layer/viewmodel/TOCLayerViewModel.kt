/*
 * Backs the table-of-contents panel for layers: it adds layers from portal items, URLs, local
 * entities and workspace lists, and saves and reloads the TOC list through the EarthLayerManager
 * singleton. The layer lists and scene flag come from the EarthLayerManager and SceneManager
 * singletons, while the Compose states track editing, selection and deletion. Deleting follows a
 * fixed order: selectedAllToDeleted marks entries, selectedAllStatus and updateDeleting refresh
 * the flags, and removeSelectedLayers removes the marked ones. Portal items of web scene or web
 * map type first go through a confirmation dialog. Other items and plain URLs go through an
 * EarthLayerParser whose results are collected.
 */
package com.esri.earth.layer.viewmodel

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.LoadStatus
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.portal.PortalItemType
import com.esri.earth.layer.EarthLayerParser
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.layer.helper.DataErrorHelper
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.layer.viewmodel.interfaces.ITocLayerViewModel
import com.esri.earth.main.MainActivity
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.ui.WebMapDialog
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The one collection of scene loads that reads the local TOC list (see readTOCListFromLocal). */
private var tocListCollector: Job? = null

class TOCLayerViewModel : ITocLayerViewModel() {
    internal val earthLayerManager = EarthLayerManager.instance
    val gson: Gson = Gson()
    /**
     * Read once at construction; isDefaultScene then decides which of these two lists the
     * selection, delete and isNoData methods work on.
     */
    val defaultLayerList = earthLayerManager.defaultLayerList
    val userOpenedLayerList = earthLayerManager.userOpenedLayerList
    val isDefaultScene = SceneManager.instance.isDefaultScene
    val showOptionPopup = mutableStateOf(false)
    /**
     * getWorkspaceLayer and getLayer(url) check this model's isSceneUseful before they read its
     * scene.
     */
    internal val sceneViewModel = BaseViewModel.createViewModel(this, SceneViewModel::class.java) as SceneViewModel
    val isEditingLayer = mutableStateOf(false)
    val isOpeningEditingLayer = mutableStateOf(false)
    val isSelectedAll = mutableStateOf(false)
    val isOpeningDelete = mutableStateOf(false)
    /**
     * With the default replay of zero, the one extra buffer slot lets an emit finish without
     * suspending while a collector is still busy; with no collector the value is dropped.
     */
    val isLoadLocalWorkSpaceSuccessfulFlow: MutableSharedFlow<Boolean> =
        MutableSharedFlow(extraBufferCapacity = 1)
    // Set once every layer an app link names has been loaded
    val isLoadLocalAppLinkUrlSuccessfulFlow = MutableStateFlow(false)
    val isOpeningSubLayer = mutableStateOf(false)
    val showSubOptionPopup = mutableStateOf(false)
    /**
     * Group whose sub layers visibilityAllSubLayer switches; while it is null that method changes
     * nothing.
     */
    var currentSubLayerGroup: EarthLayerEntity? = null
    /**
     * Returns as soon as the IO job is launched, so callers continue before the save has finished.
     */
    fun saveTOCListToLocal() {
        viewModelScope.launch(Dispatchers.IO) {
            earthLayerManager.saveTOCListToLocal()
        }
    }

    /**
     * loadDataFromWorkspace passes index 0; the work runs on the Default dispatcher and the caller
     * suspends until it ends.
     */
    internal suspend fun checkLoadWorkSpaceDone(
        list: ArrayList<OperationalLayer.Layers>? = null,
        index: Int
    ) = withContext(Dispatchers.Default) {
        checkLoadWorkSpaceDone2(list, index)
    }

    internal suspend fun combineGroupSubLayerEnvelop(
        layerContent: EarthLayerEntity,
        isFly: Boolean = true
    ) = withContext(Dispatchers.Default) {
        combineGroupSubLayerEnvelop2(layerContent)
    }

    /**
     * The save is only launched and flyTo launches its own coroutine, so this returns before
     * either has finished.
     */
    suspend fun addLayer(earthGroupLayerEntity: EarthGroupLayerEntity, isFly: Boolean = true) =
        withContext(Dispatchers.IO) {
            earthLayerManager.addLayer(earthGroupLayerEntity)
            saveTOCListToLocal()
            if (isFly) {
                flyTo(earthGroupLayerEntity)
            }
        }


    suspend fun addLayer(
        layerContent: LayerContent,
        url: String = "",
        portalItem: PortalItem? = null,
        isVisibility: Boolean = true,
        isFromPortal: Boolean = false,
        isFly: Boolean = true,

        ) = withContext(Dispatchers.IO) {
        // The arguments are passed in a different order from the parameters: portalItem comes
        // before url here.
        addLayerAndFly(layerContent, portalItem, url, isVisibility, isFly, isFromPortal)

    }

    internal fun setupTimeSlider(
        entity: EarthLayerEntity,
        isFromPortal: Boolean = true
    ) {
        viewModelScope.launch {
            this.setupTimeSlider(entity, isFromPortal)
        }
    }

    /**
     * parseKmlEntity launches in viewModelScope and not in this coroutineScope, so KML parsing is
     * not awaited and may run alongside addLayer and loadLayer.
     */
    suspend fun addLayerFromLocal(
        layerContent: EarthLayerEntity
    ) = coroutineScope {
        parseKmlEntity(layerContent)
        earthLayerManager.addLayer(layerContent)
        earthLayerManager.loadLayer(layerContent)
    }

    fun flyTo(layerContent: EarthLayerEntity) {
        // The scene view is read on the calling thread before the work moves to the Default
        // dispatcher.
        val sceneView = SceneViewManager.instance.sceneView
        viewModelScope.launch(Dispatchers.Default) {
            flyToLayer(layerContent, sceneView)
        }
    }

    /**
     * A null coreLayer gives false, like any layer that is not a KmlLayer.
     */
    fun isKmlData(entity: EarthLayerEntity) = entity.coreLayer is KmlLayer

    internal fun parseKmlEntity(entity: EarthLayerEntity) {
        viewModelScope.launch {
            ParseKmlEntityAction(entity).run()
        }
    }

    /**
     * A group that is Loaded or FailedToLoad with no sub layers returns success(true) at once.
     * Otherwise load() is called on each sub layer in order, its result is not read, and
     * success(true) is returned as well. For example, an empty group that is still loading skips
     * the loop and also gets success(true).
     */
    internal suspend fun isGroupLayerLoaded(layer: GroupLayer): kotlin.Result<Boolean> {

        if ((layer.loadStatus.value == LoadStatus.Loaded || layer.loadStatus.value is LoadStatus.FailedToLoad) && layer.layers.isEmpty()) {
            return kotlin.Result.success(true)
        }
        layer.layers.forEach {
            it.load()
        }
        return kotlin.Result.success(true)
    }

    fun readTOCListFromLocal() {
        // NonCancellable keeps this collection running even after viewModelScope is cancelled.
        // collectLatest cancels an unfinished loadTOCForScene whenever sceneLoadFlow emits a newer
        // value. The collection of an earlier portal load ends first, so one reads at a time.
        val previous = tocListCollector
        tocListCollector = viewModelScope.launch(NonCancellable) {
            previous?.cancelAndJoin()
            SceneManager.instance.sceneLoadFlow.collectLatest {
                // Here this is the scope of the launched collector coroutine, not the view model.
                readTOCListFromLocalOnChange(this, it)
            }
        }
    }

    /**
     * Suspends until the Default-dispatcher check with index 0 is done, then starts
     * loadWorkspaceLayers on Main.immediate. That job is NonCancellable, so it survives
     * cancellation of viewModelScope, and this function returns without waiting for it.
     */
    internal suspend fun loadDataFromWorkspace(list: ArrayList<OperationalLayer.Layers>) {
        checkLoadWorkSpaceDone(list, 0)
        viewModelScope.launch(Dispatchers.Main.immediate + NonCancellable) {
            loadWorkspaceLayers(list)
        }
    }

    fun isNoData() = if (isDefaultScene.value) defaultLayerList.isEmpty() else userOpenedLayerList.isEmpty()


    fun visibilityAllLayer(isVisibility: Boolean) {
        EarthLayerManager.instance.visibilityAllLayer(isVisibility)
    }

    /**
     * Each sub entry gets both its UI state and its core layer's isVisible set, and then the group
     * itself is set, including its plain isVisible field. A null subList skips the first part, and
     * a null coreLayer skips only the core update.
     */
    fun visibilityAllSubLayer(isVisibility: Boolean) {
        currentSubLayerGroup?.subList?.forEach {
            it.isVisibility.value = isVisibility
            it.coreLayer?.isVisible = isVisibility
        }

        currentSubLayerGroup?.let {
            it.coreLayer?.isVisible = isVisibility
            it.isVisibility.value = isVisibility
            it.isVisible = isVisibility
        }

    }


    fun removeSelectedLayers() {
        earthLayerManager.removeSelectedLayer()
    }

    /**
     * Only entries with isCanDelete change; the isDelete state of every other entry is left as it
     * was.
     */
    fun selectedAllToDeleted(isSelect: Boolean) {
        (if (isDefaultScene.value) defaultLayerList else userOpenedLayerList).forEach {
            if (it.isCanDelete) {
                it.isDelete.value = isSelect
            }
        }
    }

    /**
     * Sets true only when every deletable entry is marked. For the list [deletable marked,
     * deletable unmarked], the second entry sets false and returns. A non-empty list with no
     * deletable entries leaves isSelectedAll unchanged.
     */
    fun selectedAllStatus() {
        val list = if (isDefaultScene.value) defaultLayerList else userOpenedLayerList
        if (list.isEmpty()) {
            isSelectedAll.value = false
            return
        }
        list.forEach {
            if (it.isCanDelete) {
                if (!it.isDelete.value) {
                    isSelectedAll.value = false
                    return@selectedAllStatus
                } else {
                    isSelectedAll.value = true
                }
            }

        }
    }

    /**
     * isCanDelete is not checked here, so any marked entry turns the flag on. An empty list, or a
     * list with nothing marked, turns it off.
     */
    fun updateDeleting() {
        val list = if (isDefaultScene.value) defaultLayerList else userOpenedLayerList
        list.forEach {
            if (it.isDelete.value) {
                isOpeningDelete.value = true
                return@updateDeleting
            }
        }
        isOpeningDelete.value = false
    }

    /**
     * Returns null when the scene is not usable or is null. Otherwise the tiling scheme is passed
     * under "sceneViewTilingScheme". A portal item with a null or empty serviceUrl falls back to
     * url, so serviceUrl "" with url "x" requests "x".
     */
    internal suspend fun getWorkspaceLayer(
        portalItem: PortalItem? = null,
        url: String = ""
    ) = withContext(Dispatchers.IO) {
        val earthLayerParser = EarthLayerParser()
        val propertyMap = HashMap<String, Any>()
        if (!sceneViewModel.isSceneUseful.value) return@withContext null
        sceneViewModel.scene?.let {
            propertyMap["sceneViewTilingScheme"] = it.sceneViewTilingScheme
        } ?: return@withContext null
        earthLayerParser.getLayer(
            if (portalItem != null && !portalItem.serviceUrl.isNullOrEmpty()) portalItem.serviceUrl!! else url,
            propertyMap,
            portalItem
        )
    }


    /**
     * The waiting indicator is shown only when a MainActivity is found. Web scenes and web maps
     * return right after opening their dialog, and the dialog buttons are what close the
     * indicator.
     */
    fun getLayer(portalItem: PortalItem, result: ((Boolean) -> Unit)? = null) {
        val sceneModel = BaseViewModel.createViewModel(this, SceneViewModel::class.java) as SceneViewModel
        val activity = AppManager.appManager.getActivity(
            MainActivity::class.java
        )
        activity?.let {
            PackTools.ShowWaiting(it)
        }
        if (portalItem.type == PortalItemType.WebScene) {
            val arcGISScene = ArcGISScene(portalItem)
            openWebScene(arcGISScene)
            return
        }
        if (portalItem.type == PortalItemType.WebMap) {
            val arcGISMap = ArcGISMap(portalItem)
            openArcGISMap(arcGISMap)
            return
        }
        // mainViewModelThreadLocal is a ThreadLocal, so it is read here on the calling thread
        // before the work moves into a coroutine.
        val context = (mainViewModelThreadLocal.get() as MainViewModel).activity
        val earthLayerParser = EarthLayerParser()
        viewModelScope.launch {
            getLayerAndCollect(sceneModel, earthLayerParser, portalItem, context, result)
        }

    }

    /**
     * On failure the callback gets false before the error alert, which uses the given activity. On
     * success the alert uses the MainViewModel's activity instead, and the callback gets true
     * after the alert.
     */
    internal fun showupLoadMessage(
        activity: Activity,
        layer: LayerContent,
        exception: Exception? = null,
        result: ((Boolean) -> Unit)?
    ) {
        if (exception != null) {
            result?.invoke(false)
            PackTools.showAlert(
                activity,
                DataErrorHelper.loadLayerError(activity, layer, "")
            )
        } else {
            PackTools.showAlert(
                (mainViewModelThreadLocal.get() as MainViewModel).activity,
                (mainViewModelThreadLocal.get() as MainViewModel).activity.getString(
                    R.string.success
                ),
                1
            )
            result?.invoke(true)
        }
    }

    fun getLayer(url: String, isFly: Boolean = true, result: ((Boolean) -> Unit)? = null) {
        AppManager.appManager.getActivity(
            MainActivity::class.java
        )?.let {
            PackTools.ShowWaiting(it)
        }
        val earthLayerParser = EarthLayerParser()
        viewModelScope.launch(Dispatchers.IO) {
            val propertyMap = HashMap<String, Any>()
            // When the scene is not usable no layer is requested; the waiting indicator is closed
            // and the callback reports false.
            if (sceneViewModel.isSceneUseful.value) {
                sceneViewModel.scene!!.let {
                    propertyMap["sceneViewTilingScheme"] = it.sceneViewTilingScheme
                }
                earthLayerParser.getLayer(url, propertyMap)
            } else {
                withContext(Dispatchers.Main) {
                    PackTools.CloseWaiting()
                    result?.invoke(false)
                }
                return@launch
            }

            // Each new result from the parser cancels an unfinished loadLayerResult. A SharedFlow
            // never completes, so this collection lasts until its coroutine is cancelled.
            earthLayerParser.layerSharedFlow.collectLatest {
                loadLayerResult(it, result, url, isFly)
            }
        }
    }
    /**
     * The dialog shows the item's name, or its title when the name is null or empty. Here ok does
     * not close the waiting indicator itself; only cancel does.
     */
    internal fun openWebScene(arcGISScene: ArcGISScene) {
        AppManager.appManager.getActivity(
            MainActivity::class.java
        )?.let {
            val dialog = WebMapDialog(it)
            dialog.show()
            dialog.setContent(
                if (arcGISScene.item?.name.isNullOrEmpty()) arcGISScene?.item?.title else arcGISScene.item?.name
            )
            dialog.setOnButtonListener(object : WebMapDialog.DialogClickListener {
                override fun ok() {
                    viewModelScope.launch {
                        openWebSceneOk(arcGISScene)
                    }
                }

                override fun cancel() {
                    PackTools.CloseWaiting()
                }

            })

        }
    }

    /**
     * Unlike openWebScene, ok closes the waiting indicator before the map is turned into a scene,
     * and the callback object is given this view model.
     */
    internal fun openArcGISMap(arcGISMap: ArcGISMap) {
        AppManager.appManager.getActivity(
            MainActivity::class.java
        )?.let {
            val dialog = WebMapDialog(it)
            dialog.show()
            dialog.setContent(
                if (arcGISMap.item?.name.isNullOrEmpty()) arcGISMap.item?.title else arcGISMap.item?.name
            )
            dialog.setOnButtonListener(object : WebMapDialog.DialogClickListener {
                override fun ok() {
                    PackTools.CloseWaiting()
                    viewModelScope.launch {
                        SceneManager.instance.parseArcGISMapToScene(arcGISMap, TOCLayerViewModelOpenArcGISMapOk(this@TOCLayerViewModel))
                    }
                }

                override fun cancel() {
                    PackTools.CloseWaiting()
                }
            })

        }
    }
}
