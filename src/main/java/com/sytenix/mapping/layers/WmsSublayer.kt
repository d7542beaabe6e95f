package com.sytenix.mapping.layers

import com.sytenix.internal.jni.CoreWMSSublayer
import com.sytenix.internal.wrapping.WrapperCachingFactory

import kotlinx.coroutines.flow.StateFlow

/**
 * Represents the display properties for a [WmsLayerInfo] of a [WmsLayer].
 */
public class WmsSublayer internal constructor(
    internal val coreWmsSublayer: CoreWMSSublayer,
    addToCache: Boolean
) : LayerContent {
    /**
     * When addToCache is true, this wrapper is registered with Factory against its core sublayer.
     * This happens before any property is read, so lookups of the same core object can reach this
     * instance.
     */
    init {
        if (addToCache) {
            Factory.cache(coreWmsSublayer, this)
        }
    }

    /**
     * Creates a shallow copy of this [WmsSublayer].
     */
    public fun clone(): WmsSublayer = Factory.convertToPublic(coreWmsSublayer.clone())!!

    /**
     * The currently selected style for the WMS sublayer.
     */
    public var currentStyle: String
        get() = coreWmsSublayer.getCurrentStyle()
        set(value) {
            coreWmsSublayer.setCurrentStyle(value)
        }

    private lateinit var _sublayerInfo: WmsLayerInfo

    /**
     * The [WmsLayerInfo] containing metadata about this sublayer.
     */
    public val sublayerInfo: WmsLayerInfo
        get() {
            // The core sublayer info is wrapped on first read and the wrapper is kept for later
            // reads. The `!!` throws NullPointerException if the conversion yields null, and
            // nothing is stored in that case.
            if (!this::_sublayerInfo.isInitialized) {
                _sublayerInfo = WmsLayerInfo.Factory.convertToPublic(coreWmsSublayer.getSublayerInfo())!!
            }
            return _sublayerInfo
        }

    /**
     * Every LayerContent member below delegates to this helper. It is built on the same core
     * object, so visibility and legend state live in the core rather than in this wrapper.
     */
    private val layerContentImpl = LayerContentImpl(coreWmsSublayer)

    override suspend fun fetchLegendInfos(): Result<List<LegendInfo>> = layerContentImpl.fetchLegendInfos()

    /**
     * Whether visibility of the layer can be changed.
     */
    override val canChangeVisibility: Boolean
        get() = layerContentImpl.canChangeVisibility

    /**
     * The name of the layer.
     */
    override val name: String
        get() = layerContentImpl.name

    /**
     * Whether the layer is shown in the legend.
     */
    override var showInLegend: Boolean
        get() = layerContentImpl.showInLegend
        set(value) {
            layerContentImpl.showInLegend = value
        }

    /**
     * List of sub layer contents.
     */
    override val subLayerContents: StateFlow<List<LayerContent>>
        get() = layerContentImpl.subLayerContents

    /**
     * Indicates whether the layer is currently visible or not.
     */
    override var isVisible: Boolean
        get() = layerContentImpl.isVisible
        set(value) {
            layerContentImpl.isVisible = value
        }

    /**
     * Indicates whether the layer is visible at a given [scale].
     */
    override fun isVisibleAtScale(scale: Double): Boolean = layerContentImpl.isVisibleAtScale(scale)

    internal object Factory : WrapperCachingFactory<CoreWMSSublayer, WmsSublayer>({ coreWmsSublayer, addToCache ->
        WmsSublayer(coreWmsSublayer, addToCache)
    })
}
