/*
 * Wraps one KML node as an entry of the layer tree and keeps the node's visibility and the tree's
 * shown state in step. Toggling an entry writes the flag to its KmlNode, calls visibilityLayer,
 * then walks up through parentEntity. Each ancestor becomes visible only while at least one of its
 * KmlSubLayerEntity children is visible.
 */
package com.esri.earth.kmlsublayer

import android.graphics.Bitmap
import com.sytenix.mapping.kml.KmlNode
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.EarthLayerEntity

class KmlSubLayerEntity(level: Int, icon: Bitmap, kmlNode: KmlNode) :
    EarthGroupLayerEntity() {
    /**
     * KML Subset of Nodes
     */
    lateinit var kmlNode: KmlNode

    init {
        this.level = level
        this.icon.value = icon
        this.kmlNode = kmlNode
        layerName.value = kmlNode.name
    }

    fun changeVisible(currBean: KmlSubLayerEntity, visible: Boolean) {
        currBean.kmlNode.isVisible = visible
        // layer显示隐藏
        currBean.visibilityLayer(visible)
        // 树形的父节点显示隐藏
        changeParentNodeVisible(currBean)
    }

    /**
     * Recurses until an entity with no parentEntity is reached. For example, hiding the last
     * visible child of a folder sets that folder to false, then re-checks the folder's own parent.
     * Children that are not KmlSubLayerEntity never count as visible.
     */
    private fun changeParentNodeVisible(bean: EarthLayerEntity) {
        if (bean.parentEntity != null) {
            var visible = false
            bean.parentEntity!!.run {
                for (child in subList) {
                    if (child is KmlSubLayerEntity && child.kmlNode.isVisible) {
                        visible = true
                        break
                    }
                }
                if (bean.parentEntity is KmlSubLayerEntity) {
                    (bean.parentEntity!! as KmlSubLayerEntity).kmlNode.isVisible = visible
                }
                this.isVisible = visible
                isVisibility.value = visible
                changeParentNodeVisible(this)
            }
        }
    }
}
