/*
 * Wraps a GroupLayer as LayerContent and forwards visibility, scale checks, sub-layer contents and
 * legend lookups to it. Layers passed to add or addAll go into both the GroupLayer's layers and
 * childrenList, so the two lists match only while every change goes through these methods.
 * combineInitialExtent folds each non-null extent into initialExtent through GeometryEngine.
 */
package com.esri.toolkit.layer

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.layers.LegendInfo

import kotlinx.coroutines.flow.StateFlow

open class CoreGroupLayer(
    initGroupName: String = "",
    initEnvelope: Envelope? = null
) :
    LayerContent {

    lateinit var groupLayer: GroupLayer
    var groupName: String = ""
    var envelope: Envelope? = null
    var initialExtent: Envelope? = null

    var childrenList: MutableList<Layer>

    init {
        groupLayer = GroupLayer()
        childrenList = mutableListOf()

        groupName = initGroupName
        envelope = initEnvelope
        groupLayer.name = initGroupName
    }

    fun combineInitialExtent(newExtent: Envelope?) {
        if (newExtent == null) {
            return
        }

        // The first non-null extent is stored as is, and each later one is combined with the
        // stored value. A null argument returns early, so it never clears an extent already
        // stored.
        if (initialExtent == null) {
            initialExtent = newExtent
        } else {
            initialExtent = GeometryEngine.combineExtentsOrNull(newExtent, this.initialExtent!!);
        }
    }

    fun add(layer: Layer) {
        groupLayer.layers?.add(layer)
        childrenList.add(layer)
    }

    fun addAll(list: List<Layer>) {
        groupLayer.layers.addAll(list)
        childrenList.addAll(list)
    }

    override fun isVisibleAtScale(scale: Double): Boolean {
        return if (groupLayer != null) groupLayer!!.isVisibleAtScale(scale) else false
    }

    override val canChangeVisibility: Boolean
        get() = if (groupLayer != null) groupLayer!!.canChangeVisibility else false
    override var isVisible: Boolean
        get() = if (groupLayer != null) groupLayer!!.isVisible else false
        set(value) {}
    /**
     * groupName and groupLayer.name both start as initGroupName, so they differ only if one is
     * reassigned later; an empty groupName falls back to the inner layer's name.
     */
    override val name: String
        get() = if (this.groupName.isNotEmpty()) this.groupName else groupLayer.name.toString()

    override val subLayerContents: StateFlow<List<LayerContent>>
        get() = groupLayer.subLayerContents

    override suspend fun fetchLegendInfos(): Result<List<LegendInfo>> {
        return if (groupLayer == null) Result.success(emptyList()) else groupLayer!!.fetchLegendInfos()
    }

    override var showInLegend: Boolean
        get() = if (groupLayer != null) groupLayer!!.showInLegend else false
        set(value) {}
}
