/*
 * Keeps the table-of-contents entries for the default scene and for a user-opened scene in
 * observable Compose lists, and mirrors additions and removals into the current scene's
 * operational layers. The tocLayerList getter and each add, remove, visibility and save method
 * choose their list from SceneManager's isDefaultScene flag at the moment of the call, so that
 * flag has to be set before they run. The convert and parse methods turn library layer content
 * into trees of EarthGroupLayerEntity on the Default dispatcher. saveTOCListToLocal serializes the
 * current scene's entries with Gson into one of two JSON files, and the loadLayer overloads load
 * or retry a layer and report the outcome as a pair.
 */
package com.esri.earth.layer.repository

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sytenix.LoadStatus
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.ArcGISSublayer
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.entity.LayerSourceOriginType
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.model.ThreeDModelLayerEntity
import com.esri.earth.scene.SceneManager
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper
import com.google.gson.Gson
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EarthLayerManager {

    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers share one manager and
         * therefore the same three lists.
         */
        val instance: EarthLayerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EarthLayerManager()
        }
    }

    /**
     * Top-level TOC entries of the default scene; saveTOCListToLocal writes these for that scene.
     */
    val defaultLayerList = mutableStateListOf<EarthLayerEntity>()
    /**
     * Top-level TOC entries of a non-default scene; updateUserOpenedLayerList replaces its
     * contents, and addLayer and addToTOCListByError append to it.
     */
    val userOpenedLayerList = mutableStateListOf<EarthLayerEntity>()
    /**
     * Kept as a subset of userOpenedLayerList. Entries enter it only through addLayer or
     * addToTOCListByError while a non-default scene is active, so entries supplied through
     * updateUserOpenedLayerList are not in it and are not written by saveTOCListToLocal.
     */
    internal val userAddedOpenedLayerList = mutableStateListOf<EarthLayerEntity>() // only save layer entities that added by user

    /**
     * Re-evaluated on every read, so a caller that holds the returned list keeps the old one after
     * the scene flag changes; the JVM getter name lets Java callers use getTOCLayerList.
     */
    @get:JvmName("getTOCLayerList")
    val tocLayerList: SnapshotStateList<EarthLayerEntity>
        get() = if (SceneManager.instance.isDefaultScene.value) {
            defaultLayerList
        } else {
            userOpenedLayerList
        }

    var currentARPortalItem: PortalItem? = null
    var currentARLayerEntity: EarthLayerEntity? = null

    val gson: Gson = Gson()

    fun updateUserOpenedLayerList(list: kotlin.collections.List<EarthLayerEntity>) {
        // Clear and addAll replace the contents in place rather than swapping the list object, so
        // Compose observers keep their reference; userAddedOpenedLayerList is left untouched.
        userOpenedLayerList.clear()
        userOpenedLayerList.addAll(list)
    }

    suspend fun addLayer(layerContent: EarthLayerEntity) {

        // The TOC lists change on the caller's thread before any scene work, so the entry appears
        // even when the scene add below is skipped.
        if (SceneManager.instance.isDefaultScene.value) {
            defaultLayerList.add(layerContent)
        } else {
            userOpenedLayerList.add(layerContent)
            userAddedOpenedLayerList.add(layerContent)
        }

        // coroutineScope waits for the launched child, so addLayer returns only after the scene
        // and renderer work on the Default dispatcher has finished, and an exception thrown there
        // reaches the caller.
        coroutineScope {
            launch(Dispatchers.Default) {
                // add to scene
                if (layerContent.coreLayer != null && layerContent.coreLayer is Layer) {
                    if (SceneManager.instance.isCurrentSceneUseful()) {
                        SceneManager.instance.scene?.operationalLayers?.add(layerContent.coreLayer as Layer)
                    }
                }

                // set feature layer
                if (layerContent.subList.any()) {
                    // Only direct children that wrap a FeatureLayer get a renderer; deeper
                    // descendants and the root entry itself are not visited.
                    layerContent.subList
                        .filter { it.coreLayer != null && it.coreLayer is FeatureLayer }
                        .forEach {
                            LayerHelper.setFeatureLayerRenderer((it.coreLayer as FeatureLayer))
                        }
                }
            }
        }
    }

    /**
     * convert to toc content.
     */
    suspend fun convertToTOCFolderTree(
        layerContent: LayerContent,
        source: String = "",
        portalItem: PortalItem? = null,
        name: String = "",
        isVisibility: Boolean = true
    ): EarthGroupLayerEntity =
        withContext(Dispatchers.Default) {

            // Group content becomes a parent entity whose children are built by parseLayerContent;
            // anything else becomes a single childless entity.
            if (layerContent is GroupLayer || layerContent is CoreGroupLayer) {

                // A portal item, when given, wins over source: its JSON text becomes the stored
                // source. The layer's own non-empty name wins over the name argument, so a group
                // named Roads stays Roads even if name is Base.
                val parentLayer = EarthGroupLayerEntity(
                    layerContent,
                    source = if (portalItem != null) {
                        portalItem.toJson().toString()
                    } else {
                        source
                    },
                    portalItem = portalItem,
                    name = if (layerContent.name.isNotEmpty()) layerContent.name else name,
                    isVisibility = isVisibility
                )

                // Only a CoreGroupLayer supplies an extent and an explicit level 0 for the root; a
                // plain GroupLayer root keeps the entity's defaults.
                val layers = if (layerContent is CoreGroupLayer) {
                    parentLayer.envelop = layerContent.initialExtent
                    parentLayer.level = 0
                    layerContent.childrenList
                } else {
                    (layerContent as GroupLayer).layers
                }

                // Children are parsed from level 0, so a child group gets level 1. These direct
                // children get no parentEntity here, while deeper ones are linked by
                // parseLayerContent. Null results are dropped.
                layers.forEach { childLayer ->
                    val childNode =
                        parseLayerContent(childLayer, 0)
                    if (childNode != null) {
                        parentLayer.subList.add(childNode)
                    }
                }

                return@withContext parentLayer
            } else {

                // In this branch the name argument is used as given, even when empty, and the
                // layer's own name is not consulted.
                val layerNode = EarthGroupLayerEntity(
                    layerContent,
                    source = if (portalItem != null) {
                        portalItem.toJson().toString()
                    } else {
                        source
                    },
                    portalItem = portalItem,
                    name = name,
                    isVisibility = isVisibility
                )

                return@withContext layerNode
            }

        }

    /**
     * convert to toc content, including the sub layers of the core layer.
     */
    suspend fun convertToTOCFolderTreeWithCoreSubLayer(
        layerContent: LayerContent,
        source: String = "",
        portalItem: PortalItem? = null,
        name: String = "",
        isVisibility: Boolean = true
    ): EarthGroupLayerEntity =
        withContext(Dispatchers.Default) {

            // Same shape as convertToTOCFolderTree, but descends through
            // parseLayerWithCoreSubLayer, so each layer's subLayerContents also become TOC
            // children.
            if (layerContent is GroupLayer || layerContent is CoreGroupLayer) {

                // For a CoreGroupLayer the entity wraps its inner groupLayer, and that group's
                // name is the one checked before falling back to the name argument.
                val groupLayer =
                    if (layerContent is GroupLayer) {
                        layerContent
                    } else {
                        (layerContent as CoreGroupLayer).groupLayer
                    }

                val parentLayer = EarthGroupLayerEntity(
                    groupLayer,
                    source = if (portalItem != null) {
                        portalItem.toJson().toString()
                    } else {
                        source
                    },
                    portalItem = portalItem,
                    name = if (groupLayer.name.isNotEmpty()) groupLayer.name else name,
                    isVisibility = isVisibility
                )

                // Children still come from the CoreGroupLayer's childrenList, not from the inner
                // groupLayer's layers.
                val layers = if (layerContent is CoreGroupLayer) {
                    parentLayer.envelop = layerContent.initialExtent
                    parentLayer.level = 0
                    layerContent.childrenList
                } else {
                    (layerContent as GroupLayer).layers
                }

                layers.forEach { childLayer ->
                    val childNode =
                        parseLayerWithCoreSubLayer(childLayer, 0)
                    if (childNode != null) {
                        parentLayer.subList.add(childNode)
                    }
                }

                return@withContext parentLayer
            } else {

                val layerNode = EarthGroupLayerEntity(
                    layerContent,
                    source = if (portalItem != null) {
                        portalItem.toJson().toString()
                    } else {
                        source
                    },
                    name = name,
                    isVisibility = isVisibility
                )

                // A non-group layer that exposes, say, two sublayer contents gets two child
                // entities under this root; a layer with none returns a childless entity.
                if (layerContent.subLayerContents.value.any()) {
                    layerContent.subLayerContents.value.forEach { childLayer ->
                        parseLayerWithCoreSubLayer(
                            childLayer,
                            0
                        )?.let {
                            layerNode.subList.add(
                                it
                            )
                        }
                    }
                }

                return@withContext layerNode
            }

        }

    /**
     * convert layer content to toc layer list.
     */
    suspend fun convertToTOCFolderTree(
        layerContent: LayerContent?,
        isCanDelete: Boolean = false
    ): EarthLayerEntity? =
        withContext(Dispatchers.Default) {
            // Null input and content that is not a Layer both yield null rather than an entity.
            if (layerContent == null) {
                return@withContext null
            }

            if (layerContent is Layer) {
                val layerNode = parseLayerContent(layerContent, 0)
                if (layerNode != null) {
                    // Only the root entry gets the isCanDelete flag; children built by
                    // parseLayerContent keep their default.
                    layerNode.isCanDelete = isCanDelete
                }

                return@withContext layerNode
            }

            return@withContext null
        }

    private suspend fun parseLayerWithCoreSubLayer(
        layerContent: LayerContent?,
        level: Int = 0
    ): EarthLayerEntity? {
        // Recursively maps content to entities and returns null only for null input or a type not
        // matched below. Each call passes its own level plus one to its children, so levels grow
        // 1, 2, 3 with depth.
        if (layerContent == null) {
            return null
        }
        val levelValue = level + 1
        when (layerContent) {
            is GroupLayer -> {
                // Groups are matched first, so a group never reaches the general Layer branch; its
                // children come from layers and each is linked back through parentEntity.
                val groupLayerItem = EarthGroupLayerEntity(layerContent)
                groupLayerItem.level = levelValue
                if (layerContent.layers.any()) {
                    layerContent.layers.forEach { childLayer ->
                        val childNode = parseLayerWithCoreSubLayer(childLayer, levelValue)
                        if (childNode != null) {
                            childNode.parentEntity = groupLayerItem
                            groupLayerItem.subList.add(childNode)
                        }
                    }
                }
                return groupLayerItem
            }

            is Layer -> {
                // Reads the current value of subLayerContents, so the tree reflects only the
                // sublayers present at the moment of the call.
                if (layerContent.subLayerContents.value.any()) {
                    val groupLayerItem = EarthGroupLayerEntity(layerContent)
                    groupLayerItem.level = levelValue
                    layerContent.subLayerContents.value.forEach { childLayer ->
                        val childNode = parseLayerWithCoreSubLayer(childLayer, levelValue)
                        if (childNode != null) {
                            childNode.parentEntity = groupLayerItem
                            groupLayerItem.subList.add(childNode)
                        }
                    }
                    return groupLayerItem
                } else {
                    // no sublayer
                    val groupLayerItem = EarthGroupLayerEntity(layerContent)
                    // Leaf layers get no level assignment; only their display name is copied.
                    groupLayerItem.layerName.value = layerContent.name.toString()
                    return groupLayerItem
                }
            }

            is ArcGISSublayer -> {
                // Sublayers end the recursion here: their own contents are not descended into.
                val groupLayerItem = EarthGroupLayerEntity(layerContent, false)
                groupLayerItem.layerName.value = layerContent.name
                return groupLayerItem
            }

            else -> {
                // Other LayerContent kinds are dropped, and every caller skips null children.
                return null
            }
        }
    }

    /**
     * only create layer structure
     * no need get sub layer
     */
    private fun parseLayerContent(layer: Layer?, level: Int = 0): EarthLayerEntity? {
        // Unlike parseLayerWithCoreSubLayer, this walks only GroupLayer.layers and never reads
        // subLayerContents, which is why it need not suspend.
        if (layer == null) {
            return null
        }

        val levelValue = level + 1

        val layerItem = EarthGroupLayerEntity(layer)
        // Groups get a level and their children are linked via parentEntity; other layers only
        // copy their name and keep the default level. A child group parsed from level 0 gets level
        // 1, and a group inside it gets level 2.
        if (layer is GroupLayer) {
            layerItem.level = levelValue
            val list = layer.layers
            list?.forEach {
                val childNode = parseLayerContent(it, levelValue)
                if (childNode != null) {
                    childNode.parentEntity = layerItem
                    layerItem.subList.add(childNode)
                }
            }
        } else {
            layerItem.layerName.value = layer.name.toString()
        }

        return layerItem
    }

    /**
     * this main for service layer has error.
     */
    fun addToTOCListByError(layerContent: EarthLayerEntity) {
        // Same list routing as addLayer, but nothing is added to the scene, so an entry for a
        // failed service can still be shown, saved and removed from the TOC.
        if (SceneManager.instance.isDefaultScene.value) {
            defaultLayerList.add(layerContent)
        } else {
            userOpenedLayerList.add(layerContent)
            userAddedOpenedLayerList.add(layerContent)
        }
    }

    /**
     * remove local file.
     */
    private suspend fun removeLocalFileCache(
        layerContent: EarthLayerEntity
    ) {
        // File work runs on the IO dispatcher, and any exception is printed and swallowed, so a
        // failed delete does not propagate into removeLayer.
        withContext(Dispatchers.IO) {
            try {
                // if can delete = true
                // source not null or empty
                // and local file
                // origin must be local
                // cache folder is exist
                if (layerContent.isCanDelete &&
                    !StringHelper.isNullOrEmpty(layerContent.source.toString()) &&
                    UrlParserHelper.isLocalFileURL(layerContent.source.toString()) &&
                    layerContent.origin == LayerSourceOriginType.Local &&
                    FileHelper.fileExists(EarthEnvironment.getDataDirPath())
                ) {
                    // The path deleted is the entry's source itself; the data directory check
                    // above only decides whether deletion happens at all.
                    FileHelper.deleteFile(layerContent.source.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Remove layer from scene and TOC.
     * If layer can delete, then remove local cache file.
     */
    suspend fun removeLayer(layerContent: EarthLayerEntity) {
        // Scene removal runs first, then the TOC lists, and the file delete comes last; an
        // exception at any step is printed and the remaining steps are skipped.
        withContext(Dispatchers.Default) {
            try {
                // The contains check keeps remove from running for layers that never reached the
                // scene, such as error entries or those skipped by addLayer.
                if (SceneManager.instance.scene?.operationalLayers?.contains(layerContent.coreLayer) == true) {
                    SceneManager.instance.scene?.operationalLayers?.remove(layerContent.coreLayer)
                }
                if (SceneManager.instance.isDefaultScene.value) {
                    defaultLayerList.remove(layerContent)
                } else {
                    // Both non-default lists are updated so the persisted subset stays in line
                    // with what is shown.
                    userAddedOpenedLayerList.remove(layerContent)
                    userOpenedLayerList.remove(layerContent)
                }

                removeLocalFileCache(layerContent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * remove layer if layer isDelete is true and it can be deleted,
     * also remove it from the scene operational layers.
     *
     * @param iterator
     */
    private fun removeWithSceneLayers(iterator: MutableIterator<EarthLayerEntity>) {
        // Removes through the iterator itself, so the list can be pruned while it is walked; an
        // entry goes only if it is marked isDelete and also has isCanDelete set.
        iterator.apply {
            while (hasNext()) {
                val item = next()
                if (item.isDelete.value && item.isCanDelete) {
                    remove()
                    // Scene failures are caught per entry, so the loop continues, and the entry
                    // stays removed from the list even if the scene removal throws.
                    try { // remove scene operational layers
                        if (SceneManager.instance.scene?.operationalLayers?.contains(item.coreLayer) == true) {
                            SceneManager.instance.scene?.operationalLayers?.remove(item.coreLayer)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * Save TOC layers to json file
     *
     */
    fun saveTOCListToLocal() {

        // A fresh Job and scope are made per call, so saveTOCListToLocal returns at once and
        // callers get no handle to await or cancel the write.
        val job = Job()

        val scope = CoroutineScope(Dispatchers.IO + job + CoroutineName("saveTOCListToLocal"))
        // Passing NonCancellable as the context replaces the job as parent, so the write is not
        // tied to that job.
        scope.launch(NonCancellable) {
            try {
                val operationalLayer = OperationalLayer()
                operationalLayer.version = EarthEnvironment.getAppVersionCode()

                val layers = mutableListOf<OperationalLayer.Layers>()

                val newList = mutableListOf<EarthLayerEntity>()

                // Copying into newList gives the loop fixed contents. For a non-default scene only
                // user-added entries are saved, not those set through updateUserOpenedLayerList.
                if (SceneManager.instance.isDefaultScene.value) {
                    newList.addAll(defaultLayerList)
                } else {
                    newList.addAll(userAddedOpenedLayerList)
                }


                if (newList.size > 0) {
                    val length = newList.size
                    for (index in 0 until length) {
                        val layerObj = OperationalLayer.Layers()

                        val item = newList[index]

                        // The name comes from the core layer when there is one, otherwise from the
                        // displayed layerName.
                        if (newList[index].coreLayer != null) {
                            layerObj.name = item.coreLayer!!.name
                        } else {
                            layerObj.name = item.layerName.value
                        }


                        layerObj.isIsVisible = item.isVisibility.value
                        layerObj.origin = item.origin.content

                        layerObj.layerType = item.layerType

                        if (StringHelper.isNotNullOrEmpty(item.source)) {
                            layerObj.source = item.source
                        }

                        // portalItemDataUrl is written only for Item origin; other origins leave
                        // it at the default of OperationalLayer.Layers.
                        if (item.origin == LayerSourceOriginType.Item) {
                            layerObj.portalItemDataUrl = item.portalItemDataUrl
                        }

                        // for custom JSON source
                        if (item.source.isNullOrEmpty() && item.workspaceJson.isNullOrEmpty().not()) {
                            // Custom workspace JSON is stored in the source field only when no
                            // real source exists, so a non-empty source always takes precedence.
                            layerObj.source = item.workspaceJson
                        }

                        // save 3dModel property info
                        if (item is ThreeDModelLayerEntity) {
                            // 3D model entries carry their modelProperty as nested JSON text
                            // inside snippet, serialized with the shared gson.
                            layerObj.snippet = gson.toJson(item.modelProperty)
                        }

                        layers.add(layerObj)
                    }

                    operationalLayer.layers = layers

                    val json = gson.toJson(operationalLayer)

                    // The default scene is written through SaveJsonLayers0Json and any other scene
                    // through SaveJsonLayers1Json.
                    if (SceneManager.instance.isDefaultScene.value) {
                        EarthJsonIOUtils.SaveJsonLayers0Json(json)
                    } else {
                        EarthJsonIOUtils.SaveJsonLayers1Json(json)
                    }
                } else {
                    // clear the json content
                    if (SceneManager.instance.isDefaultScene.value) {
                        // An empty list writes an empty string instead of a document with no
                        // layers.
                        EarthJsonIOUtils.SaveJsonLayers0Json("")
                    } else {
                        EarthJsonIOUtils.SaveJsonLayers1Json("")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * remove item from TOC list
     */
    fun removeSelectedLayer() {
        // The iterator walks the same list tocLayerList would return, so removal acts on what the
        // user currently sees.
        val iterator = if (SceneManager.instance.isDefaultScene.value) {
            defaultLayerList.iterator()
        } else {
            userOpenedLayerList.iterator()
        }
        removeWithSceneLayers(iterator)
        if (!SceneManager.instance.isDefaultScene.value) {
            // In a non-default scene the iterator covered only userOpenedLayerList, so the same
            // predicate is applied again to keep the user-added subset aligned.
            userAddedOpenedLayerList.removeAll { it.isDelete.value && it.isCanDelete }
        }
    }

    fun visibilityAllLayer(isVisibility: Boolean) {
        // Only top-level entries and their direct children change; grandchildren keep their
        // visibility.
        val list = if (SceneManager.instance.isDefaultScene.value) {
            defaultLayerList
        } else {
            userOpenedLayerList
        }
        list?.forEach {
            it.isVisibility.value = isVisibility
            // Entity state drives the TOC while coreLayer.isVisible drives rendering, so both are
            // set together.
            it.coreLayer?.let { layer -> layer.isVisible = isVisibility }
            it.subList?.forEach { it1 ->
                it1.isVisibility.value = isVisibility
                it1.isVisible = isVisibility
                it1?.coreLayer?.let { layer -> layer.isVisible = isVisibility }
            }
        }
    }

    fun isLayerExist(layerContent: EarthLayerEntity): Boolean {
        // Membership is tested only against defaultLayerList, using the entities' equals.
        return defaultLayerList.contains(layerContent)
    }

    /**
     * load layer.
     * if load success return true.
     * if load failed return the error.
     */
    suspend fun loadLayer(layer: LayerContent): Pair<Boolean, Throwable?> {
        // A CoreGroupLayer is loaded through its inner groupLayer. Any other content must be a
        // Layer, or the cast throws and is reported as a generic error.
        try {
            //load the layer if it's not already loaded
            val layerItem =
                if (layer is CoreGroupLayer) {
                    layer.groupLayer
                } else {
                    layer
                }
            (layerItem as Layer).apply {
                // load layer.
                if (loadStatus.value == LoadStatus.NotLoaded) {
                    // getOrThrow turns a failed load result into an exception, and the catch below
                    // replaces it with a generic error, so the original cause is not returned on
                    // that path.
                    load().getOrThrow()
                }

                // load error, retry load.
                if (loadStatus.value is LoadStatus.FailedToLoad) {
                    // A layer already in FailedToLoad from a previous attempt gets one retry here
                    // before the status is checked.
                    retryLoad().getOrThrow()
                }

                // if loaded, return success.
                if (loadStatus.value == LoadStatus.Loaded) {
                    return Pair(true, null)
                }

                val error = loadStatus.value
                if (error is LoadStatus.FailedToLoad) {
                    return Pair(false, error.error)
                }
            }

            // Reached when the status is neither Loaded nor FailedToLoad afterwards, for example a
            // layer already Loading when called, since neither load nor retryLoad is started for
            // it.
            return Pair(false, Exception("error"))
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(false, Exception("error"))
        }
    }

    /**
     * load layer.
     * if load success return true.
     * if load failed return the error.
     */
    suspend fun loadLayer(layerEntity: EarthLayerEntity): Pair<Boolean, Throwable?> {
        try {
            //load the layer if it's not already loaded
            val layer = layerEntity.coreLayer as? Layer
            // Entries without a core Layer fail at once, without any load attempt.
            if (layer == null) {
                return Pair(false, Exception("error"))
            }

            // The same load, retry and status steps as the LayerContent overload, with the same
            // generic error when an exception is caught.
            layer.apply {
                // load layer.
                if (loadStatus.value == LoadStatus.NotLoaded) {
                    load().getOrThrow()
                }

                // load error, retry load.
                if (loadStatus.value is LoadStatus.FailedToLoad) {
                    retryLoad().getOrThrow()
                }

                // if loaded, return success.
                if (loadStatus.value == LoadStatus.Loaded) {
                    return Pair(true, null)
                }

                val error = loadStatus.value
                if (error is LoadStatus.FailedToLoad) {
                    return Pair(false, error.error)
                }
            }

            return Pair(false, Exception("error"))
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(false, Exception("error"))
        }
    }
}
