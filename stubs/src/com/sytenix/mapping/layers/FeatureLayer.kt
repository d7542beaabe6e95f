// Stand-in for the missing SDK: a layer showing the features of a feature table (with a renderer and selection).
package com.sytenix.mapping.layers

import com.sytenix.data.Feature
import com.sytenix.data.FeatureTable
import com.sytenix.data.ServiceFeatureTable
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.symbology.Renderer

public class FeatureLayer private constructor(
    item: PortalItem?,
    public val featureTable: FeatureTable?,
    public val layerId: Long
) : Layer(item, "") {
    public var renderer: Renderer? = null
    public var renderingMode: FeatureRenderingMode = FeatureRenderingMode.Automatic
    private val selected = mutableSetOf<Feature>()

    public val selectedFeatures: Set<Feature> get() = selected

    public fun selectFeature(feature: Feature) {
        selected.add(feature)
    }

    public fun unselectFeature(feature: Feature) {
        selected.remove(feature)
    }

    public fun clearSelection() {
        selected.clear()
    }

    override suspend fun loadContent() {
        featureTable?.load()?.getOrThrow()
        if (name.isEmpty()) name = featureTable?.displayName ?: ""
        if (fullExtent == null) fullExtent = featureTable?.extent
    }

    override fun clone(): FeatureLayer = copyTo(FeatureLayer(item, featureTable, layerId)).also { it.renderer = renderer?.clone() }

    public companion object {
        public fun createWithFeatureTable(featureTable: FeatureTable): FeatureLayer = FeatureLayer(null, featureTable, 0)

        public fun createWithItem(item: PortalItem): FeatureLayer = createWithItemAndLayerId(item, 0)

        public fun createWithItemAndLayerId(item: PortalItem, layerId: Long): FeatureLayer =
            FeatureLayer(item, item.serviceUrl?.let { ServiceFeatureTable("${it.trimEnd('/')}/$layerId") }, layerId)
    }
}

public sealed class FeatureRenderingMode {
    public object Automatic : FeatureRenderingMode()
    public object Dynamic : FeatureRenderingMode()
    public object Static : FeatureRenderingMode()
}
