/*
 * Wraps a map layer or layer content as a node in a tree of layer entities, with a nesting level
 * and a Compose-observable icon bitmap. Each constructor copies visibility into both isVisible and
 * the isVisibility state, and uses the given name only when the core layer has none. fetchIconRes
 * chooses an icon off the main thread from the core layer's load status. Public add appends the
 * child entity to subList and, when this node wraps a GroupLayer, also to that group's layers;
 * remove drops the same index from both lists, so it relies on their order matching.
 */
package com.esri.earth.layer.entity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.sytenix.LoadStatus
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.app.EarthApplication
import com.esri.earth.layer.LayerHelper
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class EarthGroupLayerEntity : EarthLayerEntity {

    var level = 0
    /**
     * The default bitmap is decoded from application resources at construction, so
     * EarthApplication.instance must already exist when any entity is created.
     */
    val icon: MutableState<Bitmap> = mutableStateOf(
        BitmapFactory.decodeResource(
            EarthApplication.instance.applicationContext.resources,
            R.mipmap.data_icon
        )
    )

    constructor(layer: Layer, name: String = "", isVisibility: Boolean = true) : super() {
        coreLayer = layer
        this.isVisibility.value = isVisibility
        isVisible = isVisibility
        // A non-empty name on the core layer wins; the name argument only fills the gap.
        if (coreLayer?.name.isNullOrEmpty()) {
            layerName.value = name
        }
    }

    constructor(
        layerContent: LayerContent,
        source: String = "",
        portalItem: PortalItem? = null,
        name: String = "",
        isVisibility: Boolean = true
    ) : super() {
        coreLayer = layerContent
        this.source = source
        isVisible = isVisibility
        this.portalItem = portalItem
        // Unlike the Layer constructor, this one also pushes visibility onto the wrapped content
        // itself.
        coreLayer?.isVisible = isVisibility
        this.isVisibility.value = isVisibility
        if (coreLayer?.name.isNullOrEmpty()) {
            layerName.value = name
        }
    }

    /**
     * coreLayer is not assigned here; only the name and visibility are copied from the sub layer
     * content.
     */
    constructor(coreSubLayer: LayerContent, isCanDelete: Boolean = false) : super() {
        if (!coreSubLayer.name.isNullOrEmpty()) {
            layerName.value = coreSubLayer.name.toString()
        }
        this.isCanDelete = isCanDelete
        isVisible = coreSubLayer.isVisible
        isVisibility.value = coreSubLayer.isVisible
    }

    constructor(name: String = "") : super() {
        if (name.isNotEmpty()) {
            layerName.value = name
        }
    }

    suspend fun fetchIconRes(context: Context) {
        withContext(Dispatchers.Default) {
            // With no core layer, a group node gets the geopackage icon and any other node gets
            // the no-data icon; content that is not a Layer keeps its current icon.
            if (coreLayer == null) {
                icon.value = PackTools.convertToBitmap(
                    context,
                    if (isGroup) R.drawable.geopackage_n else R.mipmap.no_layer_data_icons
                )
            } else if (coreLayer is Layer) {
                // FailedToLoad, NotLoaded and Loaded all resolve to the type-specific icon, so
                // only the remaining statuses reach the else branch.
                when ((coreLayer as Layer).loadStatus.value) {
                    is LoadStatus.FailedToLoad,
                    LoadStatus.NotLoaded,
                    LoadStatus.Loaded -> {
                        icon.value =
                            PackTools.convertToBitmap(
                                context,
                                LayerHelper.getLayerIconByType(
                                    (coreLayer as Layer),
                                    layerType
                                )
                            )
                    }

                    // Still loading: show the generic data icon
                    else -> {
                        icon.value = PackTools.convertToBitmap(
                            context, R.mipmap.data_icon
                        )
                    }
                }
            }
        }
    }

    @Synchronized
    fun addCoreSubLayerContent(earthLayerEntity: EarthLayerEntity) {
        // Only subList changes here; any GroupLayer's layers list is left untouched.
        earthLayerEntity.parentEntity = this
        subList.add(earthLayerEntity)
    }

    @Synchronized
    fun add(layer: Layer, name: String = "", isVisibility: Boolean = true): Boolean {
        // Children added this way are marked non-deletable, and the result comes from the private
        // add.
        return EarthGroupLayerEntity(layer, name, isVisibility).let {
            it.parentEntity = this
            it.isCanDelete = false
            add(it)
        }
    }

    @Synchronized
    private fun add(earthLayerEntity: EarthLayerEntity): Boolean {
        if (null == earthLayerEntity.coreLayer) {
            return false
        }

        // The group's layers list grows only when this node wraps a GroupLayer and the child wraps
        // a Layer, while subList gains the child either way.
        if (coreLayer is GroupLayer && earthLayerEntity.coreLayer != null && earthLayerEntity.coreLayer is Layer) {
            if (null != (coreLayer as GroupLayer).layers) {
                (coreLayer as GroupLayer).layers.add(earthLayerEntity.coreLayer as Layer)
            }
        }
        subList.add(earthLayerEntity)

        return true
    }

    @Synchronized
    fun remove(index: Int): Boolean {
        // An empty list returns false without touching the group.
        if (subList.isNullOrEmpty()) return false
        try {
            if ((coreLayer as? GroupLayer)?.layers?.any() == true) {
                (coreLayer as? GroupLayer)?.layers?.removeAt(index)
            }
            if (subList.any()) {
                subList.removeAt(index)
            }
        } catch (e: Exception) {
            // An out-of-range index throws inside the try, and the call then reports false.
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun toString(): String {
        val outBuilder = StringBuilder()
        printChildren(this, outBuilder)
        return outBuilder.toString()
    }

    private fun printChildren(groupLayer: EarthGroupLayerEntity, builder: StringBuilder) {
        // Each node appends its own line, then one space is inserted at the very start of the
        // whole output, so after three nodes the text begins with three spaces, whatever their
        // depth.
        builder.append(
            "  Name:{${groupLayer.name}};Type:{${printType(groupLayer)}};Level:{${groupLayer.level}}\n            "
        )
        builder.insert(0, ' ')
        builder.append("  ||")
        groupLayer.subList.takeIf { it.isNotEmpty() }?.forEach {
            // Every child is cast to EarthGroupLayerEntity, so a child of any other type throws
            // ClassCastException.
            printChildren(it as EarthGroupLayerEntity, builder)
        }
    }

    private fun printType(groupLayer: EarthGroupLayerEntity): String {
        var instanceName = "NULL"
        // Yields the wrapped object's simple class name, or "NULL" when there is none.
        groupLayer.coreLayer?.let {
            instanceName = groupLayer.coreLayer!!::class.java.simpleName.toString()
        }
        return instanceName
    }

}
