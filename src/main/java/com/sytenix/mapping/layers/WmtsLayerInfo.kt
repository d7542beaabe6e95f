package com.sytenix.mapping.layers

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWMTSLayerInfo
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A class containing the metadata for a single WMTS layer, as described in a [WmtsService].
 * The layer is identified by the [id].
 */
public class WmtsLayerInfo internal constructor(
    internal val coreWmtsLayerInfo: CoreWMTSLayerInfo
) {

    /**
     * The description of the layer as described in the WMTS service.
     */
    public val description: String get() = coreWmtsLayerInfo.getDescription()

    /**
     * The WMTS identifier for the layer, or layer name.
     */
    public val id: String get() = coreWmtsLayerInfo.getId()

    /**
     * The list of supported image formats as given by the service for this layer.
     */
    public val imageFormats: List<TileImageFormat>
        get() = coreWmtsLayerInfo.getImageFormats().convertToPublic()

    /**
     * The WMTS keywords for the layer.
     */
    public val keywords: List<String>
        get() = coreWmtsLayerInfo.getKeywords().convertToPublic()

    /**
     * The list of styles supported by the layer as described in the WMTS service.
     */
    public val styles: List<String>
        get() = coreWmtsLayerInfo.getStyles().convertToPublic()

    /**
     * The title of the layer as described in the WMTS service.
     */
    public val title: String get() = coreWmtsLayerInfo.getTitle()

    /**
     * The list of WMTS tile matrix sets of the layer.
     */
    public val tileMatrixSets: List<WmtsTileMatrixSet>
        get() = coreWmtsLayerInfo.getTileMatrixSets().convertToPublic()

    /**
     * Unlike the layer wrappers, this factory takes no addToCache flag and the constructor
     * registers nothing. Every list property converts from the core on each read, with nothing
     * stored in this class.
     */
    internal object Factory : WrappingFactory<CoreWMTSLayerInfo, WmtsLayerInfo>({ coreWmtsTileMatrixSet ->
        WmtsLayerInfo(coreWmtsTileMatrixSet)
    })
}
