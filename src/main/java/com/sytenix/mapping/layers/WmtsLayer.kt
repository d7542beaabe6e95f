package com.sytenix.mapping.layers

import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWMTSLayer
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * An ImageTiledLayer that references image tiles from a Web Map Tile Service (WMTS).
 */
public class WmtsLayer internal constructor(
        internal val coreWmtsLayer: CoreWMTSLayer,
        addToCache: Boolean
) : ImageTiledLayer(coreWmtsLayer) {

    /**
     * Same cache registration as the other wrappers. It runs for both public constructors because
     * each passes true.
     */
    init {
        if (addToCache) {
            Factory.cache(coreWmtsLayer, this)
        }
    }

    /**
     * Creates a shallow copy of this [WmtsLayer].
     */
    override fun clone(): WmtsLayer = Factory.convertToPublic(coreWmtsLayer.clone() as CoreWMTSLayer)!!

    /**
     * Creates a WMTS Layer from a [url] that accesses the given [layerId] in the WMTS service.
     * The [tileMatrixSetId] and the [preferredImageFormat] may also be given.
     */
    public constructor(
        url: String,
        layerId: String,
        tileMatrixSetId: String = "",
        preferredImageFormat: TileImageFormat = TileImageFormat.Unknown
    ) : this(CoreWMTSLayer(url, layerId, tileMatrixSetId, preferredImageFormat.coreTileImageFormat), true)

    /**
     * Creates a WMTS Layer from a [layerInfo], optionally using the given [tileMatrixSet]
     * and [preferredImageFormat].
     */
    public constructor(
        layerInfo: WmtsLayerInfo,
        tileMatrixSet: WmtsTileMatrixSet? = null,
        preferredImageFormat: TileImageFormat = TileImageFormat.Unknown
    ) : this(
        if (tileMatrixSet != null) {
            // With an explicit tile matrix set, the core layer gets both the layer info and the
            // set. Otherwise it gets only the layer info and the preferred format.
            CoreWMTSLayer(
                layerInfo.coreWmtsLayerInfo,
                tileMatrixSet.coreWmtsTileMatrixSet,
                preferredImageFormat.coreTileImageFormat
            )
        } else {
            CoreWMTSLayer(layerInfo.coreWmtsLayerInfo, preferredImageFormat.coreTileImageFormat)
        },
        true
    ) {
        // The lazy fields are seeded with the caller's own wrappers so layerInfo returns the
        // instance passed in without converting from the core. _tileMatrixSet stays null when none
        // was given, so the first read of tileMatrixSet goes to the core.
        _layerInfo = layerInfo
        if (tileMatrixSet != null) {
            _tileMatrixSet = tileMatrixSet
        }
    }

    /**
     * The [Map<String, String>] of custom parameters used for requests to the WMTS service.
     */
    public val customParameters: Map<String, String>
        get() =
            _customParameters ?: coreWmtsLayer.getCustomParameters()
                .convertToPublic()
                .also {
                    // The converted dictionary is stored, so every later read returns this same
                    // map object instead of converting again.
                    _customParameters = it
                }
    private var _customParameters: MutableDictionaryImpl<String, String>? = null

    /**
     * The WMTS [layerId] used to fetch layer data from the service.
     */
    public val layerId: String get() = coreWmtsLayer.getLayerId()

    private var _layerInfo: WmtsLayerInfo? = null

    /**
     * The WMTS [WmtsLayerInfo] that corresponds to [layerId], or null if it is not available.
     */
    public val layerInfo: WmtsLayerInfo? get() {
        // The cache is filled from the core only while it is null. A null result is not
        // remembered, so each read tries the conversion again until it yields a wrapper, which is
        // then kept for good.
        if (_layerInfo == null) {
            _layerInfo = WmtsLayerInfo.Factory.convertToPublic(coreWmtsLayer.getLayerInfo())
        }
        return _layerInfo
    }

    /**
     * The preferred image format of the tiles.
     */
    public val preferredImageFormat: TileImageFormat
        get() = TileImageFormat.Factory.convertToPublic(coreWmtsLayer.getPreferredImageFormat())

    private var _tileMatrixSet: WmtsTileMatrixSet? = null

    /**
     * The [WmtsTileMatrixSet] that corresponds to [tileMatrixSetId] for [layerInfo].
     * This may be null.
     */
    public val tileMatrixSet: WmtsTileMatrixSet? get() {
        // Same lazy pattern as layerInfo. When no set was passed in, a null from the core is
        // retried on each read, and a non-null wrapper is never refreshed.
        if (_tileMatrixSet == null) {
            _tileMatrixSet = WmtsTileMatrixSet.Factory.convertToPublic(coreWmtsLayer.getTileMatrixSet())
        }
        return _tileMatrixSet
    }

    /**
     * The WMTS [tileMatrixSetId] used to determine the [tileMatrixSet] for [layerInfo].
     */
    public val tileMatrixSetId: String get() = coreWmtsLayer.getTileMatrixSetId()

    /**
     * The URL to connect to the WMTS service.
     */
    public val url: String get() = coreWmtsLayer.getURL()

    internal object Factory : WrapperCachingFactory<CoreWMTSLayer, WmtsLayer>({ coreWmtsLayer, addToCache ->
        WmtsLayer(coreWmtsLayer, addToCache)
    })
}
