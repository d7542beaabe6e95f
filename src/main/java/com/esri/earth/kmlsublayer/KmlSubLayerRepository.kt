/*
 * Builds the layer tree for a KML layer in the background. parseData loads the KmlLayer's dataset
 * on the IO dispatcher, turns each root node into a KmlSubLayerEntity through convertNode2Entity
 * and appends it to the layer entity's subList. convertNode2Entity recurses into documents,
 * containers and network links, linking each entity to its parent and copying the node's
 * visibility. getNodeIcon picks a bitmap for each node kind. The layer's own visibility ends up
 * true only if some root node is visible.
 */
package com.esri.earth.kmlsublayer

import android.content.Context
import android.graphics.Bitmap
import com.sytenix.mapping.kml.KmlContainer
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlGraphicType
import com.sytenix.mapping.kml.KmlGroundOverlay
import com.sytenix.mapping.kml.KmlNetworkLink
import com.sytenix.mapping.kml.KmlNode
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlScreenOverlay
import com.sytenix.mapping.layers.KmlLayer
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KmlSubLayerRepository {
    /**
     * 解析 KML 文件
     */
    suspend fun parseData(context: Context, earthLayerEntity: EarthLayerEntity) {
        withContext(Dispatchers.IO) {
            // 只解析kml文件，排除dae模型
            if (earthLayerEntity.layerType.equals("dae", true)
                || earthLayerEntity.coreLayer == null
            ) return@withContext
            if (earthLayerEntity.coreLayer !is KmlLayer) return@withContext
            val kmlDataset = (earthLayerEntity.coreLayer as KmlLayer).dataset
            kmlDataset.load()
            kmlDataset ?: return@withContext
            // An empty dataset is reported to the caller as a CancellationException instead of
            // producing an empty tree.
            if (kmlDataset.rootNodes.isEmpty()) throw CancellationException()
            var visible = false
            // visible becomes true if any root node is visible; for example, roots that are
            // hidden, shown and hidden give true. Each root becomes a level-0 entity whose parent
            // is earthLayerEntity.
            kmlDataset.rootNodes.forEach {
                if (it.isVisible) visible = true
                earthLayerEntity.subList.add(convertNode2Entity(context, 0, it, earthLayerEntity))
            }
            earthLayerEntity.visibilityLayer(visible)
        }
    }

    /**
     * 解析 KmlNode 将其转换为树形控件 KmlSubLayerEntity
     */
    private fun convertNode2Entity(
        context: Context,
        level: Int,
        kmlNode: KmlNode,
        parentBean: EarthLayerEntity
    ): KmlSubLayerEntity {
        // Documents, containers and network links recurse into their childNodes with level + 1
        // only while level is below 4. Entities therefore exist for levels 0 through 4, and the
        // children of level-4 nodes are left out. Every other node kind becomes a leaf.
        return when (kmlNode) {
            is KmlDocument -> {
                val bean = KmlSubLayerEntity(level, getNodeIcon(context, kmlNode), kmlNode)
                bean.parentEntity = parentBean
                // Both isVisible and isVisibility.value are set from the node, so the entity's
                // flag and its observed state start in agreement.
                bean.isVisible = kmlNode.isVisible
                bean.isVisibility.value = kmlNode.isVisible
                if (level < 4) {
                    kmlNode.childNodes.forEach {
                        bean.subList.add(convertNode2Entity(context, level + 1, it, bean))
                    }
                }
                bean
            }
            is KmlContainer -> {
                val bean = KmlSubLayerEntity(level, getNodeIcon(context, kmlNode), kmlNode)
                bean.parentEntity = parentBean
                bean.isVisible = kmlNode.isVisible
                bean.isVisibility.value = kmlNode.isVisible
                if (level < 4) {
                    kmlNode.childNodes.forEach {
                        bean.subList.add(convertNode2Entity(context, level + 1, it, bean))
                    }
                }
                bean
            }
            is KmlNetworkLink -> {
                val bean = KmlSubLayerEntity(level, getNodeIcon(context, kmlNode), kmlNode)
                bean.parentEntity = parentBean
                bean.isVisible = kmlNode.isVisible
                bean.isVisibility.value = kmlNode.isVisible
                if (level < 4) {
                    kmlNode.childNodes.forEach {
                        bean.subList.add(convertNode2Entity(context, level + 1, it, bean))
                    }
                }
                bean
            }
            else -> {
                val bean = KmlSubLayerEntity(level, getNodeIcon(context, kmlNode), kmlNode)
                bean.parentEntity = parentBean
                bean.isVisible = kmlNode.isVisible
                bean.isVisibility.value = kmlNode.isVisible
                bean
            }
        }
    }

    /**
     * 获取 KmlNode 对应的 ICON
     */
    private fun getNodeIcon(context: Context, kmlNode: KmlNode): Bitmap {
        // A node's own uxIcon wins. Otherwise a drawable is chosen for the node's kind, and the
        // generic kml_icon is the fallback for other kinds and for placemarks whose graphic type
        // is not a polygon or polyline.
        kmlNode.uxIcon?.let { return it.bitmap }
        val bitmap = PackTools.convertToBitmap(context, R.mipmap.kml_icon)
        when (kmlNode) {
            is KmlDocument -> {
                return PackTools.convertToBitmap(context, R.drawable.ic_kmlcontainer_icon)
            }
            is KmlContainer -> {
                return PackTools.convertToBitmap(context, R.drawable.ic_kmlcontainer_icon)
            }
            is KmlNetworkLink -> {
                return PackTools.convertToBitmap(context, R.drawable.ic_kmlnetworklink_icon)
            }
            is KmlScreenOverlay -> {
                return PackTools.convertToBitmap(context, R.drawable.ic_kmlscreenoverlay_icon)
            }
            is KmlGroundOverlay -> {
                return PackTools.convertToBitmap(context, R.drawable.ic_kmlgroundoverlay_icon)
            }
            is KmlPlacemark -> {
                when (kmlNode.graphicType) {
                    is KmlGraphicType.ExtrudedPolygon -> {
                        return PackTools.convertToBitmap(context, R.drawable.ic_kmlextrudedpolygon_icon)
                    }
                    is KmlGraphicType.Polygon -> {
                        return PackTools.convertToBitmap(context, R.drawable.ic_kmlpolygon_icon)
                    }
                    is KmlGraphicType.ExtrudedPolyline -> {
                        return PackTools.convertToBitmap(context, R.drawable.ic_kmlpolyline_icon)
                    }
                    is KmlGraphicType.Polyline -> {
                        return PackTools.convertToBitmap(context, R.drawable.ic_kmlpolyline_icon)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
        return bitmap
    }
}
