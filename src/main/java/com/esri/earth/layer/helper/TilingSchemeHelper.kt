/*
 * Decides whether a tile layer's TileInfo fits the scene view's geographic or Web Mercator tiling
 * scheme. IsTheSameTilingScheme stores the custom-resolution flag in the object's shared field and
 * dispatches on the scheme. Each check first requires the matching spatial reference. With custom
 * resolutions supported, that alone suffices. Otherwise the first level of detail must equal the
 * whole-world width per pixel divided by 2 to a power from 0 to 29. A null TileInfo, another
 * scheme or any exception gives false.
 */
package com.esri.earth.layer.helper

import com.sytenix.arcgisservices.LevelOfDetail
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.layers.TileInfo
import com.sytenix.mapping.view.SceneViewTilingScheme
import kotlin.math.abs

object TilingSchemeHelper {
    /**
     * Holds the flag from the most recent IsTheSameTilingScheme call and is shared by all callers
     * of this object.
     */
    private var isCustomResolutionSupporteds = true

    fun IsTheSameTilingScheme(
        tileInfo: TileInfo?,
        tilingScheme: SceneViewTilingScheme,
        isCustomResolutionSupported: Boolean
    ): Boolean {
        isCustomResolutionSupporteds = isCustomResolutionSupported
        if (tileInfo != null) {
            if (tilingScheme == SceneViewTilingScheme.Geographic) {
                return IsGeographicTilingScheme(tileInfo, isCustomResolutionSupporteds)
            } else if (tilingScheme == SceneViewTilingScheme.WebMercator) {
                return IsWebMercatorTilingScheme(tileInfo, isCustomResolutionSupporteds)
            }
        }
        return false
    }

    private fun IsWebMercatorTilingScheme(
        tileInfo: TileInfo,
        isCustomResolutionSupported: Boolean
    ): Boolean {
        try {
            val scene = SpatialReference.webMercator()
            if (scene == tileInfo.spatialReference) {
                if (isCustomResolutionSupported) return true
                if (tileInfo.levelsOfDetail != null) {
                    // Only the first level of detail is checked; an empty list throws and the
                    // catch turns that into false.
                    val lod = tileInfo.levelsOfDetail?.get(0)
                    if (lod != null) {
                        return IsGlobalWebMercatorLod(lod, tileInfo.tileWidth)
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return false
    }

    private fun IsGeographicTilingScheme(
        tileInfo: TileInfo,
        isCustomResolutionSupported: Boolean
    ): Boolean {
        try {
            if (tileInfo.spatialReference?.isGeographic == true) {
                if (isCustomResolutionSupported) return true
                if (tileInfo.levelsOfDetail != null) {
                    val lod = tileInfo.levelsOfDetail?.get(0)
                    if (lod != null) return IsGlobalLod(lod, tileInfo.tileWidth)
                }
            }
        } catch (ex: Exception) {
        }
        return false
    }

    private fun IsGlobalLod(lod: LevelOfDetail?, tileWidth: Int): Boolean {
        if (lod == null || tileWidth == 0) return false
        // Example: 256-pixel tiles give 1.40625 degrees per pixel at level 0, so a first level
        // with resolution 0.703125 matches at i = 1 within 0.000001.
        val initialTileWidth = 360.0 / tileWidth
        for (i in 0..29) {
            if (abs(initialTileWidth / Math.pow(2.0, i.toDouble()) - lod.resolution) < 0.000001) return true
        }
        return false
    }

    // 40075016.68557849 is the equatorial circumference in Web Mercator meters.
    private fun IsGlobalWebMercatorLod(lod: LevelOfDetail?, tileWidth: Int): Boolean {
        if (lod == null || tileWidth == 0) return false
        // With 256-pixel tiles the level 0 resolution is about 156543.034 meters per pixel, and
        // matches here only need to fall within 0.1.
        val initialTileWidth = 40075016.68557849 / tileWidth
        for (i in 0..29) {
            if (abs(initialTileWidth / Math.pow(2.0, i.toDouble()) - lod.resolution) < 0.1) return true
        }
        return false
    }

}
