/*
 * Wraps an optional core LayerContent as a node in a layer tree. LayerContent queries such as
 * visibility, name, legend and sublayers are forwarded to that core, with fixed fallbacks when it
 * is null. Compose state for the deletion flag, visibility flag, icon and fallback name lets a UI
 * observe the node. Type and origin are derived from the source string, the portal item and the
 * kind of core layer. visibilityLayer pushes visibility down to every descendant, while
 * updateVisibilityAll rebuilds a parent's flag from its direct children. setExceptionInfo detaches
 * the core layer and records the failure details.
 */
package com.esri.earth.layer.entity

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import com.sytenix.LoadStatus
import com.sytenix.geometry.Envelope
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.ArcGISMapImageLayer
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.layers.ArcGISVectorTiledLayer
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.layers.LegendInfo
import com.esri.earth.layer.LayerHelper
import com.esri.earth.portal.repository.PortalHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.UrlParserHelper
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

open class EarthLayerEntity : Serializable, LayerContent {
    /**
     * Null when the entity has no backing layer or after setExceptionInfo, in which case most
     * getters below return their fallback values.
     */
    var coreLayer: LayerContent? = null
    var source: String? = null
    var portalItem: PortalItem? = null
    var envelop: Envelope? = null
    var workspaceJson: String? = null
    var errorMessage: Exception? = null

    var isDelete = mutableStateOf(false)
    /**
     * A UI-side flag kept apart from the isVisible override, which reads only the core layer.
     */
    var isVisibility = mutableStateOf(true)

    var isCanDelete: Boolean = true

    /** Whether the layer's tiles can be exported for an area: tiled, vector tiled and map image layers. */
    val exportAllowed: Boolean
        get() = coreLayer is ArcGISTiledLayer || coreLayer is ArcGISVectorTiledLayer || coreLayer is ArcGISMapImageLayer


    /**
     * 有子节点或核心图层为分组图层时视为分组
     */
    val isGroup: Boolean
        get() {
            return subList.any() || coreLayer is GroupLayer
        }
    var parentEntity: EarthLayerEntity? = null
    /**
     * Open so that a subclass can supply its own child list; parentEntity links back up the tree.
     */
    open val subList = mutableStateListOf<EarthLayerEntity>()

    /**
     * updateAndLoadLayerIcon replaces this only while it still holds one of the two placeholder
     * icons.
     */
    val imgRes = mutableStateOf(com.esri.resources.R.mipmap.data_icon)

    //coreLayer 为空时用作图层名称
    var layerName = mutableStateOf("")

    /**
     *
     *  获取类型
     */
    val layerType: String
        get() {

            if (source.isNullOrEmpty()) {
                return ""
            }

            //在线图层
            if (UrlParserHelper.isWebRequestURLUseful(url = source!!)) {
                //在线服务
                return LayerHelper.GetLayerTpye(source!!).type.toString()
            } else if (UrlParserHelper.isLocalFileURL(url = source!!)) {
                //本地
                return FileHelper.getFilePathExtension(source!!)
            } else {
                //其他图层取门户项类型
                if (coreLayer is Layer) {
                    // When portalItem is null, toString on the nullable type yields the text
                    // "null" rather than an empty string.
                    return portalItem?.type.toString()
                }
            }
            // Reached when the source is neither a web nor a local URL and the core is not a
            // Layer.
            return ""

        }

    val portalItemDataUrl: String
        get() {
            return PortalHelper.getPortalItemDescriptionUrl(portalItem).toString()
        }

    val portalItemId: String
        get() {

            // An id is returned only when the entity has both a portal item and a core Layer;
            // other cases give "".
            if (portalItem != null && coreLayer is Layer) {
                return portalItem?.itemId.toString()
            }
            return ""

        }


    /**
     * Precedence: no core gives UnKnow, then a portal item wins over any source, then a web URL
     * over a local path. For example, a Layer with a portal item and an http source gives Item. A
     * source matching neither kind, or non-Layer content, falls through to UnKnow.
     */
    val origin: LayerSourceOriginType
        get() {
            if(coreLayer==null){
                return LayerSourceOriginType.UnKnow
            }
            if (coreLayer is Layer) {
                if (portalItem != null) {
                    return LayerSourceOriginType.Item
                } else if (!source.isNullOrEmpty()) {
                    if (UrlParserHelper.isWebRequestURLUseful(url = source!!)) {
                        return LayerSourceOriginType.Url
                    } else if (UrlParserHelper.isLocalFileURL(url = source!!)) {
                        return LayerSourceOriginType.Local
                    }
                } else {
                    return LayerSourceOriginType.UnKnow
                }
            }

            return LayerSourceOriginType.UnKnow
        }

    /**
     * False, not null, when there is no core layer.
     */
    override val canChangeVisibility: Boolean
        get() = coreLayer?.canChangeVisibility == true


    override fun isVisibleAtScale(scale: Double): Boolean {
        return coreLayer?.isVisibleAtScale(scale) ?: false
    }


    /**
     * The setter discards the value; visibility is changed through coreLayer directly in
     * setVisibilityForItemAndItsSubItems.
     */
    override var isVisible: Boolean
        get() = coreLayer?.isVisible == true
        set(value) {}


    /**
     * Order of choice: a Layer's non-empty portal item title, then the Layer's name, then a
     * non-Layer core's name, and finally layerName when there is no core.
     */
    override val name: String
        get() {
            return coreLayer?.let { layer ->
                val theLayer = layer as? Layer
                theLayer?.let { gisLayer ->
                    (gisLayer.item?.title?.takeIf { it.isNotEmpty() } ?: gisLayer.name.toString())
                } ?: layer.name.toString()
            } ?: layerName.value.toString()
        }


    override var showInLegend: Boolean
        get() = coreLayer?.showInLegend == true
        set(value) {}


    /**
     * With no core, a new empty flow is created on every read.
     */
    override val subLayerContents: StateFlow<List<LayerContent>>
        get() = coreLayer?.subLayerContents ?: MutableStateFlow(listOf())

    /**
     * No core yields a successful empty legend list rather than a failure.
     */
    override suspend fun fetchLegendInfos(): Result<List<LegendInfo>> {
        return coreLayer?.fetchLegendInfos() ?: kotlin.Result.success(listOf())
    }

    /**
     * Written only by setExceptionInfo.
     */
    private var mExceptionLayer: Layer? = null

    /**
     * If the core is a Layer, this collects its load status with collectLatest and keeps
     * suspending for as long as that flow is collected. Each settled state sets a type-specific
     * icon, and other states reset to the placeholder. A core that is not a Layer leaves the icon
     * unchanged.
     */
    suspend fun updateAndLoadLayerIcon() {
        //更新图标
        if (!(imgRes.value == com.esri.resources.R.mipmap.no_layer_data_icons || imgRes.value == com.esri.resources.R.mipmap.data_icon)) {
            // Leaves any icon that is not a placeholder untouched, so an icon already chosen is
            // not overwritten.
            return
        }
        val layer = coreLayer
        if (layer != null) {
            (layer as? Layer)?.let { gisLayer ->
                gisLayer.loadStatus.collectLatest { layerStatus ->
                    if (layerStatus == LoadStatus.Loaded || layerStatus is LoadStatus.FailedToLoad || layerStatus == LoadStatus.NotLoaded) {
                        imgRes.value = LayerHelper.getLayerIconByType(gisLayer, layerType)
                    } else {
                        imgRes.value = com.esri.resources.R.mipmap.data_icon
                    }
                }
            }
        } else {
            // With no core, isGroup can only be true through children, so a node with children
            // gets the group icon.
            imgRes.value = if (isGroup) {
                com.esri.resources.R.drawable.geopackage_n
            } else {
                com.esri.resources.R.mipmap.no_layer_data_icons
            }
        }
    }

    fun visibilityLayer(canVisibility: Boolean) {
        setVisibilityForItemAndItsSubItems(this, canVisibility)
    }


    /**
     * Reads only the direct children's flags: children true and false give false. Deeper levels
     * must therefore be updated first, working bottom-up.
     */
    fun updateVisibilityAll() {
        var isAllSubFocus = if (subList.isEmpty()) isVisibility.value else true
        // The flag is true only when every child is visible; with no children the current flag is
        // kept.
        for (subItem in subList) {
            isAllSubFocus = isAllSubFocus && isVisibilityLayer(subItem)
        }
        isVisibility.value = isAllSubFocus
    }

    private fun isVisibilityLayer(layerEntity: EarthLayerEntity): Boolean {
        return layerEntity.isVisibility.value
    }

    /**
     * Depth-first recursion that sets the UI flag and the core layer's visibility together on each
     * node, so the two stay in step throughout the subtree.
     */
    private fun setVisibilityForItemAndItsSubItems(item: EarthLayerEntity, canVisibility: Boolean) {
        item.isVisibility.value = canVisibility
        item.coreLayer?.let {
            item.coreLayer?.isVisible = canVisibility
        }
        item.isVisible = canVisibility

        //子图层
        item.subList?.let {
            it.forEach { subItem ->
                setVisibilityForItemAndItsSubItems(subItem, canVisibility)
            }
        }
    }

    /**
     * 设置一些数据
     */
    fun setExceptionInfo(exceptionLayer: Layer?, exception: java.lang.Exception?, workspaceJsonSource: String?) {
        // Clearing the core switches name to layerName and origin to UnKnow, and makes a
        // placeholder icon resolve to the no-data or group icon.
        coreLayer = null
        mExceptionLayer = exceptionLayer
        errorMessage = exception
        workspaceJson = workspaceJsonSource
    }
}
