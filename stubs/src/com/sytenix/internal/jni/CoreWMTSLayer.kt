// Stand-in for the missing SDK runtime: a WMTS layer's settings held as plain values (no tiles are fetched).
package com.sytenix.internal.jni

public class CoreWMTSLayer private constructor(
    private val url: String,
    private val layerId: String,
    private val tileMatrixSetId: String,
    private val preferredImageFormat: CoreTileImageFormat,
    private val layerInfo: CoreWMTSLayerInfo?,
    private val tileMatrixSet: CoreWMTSTileMatrixSet?
) : CoreImageTiledLayer(url) {
    private val customParameters = CoreStringDictionary()

    public constructor(url: String, layerId: String, tileMatrixSetId: String, preferredImageFormat: CoreTileImageFormat) :
        this(url, layerId, tileMatrixSetId, preferredImageFormat, null, null)

    public constructor(layerInfo: CoreWMTSLayerInfo, tileMatrixSet: CoreWMTSTileMatrixSet, preferredImageFormat: CoreTileImageFormat) :
        this(layerInfo.url, layerInfo.getId(), tileMatrixSet.id, preferredImageFormat, layerInfo, tileMatrixSet)

    public constructor(layerInfo: CoreWMTSLayerInfo, preferredImageFormat: CoreTileImageFormat) :
        this(layerInfo.url, layerInfo.getId(), layerInfo.tileMatrixSets.firstOrNull()?.id ?: "", preferredImageFormat,
            layerInfo, layerInfo.tileMatrixSets.firstOrNull())

    override fun clone(): CoreImageTiledLayer =
        CoreWMTSLayer(url, layerId, tileMatrixSetId, preferredImageFormat, layerInfo, tileMatrixSet).also {
            it.customParameters.dictionary.map.putAll(customParameters.dictionary.map)
        }

    public fun getCustomParameters(): CoreStringDictionary = customParameters
    public fun getLayerId(): String = layerId
    public fun getLayerInfo(): CoreWMTSLayerInfo? = layerInfo
    public fun getPreferredImageFormat(): CoreTileImageFormat = preferredImageFormat
    public fun getTileMatrixSet(): CoreWMTSTileMatrixSet? = tileMatrixSet
    public fun getTileMatrixSetId(): String = tileMatrixSetId
    public fun getURL(): String = url
}
