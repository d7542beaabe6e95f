// Stand-in for the missing SDK: tiling descriptions (tile info, image formats, WMTS tile matrix sets).
package com.sytenix.mapping.layers

import com.sytenix.arcgisservices.LevelOfDetail
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.jni.CoreTileImageFormat
import com.sytenix.internal.jni.CoreWMTSTileMatrixSet

public class TileInfo(
    public val dpi: Int,
    public val levelsOfDetail: List<LevelOfDetail>,
    public val spatialReference: SpatialReference?,
    public val tileHeight: Int,
    public val tileWidth: Int
)

public sealed class TileImageFormat(internal val coreTileImageFormat: CoreTileImageFormat) {
    public object Unknown : TileImageFormat(CoreTileImageFormat.UNKNOWN)
    public object Png : TileImageFormat(CoreTileImageFormat.PNG)
    public object Png8 : TileImageFormat(CoreTileImageFormat.PNG8)
    public object Png24 : TileImageFormat(CoreTileImageFormat.PNG24)
    public object Png32 : TileImageFormat(CoreTileImageFormat.PNG32)
    public object Jpg : TileImageFormat(CoreTileImageFormat.JPG)
    public object Mixed : TileImageFormat(CoreTileImageFormat.MIXED)
    public object Lerc : TileImageFormat(CoreTileImageFormat.LERC)

    public object Factory {
        public fun convertToPublic(core: CoreTileImageFormat): TileImageFormat =
            listOf(Unknown, Png, Png8, Png24, Png32, Jpg, Mixed, Lerc).first { it.coreTileImageFormat == core }
    }
}

public class WmtsTileMatrixSet internal constructor(internal val coreWmtsTileMatrixSet: CoreWMTSTileMatrixSet) {
    public val id: String get() = coreWmtsTileMatrixSet.id

    public object Factory {
        public fun convertToPublic(core: CoreWMTSTileMatrixSet?): WmtsTileMatrixSet? = core?.let { WmtsTileMatrixSet(it) }
    }
}
