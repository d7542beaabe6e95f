/*
 * Decides whether an object produced by a layer load counts as a success, and turns a failure into
 * a user-facing message from the string resources. isLoadSuccess gives a yes/no answer, while
 * generateLayerError and loadLayerError map the same kinds of input to a message. All three apply
 * the same spatial reference rules: tiled and vector tiled layers must be Web Mercator, scene
 * layers must be WGS84, and raster layers must have a spatial reference. Group layers are judged
 * through their children with isSpatialReferenceError. When no specific message applies, the
 * message methods return defaultContent if it is non-empty, otherwise the generic error_occurred
 * string.
 */
package com.esri.earth.layer.helper

import android.content.Context
import com.sytenix.LoadStatus
import com.sytenix.exceptions.ArcGISAuthenticationException
import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.layers.ArcGISVectorTiledLayer
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.layers.RasterLayer
import com.esri.resources.R
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.layer.SpatialReferenceHelper
import com.esri.toolkit.utils.StringHelper
import java.util.concurrent.CancellationException

class DataErrorHelper {

    companion object {

        /**
         * Check if there is an error when a layer is loading.
         *
         * @param data The data tried to be loaded.
         * @return True: Load successful. False: Load failed.
         */
        @JvmStatic
        fun isLoadSuccess(data: Any?): Boolean {
            // A null, a String or an Exception is what a failed load hands back, so each of them
            // means failure without any further inspection.
            when (data) {
                null -> {
                    return false
                }
                is String -> {
                    return false
                }
                is Exception -> {
                    return false
                }
                else -> {
                    try {
                        when (data) {
                            is Layer -> {
                                // A layer that has not reached Loaded and has no spatial reference
                                // yet is reported as a success here, before any of the type checks
                                // run.
                                if (data.loadStatus.value != LoadStatus.Loaded) {
                                    if (data.spatialReference == null) {
                                        return true
                                    }
                                }
                                // A tiled layer passes only if its spatial reference is Web
                                // Mercator; this result is returned directly, so the later checks
                                // never see it.
                                if (data is ArcGISTiledLayer || data is ArcGISVectorTiledLayer) {
                                    val layer = data as Layer
                                    return SpatialReferenceHelper.IsWebMercator(
                                        layer.spatialReference
                                    )
                                } else if (data is ArcGISSceneLayer) {
                                    val layerData = data as ArcGISSceneLayer
                                    return SpatialReferenceHelper.IsWgs84(layerData.spatialReference)
                                } else if (data is GroupLayer) {
                                    // For a group, the method returns true as soon as it meets a
                                    // child that is not Loaded; otherwise it succeeds only when no
                                    // child fails the spatial reference test.
                                    var hasSrError = false
                                    data.layers.forEach { layer ->
                                        if (layer.loadStatus.value != LoadStatus.Loaded) {
                                            // forEach is inline, so this is a non-local return
                                            // that exits isLoadSuccess itself, not just the
                                            // lambda, and the remaining children are skipped.
                                            return true
                                        }
                                        // The short-circuit || stops calling
                                        // isSpatialReferenceError for later children once one
                                        // error has been found.
                                        hasSrError = hasSrError || isSpatialReferenceError(layer)
                                    }
                                    return !hasSrError
                                } else if (data is RasterLayer) {
                                    // A raster layer needs some spatial reference, of any kind, to
                                    // count as loaded.
                                    return data.spatialReference != null
                                }
                                // Any other layer type has no rule and is accepted.
                                return true
                            }
                        }
                    } catch (ex: Exception) {
                        // If reading a layer property throws, the data is still treated as a
                        // success rather than reported as a failure.
                        return true
                    }
                    // Any non-null object that is not a Layer, String or Exception also counts as
                    // a success.
                    return true
                }
            }
        }

        /**
         * Test if the spatial reference of a [TiledLayer,VectorTiledLayer,SceneLayer] meets the corresponding specifications
         * @param layer A Layer object.
         * @return True: Error exists in the data spatial reference. False: Data spatial reference is correct.
         */
        private fun isSpatialReferenceError(layer: Layer): Boolean {
            try {
                // Only tiled, vector tiled and scene layers can be flagged; every other layer
                // type, raster included, is reported as having no error.
                when (layer) {
                    is ArcGISTiledLayer, is ArcGISVectorTiledLayer -> {
                        if (!SpatialReferenceHelper.IsWebMercator(layer.spatialReference)) {
                            return true
                        }
                    }
                    is ArcGISSceneLayer -> {
                        if (!SpatialReferenceHelper.IsWgs84(layer.spatialReference)) {
                            return true
                        }
                    }
                }
            } catch (ex: Exception) {
                // An exception while checking is read as "no error", so a group is not flagged
                // because of a child that cannot be inspected.
                return false
            }

            return false
        }

        /**
         * Get the layer error.
         */
        @JvmStatic
        fun loadLayerError(context: Context, layer: LayerContent? = null, defaultContent: String = ""): String {
            // A missing layer always gives the generic message, even when defaultContent is
            // supplied.
            if (layer == null) {
                return context.getString(R.string.error_occurred)
            }
            try {
                when (layer) {
                    is ArcGISTiledLayer,
                    is ArcGISVectorTiledLayer -> {
                        // The cast is needed because the combined branch narrows layer only to
                        // LayerContent, which has no spatialReference property.
                        if (!SpatialReferenceHelper.IsWebMercator((layer as Layer).spatialReference)) {
                            return context.getString(R.string.spatial_reference_not_supported)
                        }
                    }
                    is ArcGISSceneLayer -> {
                        if (!SpatialReferenceHelper.IsWgs84(layer.spatialReference)) {
                            return context.getString(R.string.spatial_reference_not_supported)
                        }
                    }
                    is GroupLayer, is CoreGroupLayer -> {
                        // A CoreGroupLayer is unwrapped to its inner groupLayer so both wrapper
                        // types go through the same child checks.
                        val layerData = if (layer is GroupLayer) {
                            layer
                        } else {
                            (layer as CoreGroupLayer).groupLayer
                        }
                        if (layerData != null) {
                            var hasSrError = false
                            // Unlike generateLayerError, a group here reports noSRMsg rather than
                            // spatial_reference_not_supported, and the layers list is read with a
                            // safe call.
                            layerData.layers?.forEach { layer ->
                                hasSrError = hasSrError || isSpatialReferenceError(layer)
                            }
                            if (hasSrError) {
                                return context.getString(R.string.noSRMsg)
                            }
                        }
                        // A group with no spatial reference error returns here, so it never
                        // reaches the shared fallback at the end.
                        return if (StringHelper.isNotNullOrEmpty(defaultContent)) {
                            defaultContent
                        } else {
                            context.getString(R.string.error_occurred)
                        }
                    }
                    is RasterLayer -> {
                        // A raster layer without a spatial reference gives noSRMsg; a raster layer
                        // that has one falls through to the default message.
                        if (layer.spatialReference == null) {
                            return context.getString(R.string.noSRMsg)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any exception while inspecting the layer gives the same fallback as the end of
                // the method.
                return if (StringHelper.isNotNullOrEmpty(defaultContent)) {
                    defaultContent
                } else {
                    context.getString(R.string.error_occurred)
                }
            }

            // This fallback is reached by layers that pass their checks and by types that match no
            // branch.
            return if (StringHelper.isNotNullOrEmpty(defaultContent)) {
                defaultContent
            } else {
                context.getString(R.string.error_occurred)
            }
        }

        /**
         * Get the relevant error information.
         *
         * @param context A Context of the application.
         * @param any The data tried to be loaded.
         * @param defaultContent The backup content when error occurred.
         * @return The error message, or an empty string when the error is to be ignored.
         */
        @JvmStatic
        fun generateLayerError(
            context: Context,
            any: Any?,
            defaultContent: String = ""
        ): String {
            try {
                when {
                    any == null -> {
                        // A null input returns defaultContent when it is non-empty, which differs
                        // from loadLayerError, where null always gives the generic message.
                        return if (StringHelper.isNotNullOrEmpty(defaultContent)) {
                            "$defaultContent"
                        } else {
                            context.getString(R.string.error_occurred)
                        }
                    }
                    any is Exception || any is String -> {
                        val errorMessage = if (any is Exception) {
                            // Cancellation and token-required exceptions give an empty string,
                            // which callers treat as an error to ignore.
                            when (any) {
                                is CancellationException, is ArcGISAuthenticationException.TokenRequiredException -> {
                                    return ""
                                }
                                else -> {
                                    // An exception with no message becomes an empty string, so it
                                    // falls through to the defaultContent branch below.
                                    any.message ?: ""
                                }
                            }
                        } else if (any is String) {
                            any
                        } else ""
                        return when {
                            StringHelper.isNotNullOrEmpty(errorMessage) -> {
                                when {
                                    // These are case-sensitive substring tests: "Request canceled"
                                    // is silenced because it contains "cancel", but "Access
                                    // denied" is not silenced, since it has a capital A.
                                    errorMessage.contains("cancel") || errorMessage.contains("access") -> {
                                        ""
                                    }
                                    // The marker constants are compared against the whole message,
                                    // so a message that merely contains a marker ends up in the
                                    // else branch. Because the cancel and access tests run first,
                                    // they always take priority.
                                    StringHelper.equals(BuildingSceneLayerError, errorMessage) -> {
                                        context.getString(R.string.building_scene_not_supported)
                                    }
                                    StringHelper.equals(TiledImageServiceError, errorMessage) -> {
                                        context.getString(R.string.tiled_imagery_not_supported)
                                    }
                                    StringHelper.equals(DataOfOtherFormat, errorMessage) -> {
                                        context.getString(R.string.the_data_type_not_supported)
                                    }
                                    else -> {
                                        // A message that contains "URLException" anywhere is shown
                                        // as the check_url hint; any other non-empty message gives
                                        // the generic message.
                                        if (errorMessage.contains("URLException")) {
                                            context.getString(R.string.check_url)
                                        } else {
                                            context.getString(R.string.error_occurred)
                                        }
                                    }
                                }
                            }
                            // An empty message, from a blank String or a message-less exception,
                            // uses the caller's fallback text.
                            StringHelper.isNotNullOrEmpty(defaultContent) -> {
                                "$defaultContent"
                            }
                            else -> {
                                context.getString(R.string.error_occurred)
                            }
                        }
                    }
                    // Get loading error.
                    any is Layer -> {
                        // Raster layers and any other layer types match no branch here, so they
                        // fall through to the default at the end.
                        when (any) {
                            is ArcGISTiledLayer, is ArcGISVectorTiledLayer -> {
                                if (!SpatialReferenceHelper.IsWebMercator(any.spatialReference)) {
                                    return context.getString(R.string.spatial_reference_not_supported)
                                }
                            }
                            is ArcGISSceneLayer -> {
                                if (!SpatialReferenceHelper.IsWgs84(any.spatialReference)) {
                                    return context.getString(R.string.spatial_reference_not_supported)
                                }
                            }
                            is GroupLayer -> {
                                var hasSrError = false
                                // Any child that fails the spatial reference test makes the whole
                                // group report spatial_reference_not_supported.
                                any.layers.forEach { layer ->
                                    hasSrError = hasSrError || isSpatialReferenceError(layer)
                                }
                                if (hasSrError) {
                                    return context.getString(R.string.spatial_reference_not_supported)
                                } else {
                                    return if (StringHelper.isNotNullOrEmpty(defaultContent)) {
                                        "$defaultContent"
                                    } else {
                                        context.getString(R.string.error_occurred)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // If a property read or resource lookup throws, the caller's fallback is used
                // instead of letting the exception escape.
                return if (StringHelper.isNotNullOrEmpty(defaultContent)) {
                    "$defaultContent"
                } else {
                    context.getString(R.string.error_occurred)
                }
            }

            // This is reached by layers that pass their spatial reference checks and by any other
            // object type.
            return if (StringHelper.isNotNullOrEmpty(defaultContent)) {
                "$defaultContent"
            } else {
                context.getString(R.string.error_occurred)
            }
        }
    }

}
