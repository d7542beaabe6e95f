package com.sytenix.mapping.layers

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWMTSServiceInfo
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Metadata describing a single WMTS service, including its [tileMatrixSets] and [layerInfos].
 */
public class WmtsServiceInfo internal constructor(
    internal val coreWmtsServiceInfo: CoreWMTSServiceInfo
) {
    /**
     * A description of the WMTS service provided by the service provider.
     */
    public val description: String get() = coreWmtsServiceInfo.getDescription()

    /**
     * A list of keywords describing the WMTS service.
     */
    public val keywords: List<String>
        get() = coreWmtsServiceInfo.getKeywords().convertToPublic()

    /**
     * The layers of the service.
     */
    public val layerInfos: List<WmtsLayerInfo>
        get() = coreWmtsServiceInfo.getLayerInfos().convertToPublic()

    /**
     * The list of tile matrix sets of the service.
     */
    public val tileMatrixSets: List<WmtsTileMatrixSet>
        get() = coreWmtsServiceInfo.getTileMatrixSets().convertToPublic()

    /**
     * The name by which the WMTS service is known.
     */
    public val title: String get() = coreWmtsServiceInfo.getTitle()

    /**
     * The supported WMTS version.
     */
    public val version: String get(): String = coreWmtsServiceInfo.getVersion()

    /**
     * Every property of this class reads straight from the core on each access. No wrapper keeps a
     * cached value, unlike serviceInfo in WmtsService.
     */
    internal object Factory : WrappingFactory<CoreWMTSServiceInfo, WmtsServiceInfo>({ coreWmtsService ->
        WmtsServiceInfo(coreWmtsService)
    })
}
