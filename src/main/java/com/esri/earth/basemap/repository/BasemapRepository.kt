/*
 * Holds the app-wide basemap state in one lazily created singleton: the current basemap, a
 * StateFlow of the current entity, and the TOC list shown to users. initDefaultBasemap and
 * resetBasemap pick a basemap in this order: the locally saved JSON, then the portal default, then
 * a built-in imagery JSON. They hand it to a loader in a coroutine and then rebuild the TOC list.
 * The loaders and addBasemapToScene write back currentBasemap and emit on currentBasemapFlow.
 * saveBasemapToLocal writes the chosen basemap to one of two JSON slots, 0 for the default scene
 * and 1 otherwise, and initDefaultBasemap reads those slots back.
 */
package com.esri.earth.basemap.repository

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.app.EarthApplication
import com.esri.earth.basemap.entity.BasemapEntity
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.scene.SceneManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

const val WorldImageryBasemapID = "86de95d4e0244cba80f0fa2c9403a7b2"//imagery basemap id for arcgis online
const val WorldImageryBasemapJson = "{\"baseMapLayers\":[{\"id\":\"World_Imagery_2017\",\"layerType\":\"ArcGISTiledMapServiceLayer\",\"opacity\":1.0,\"title\":\"World Imagery\",\"url\":\"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer\",\"visibility\":true}],\"title\":\"Imagery\"}\n"//imagery basemap json for arcgis online

class BasemapRepository  {

    companion object {
        /**
         * Created on first access; SYNCHRONIZED lazy yields a single instance even when several
         * threads reach it first at the same time.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BasemapRepository()
        }
    }


    /**
     * Starts with an entity wrapping an empty Basemap() so collectors always have a value; a
     * StateFlow does not re-deliver a value equal to the current one.
     */
    val currentBasemapFlow: MutableStateFlow<BasemapItemEntity> = MutableStateFlow(BasemapItemEntity(Basemap(),""))
    /**
     * A Compose snapshot list, so composables reading it recompose on each add or clear.
     */
    val tocBasemapList:SnapshotStateList<BasemapItemEntity> = mutableStateListOf()              //Table of contents list

    /**
     * Coroutine filling tocBasemapList, kept so the next getTOCBasemapList call can cancel it.
     */
    private  var job: Job?  = null

    /**
     * Assigned in init, so it is set before any method can use it.
     */
    lateinit var gson: Gson

    /**
     * Callers in these files set this before emitting on currentBasemapFlow, so readers find the
     * same basemap as the flow.
     */
    var currentBasemap: Basemap? = null

    // The basemap entity last emitted on currentBasemapFlow
    var currentBasemapEntity: BasemapItemEntity?
        get() = currentBasemapFlow.value
        set(value) { value?.let { currentBasemapFlow.tryEmit(it) } }

    // Basemap handed in by an app link, applied in place of the default one
    var appLinkBasemapEntity: BasemapItemEntity? = null

    // Basemap settings of the portal: 3D basemap gallery group and default 3D basemap queries
    data class Basemap3DProperties(val use3dBasemaps: Boolean, val basemapGalleryGroupQuery3D: String, val useDefault3dBasemap: Boolean, val default3DBasemapQuery: String)

    //default scene basemap cache
    var sceneDefaultBasemap:BasemapItemEntity? = null

    init {
        gson = Gson()
    }

    //Load the default basemap; could be User private or portal default basemap
    fun initDefaultBasemap(coroutineScope: CoroutineScope){
        // Read basemap json data
        val jsonString =  if (EarthJsonIOUtils.ReadJsonScene1Json().isNullOrEmpty()) {
            // Without scene-1 JSON, read basemap slot 0, which saveBasemapToLocal writes for the
            // default scene; otherwise read slot 1.
            EarthJsonIOUtils.ReadJsonBaseMapJson(0)
        } else {
            EarthJsonIOUtils.ReadJsonBaseMapJson(1)
        }
        //if it has private data use the one from local JSON first.
        if (StringHelper.isNotNullOrEmpty(jsonString) && !StringHelper.equals("null",jsonString)) {
            // The literal text "null" counts as no saved data, the same as null or empty.
            val basemapEntity = gson.fromJson(jsonString, BasemapEntity::class.java)
            // Each !! throws NullPointerException when the saved JSON lacks currentBasemap or its
            // source; the nullable result of fromJsonOrNull is passed on unchanged.
            val jsonBasemap = basemapEntity!!.currentBasemap!!.source!!
            val defaultBasemap = Basemap.fromJsonOrNull(jsonBasemap)
            // Loading runs in the coroutine; the method goes on to rebuild the TOC list without
            // waiting for it.
            coroutineScope.launch {
                initDefaultBasemapFromJson(defaultBasemap,this@BasemapRepository,basemapEntity)
            }
        } else {
            // Fall back to the portal default basemap
            val defaultBasemap = PortalMangerRepository.instance.currentPortal?.portalInfo?.defaultBasemap

            // The second choice is the portal's default basemap, used as is here, whereas
            // resetBasemap clones it.
            if (defaultBasemap != null) {
               coroutineScope.launch {
                   initDefaultBasemapLoad(defaultBasemap,coroutineScope,this@BasemapRepository)
                }
            } else {
                // The last resort is the same JSON as WorldImageryBasemapJson, parsed afresh.
                val jsonBasemap = "{\"baseMapLayers\":[{\"id\":\"World_Imagery_2017\",\"layerType\":\"ArcGISTiledMapServiceLayer\",\"opacity\":1.0,\"title\":\"World Imagery\",\"url\":\"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer\",\"visibility\":true}],\"title\":\"Imagery\"}\n"
                val defaultBasemap1 = Basemap.fromJsonOrNull(jsonBasemap)
                coroutineScope.launch {
                    initImageryBasemap(defaultBasemap1,coroutineScope,this@BasemapRepository)
                }
            }
        }
        // This runs on every path, so the TOC list is rebuilt whichever source was picked.
        getTOCBasemapList(coroutineScope)
    }

    //Reset to the portal default basemap or user saved basemap
    fun resetBasemap(coroutineScope: CoroutineScope){
        // Read basemap json data
        val jsonString = EarthJsonIOUtils.ReadJsonBaseMapJson(0)
        // Unlike initDefaultBasemap, a reset always reads slot 0, the default-scene slot.
        if (StringHelper.isNotNullOrEmpty(jsonString) && !StringHelper.equals("null",jsonString)) {    //if have json saved data, use the one from json
            val basemapEntity = gson.fromJson(jsonString, BasemapEntity::class.java)
            val jsonBasemap = basemapEntity!!.currentBasemap!!.source!!
            val defaultBasemap = Basemap.fromJsonOrNull(jsonBasemap)
            // A basemap fresh from JSON is applied at once only if it is already Loaded. NotLoaded
            // goes to resetBasemapLoad in a coroutine, and any other status leaves the scene
            // untouched.
            if (defaultBasemap?.loadStatus?.value == LoadStatus.Loaded) {
                if (SceneManager.instance.isCurrentSceneUseful()) {
                    SceneManager.instance.scene?.basemap = defaultBasemap
                    currentBasemap = defaultBasemap

                    // The string templates turn a missing id or thumbnailUri into the text "null".
                    val itemEntity = BasemapItemEntity(defaultBasemap,"${basemapEntity.currentBasemap?.id}","${basemapEntity.currentBasemap?.thumbnailUri}")
                    currentBasemapFlow.tryEmit(itemEntity)
                }
            } else {
                if(defaultBasemap?.loadStatus?.value == LoadStatus.NotLoaded){
                    coroutineScope.launch {
                        resetBasemapLoad(defaultBasemap,this@BasemapRepository,basemapEntity)
                    }
                }
            }
        } else {
            // clone() gives the scene its own copy rather than the portal info's instance.
            val defaultBasemap = PortalMangerRepository.instance.currentPortal?.portalInfo?.defaultBasemap?.clone()
            if (defaultBasemap != null) {
                coroutineScope.launch {
                    // By its argument types this resolves to the top-level suspend
                    // resetBasemap(Basemap?, BasemapRepository, CoroutineScope), not to this
                    // member.
                    resetBasemap(defaultBasemap,this@BasemapRepository,coroutineScope)
                }
            }  else {
                val jsonBasemap = "{\"baseMapLayers\":[{\"id\":\"World_Imagery_2017\",\"layerType\":\"ArcGISTiledMapServiceLayer\",\"opacity\":1.0,\"title\":\"World Imagery\",\"url\":\"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer\",\"visibility\":true}],\"title\":\"Imagery\"}\n"
                val defaultBasemap1 = Basemap.fromJsonOrNull(jsonBasemap)
                coroutineScope.launch {
                    observeResetImageryBasemap(defaultBasemap1,this@BasemapRepository)
                }
            }
        }
        getTOCBasemapList(coroutineScope)
    }

    /**
     * Serializes the basemap JSON, id, name, thumbnail and app version code, and writes them only
     * when the current scene is useful. isDefaultScene true goes to slot 0, false or null to slot
     * 1; these are the two slots initDefaultBasemap chooses between.
     */
    internal fun saveBasemapToLocal(basemapItemEntity: BasemapItemEntity){
        val basemapEntity = BasemapEntity().apply {
            this.version = EarthEnvironment.getAppVersionCode()
            val currentBasemap = BasemapEntity.CurrentBasemap().apply {
                // A null name becomes the text "null".
                this.name = "${basemapItemEntity.basemap.name}"
                this.source = basemapItemEntity.basemap.toJson()
                this.id = basemapItemEntity.basemapId
                this.thumbnailUri = basemapItemEntity.basemap.item?.thumbnail?.uri
            }
            this.currentBasemap = currentBasemap
        }
        val jsonString: String = gson.toJson(basemapEntity)
        if (SceneManager.instance.isCurrentSceneUseful()) {
            if (SceneManager.instance.isDefaultScene.value == true) {
                EarthJsonIOUtils.SaveJsonBaseMapJson(0, jsonString)
            } else {
                EarthJsonIOUtils.SaveJsonBaseMapJson(1, jsonString)
            }
        }
    }

    /**
     * Clears the list now, then refills it in a coroutine in this order: portal basemaps that have
     * an item, the imagery basemap if the portal lacked it, a "no basemap" entry, and
     * sceneDefaultBasemap at the front if it is absent. For example, 3 portal items without the
     * imagery id give 3 + 1 + 1 = 5 entries, or 6 with a new scene default.
     */
    fun getTOCBasemapList(coroutineScope: CoroutineScope) {
        tocBasemapList.clear()
        // Cancels the fill started by the previous call before launching a new one.
        job?.cancel()
        try {
            job = coroutineScope.launch {
                var hasDefaultToken = false
                var vectorBasemaps: List<Basemap>? = emptyList()
                // The portal's useVectorBasemaps flag picks vector or standard basemaps. A missing
                // portal or a failed fetch (getOrNull) leaves the result null and adds no portal
                // entries.
                if (PortalMangerRepository.instance.currentPortal?.portalInfo?.useVectorBasemaps == true) {
                    vectorBasemaps = PortalMangerRepository.instance.currentPortal?.fetchVectorBasemaps()?.getOrNull()
                } else {
                    vectorBasemaps = PortalMangerRepository.instance.currentPortal?.fetchBasemaps()?.getOrNull()
                }
                vectorBasemaps?.let {
                    for (item in it) {
                        // Basemaps without a portal item are skipped.
                        if(item.item != null){
                            tocBasemapList.add(BasemapItemEntity(item,"${item.item?.itemId}"))
                            // Matching the WorldImageryBasemapID value means the portal already
                            // supplies the imagery entry, so the built-in one is not added.
                            if ( StringHelper.equals("${item.item?.itemId }","86de95d4e0244cba80f0fa2c9403a7b2")) {
                                hasDefaultToken = true
                            }
                        }
                    }
                }
                if(!hasDefaultToken){
                    val jsonBasemap = "{\"baseMapLayers\":[{\"id\":\"World_Imagery_2017\",\"layerType\":\"ArcGISTiledMapServiceLayer\",\"opacity\":1.0,\"title\":\"World Imagery\",\"url\":\"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer\",\"visibility\":true}],\"title\":\"Imagery\"}\n"
                    val defaultBasemap1 = Basemap.fromJsonOrNull(jsonBasemap)
                    // If that JSON cannot be parsed, no imagery entry is added.
                    if(defaultBasemap1 != null){
                        tocBasemapList.add(BasemapItemEntity(defaultBasemap1,"86de95d4e0244cba80f0fa2c9403a7b2"))
                    }
                }


                // The "no basemap" entry wraps an empty Basemap with an empty id and a localized
                // name.
                val basemap = Basemap()
                basemap.name = EarthApplication.context.getString(R.string.string_no_basemap)
                val noBasemapData = BasemapItemEntity(basemap,"")
                tocBasemapList.add(noBasemapData)

                sceneDefaultBasemap?.let {
                    // contains relies on BasemapItemEntity equality, so an equal entry already in
                    // the list is not added twice.
                    if (!tocBasemapList.contains(it)) {
                        tocBasemapList.add(0,it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs addBasemapToScene in a new coroutine and returns at once; the basemap is saved locally
     * unless isNeedSaveToLocal is false.
     */
    fun updateBasemapByScene(coroutineScope: CoroutineScope, index: Int, basemap: Basemap? = null, isNeedSaveToLocal:Boolean = true){
        coroutineScope.launch {
            addBasemapToScene(basemap,this@BasemapRepository,index,isNeedSaveToLocal)
        }
    }

    internal suspend fun applyBasemapIfSceneUseful(
        isNeedResetJson: Boolean,
        basemap: Basemap,
        basemapEntity: BasemapEntity
    ) {
        // The basemap is applied and emitted only when isNeedResetJson is true and the scene is
        // useful; otherwise nothing changes. Id and thumbnail come from the saved entity's
        // currentBasemap.
        if (isNeedResetJson && SceneManager.instance.isCurrentSceneUseful()) {
            SceneManager.instance.scene?.basemap = basemap
            currentBasemap = basemap
            val itemEntity = BasemapItemEntity(basemap,"${basemapEntity.currentBasemap?.id}","${basemapEntity.currentBasemap?.thumbnailUri}")
            currentBasemapFlow.emit(itemEntity)
        }
    }
}
