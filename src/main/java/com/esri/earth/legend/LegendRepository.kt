/*
 * Builds legend data for the visible entries of EarthLayerManager's table-of-contents list,
 * producing one LegendGroup per entry that yields at least one Legend. getLegendList flattens
 * nested group layers and sends each leaf layer to a type-specific builder. Feature layers turn
 * renderer symbols, or color stops from the renderer JSON, into bitmaps. Image-service raster
 * layers request the service's legend endpoint and decode base64 images. Other layer types yield
 * nothing, and all of the work runs on Dispatchers.Default.
 */
package com.esri.earth.legend

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.Base64

import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.RasterLayer
import com.sytenix.mapping.symbology.ClassBreaksRenderer
import com.sytenix.mapping.symbology.SimpleRenderer
import com.sytenix.mapping.symbology.Symbol
import com.sytenix.mapping.symbology.UniqueValueRenderer
import com.sytenix.raster.ImageServiceRaster
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.toolkit.net.EarthWebRequestImpl
import com.esri.toolkit.utils.StringHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class LegendRepository {
    /**
     * Entries with no core layer, or that are not visible, are skipped. An entry is added only
     * when its legend list is non-empty, so a group whose leaves all return null disappears from
     * the result.
     */
    suspend fun getLegendList() = withContext(Dispatchers.Default) {
        if (EarthLayerManager.instance.tocLayerList.isNullOrEmpty()) {
            return@withContext mutableListOf<LegendGroup>()
        }

        val layerGroupList = mutableListOf<LegendGroup>()
        for (layerGroup in EarthLayerManager.instance.tocLayerList) {
            val layer = layerGroup.coreLayer
            if (layer == null || !layerGroup.isVisible) {
                continue
            }

            val legendList = mutableListOf<Legend>()
            // The GroupLayer branch must come before the Layer branch, because when takes the
            // first branch that matches and a group layer also matches Layer.
            when (layer) {
                is GroupLayer -> {
                    val nonGroupLayers = getAllNonGroupLayers(layer)
                    for (subLayer in nonGroupLayers) {
                        createLayerContentSelfLegend(subLayer)?.apply {
                            legendList.add(this)
                        }
                    }
                }
                is Layer -> {
                    createLayerContentSelfLegend(layer)?.apply {
                        // Only a standalone layer has its subLayerName cleared; legends built from
                        // group members keep the value the Legend was created with.
                        this.subLayerName = ""
                        legendList.add(this)
                    }
                }
            }

            if (legendList.isNotEmpty()) {
                layerGroupList.add(LegendGroup(layerGroup.name, legendList))
            }
        }

        layerGroupList
    }

    /**
     * Flattens depth-first and keeps the order of the children. For example, [A, group[B,
     * group[C]], D] becomes [A, B, C, D], and an empty group adds nothing.
     */
    private fun getAllNonGroupLayers(layer: GroupLayer): List<Layer> {
        val subLayers = mutableListOf<Layer>()
        layer.layers.forEach { subLayer ->
            when (subLayer) {
                is GroupLayer -> {
                    val subSubLayers = getAllNonGroupLayers(subLayer)
                    subLayers.addAll(subSubLayers)
                }
                else -> subLayers.add(subLayer)
            }
        }

        return subLayers
    }

    /**
     * Scene layers and every other type return null, so getLegendList drops them.
     */
    private suspend fun createLayerContentSelfLegend(layer: Layer) = when (layer) {
        is FeatureLayer -> createFeatureLayerLegend(layer)
        is RasterLayer -> createRasterLayerLegend(layer)
        is ArcGISSceneLayer -> {
            null
        }

        else-> null
    }

    /**
     * Returns null only when the layer is hidden from the legend. A renderer that is not one of
     * the three handled types still gives a non-null Legend with no items and an empty field name.
     */
    private suspend fun createFeatureLayerLegend(layer: FeatureLayer): Legend? {
        if (!layer.showInLegend) {
            return null
        }

        val renderer = layer.renderer
        val legendItems = mutableListOf<LegendItem>()
        var legendFieldName = ""
        if (renderer is SimpleRenderer) {
            symbol2Bitmap(renderer.symbol)?.apply {
                val item = LegendItem(renderer.label, this)
                legendItems.add(item)
            }
        }

        if (renderer is UniqueValueRenderer) {
            // Only the first field name is used as the legend field, even when the renderer has
            // several.
            if (renderer.fieldNames.size > 0) {
                val firstFildName = renderer.fieldNames.first()
                legendFieldName = firstFildName
            } else {
                // Each key that is present overwrites the previous match, so the last key in this
                // list wins. For example, JSON with both field1 and valueExpressionTitle uses the
                // title. A parse failure is logged and leaves the name empty.
                try {
                    val possibleLegendFields = arrayListOf("field1", "field2", "field3", "valueExpressionTitle")
                    val rendererJson = JSONObject(renderer.toJson())
                    for (legendField in possibleLegendFields) {
                        if (rendererJson.has(legendField)) {
                            val legendFieldValue = rendererJson.getString(legendField)
                            legendFieldName = legendFieldValue
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // Items keep the renderer's order, and a value whose symbol yields no bitmap is
            // skipped.
            for (uniquevalue in renderer.uniqueValues) {
                symbol2Bitmap(uniquevalue.symbol)?.apply {
                    val item = LegendItem(uniquevalue.label, this)
                    legendItems.add(item)
                }
            }
        } else if (renderer is ClassBreaksRenderer) {
            // A legend built from the first visual variable's color stops replaces the class-break
            // items completely. The class breaks are used only when that path returns null.
            val stoplegend = createBreakRendererLegend(layer.name, renderer)
            if (stoplegend != null) {
                return stoplegend
            }

            legendFieldName = renderer.fieldName
            for (classBreak in renderer.classBreaks) {
                symbol2Bitmap(classBreak.symbol)?.apply {
                    val item = LegendItem(classBreak.label, this)
                    // Inserting at index 0 reverses the order, so breaks [low, mid, high] are
                    // listed as high, mid, low.
                    legendItems.add(0, item)
                }
            }
        }

        return Legend(layer.name, legendFieldName, legendItems)
    }

    /**
     * Reads only the first visual variable's stops. It returns null when they are absent, and any
     * exception is logged and also gives null, so the caller falls back to the class breaks.
     */
    private fun createBreakRendererLegend(layerName: String, renderer: ClassBreaksRenderer): Legend? {
        try {
            val rendererJson = renderer.toJson()
            val rendererObj = JSONObject(rendererJson)
            val visualVariables = rendererObj.optJSONArray("visualVariables")
            if (visualVariables == null || visualVariables.length() <= 0) {
                return null
            }

            val firstVar = visualVariables[0] as JSONObject
            val field = firstVar.optString("field")
            val stops = firstVar.optJSONArray("stops")
            if (stops == null || stops.length() <= 0) {
                return null
            }

            val legendItems = mutableListOf<LegendItem>()
            for (i in 0..stops.length()-1) {
                val stop = stops[i] as JSONObject
                val stopLabel = stop.optString("label") ?: ""
                val color = stop.optJSONArray("color")
                // Indices 0 to 2 of the color array become red, green and blue, and index 3
                // becomes alpha. An array shorter than four entries throws and ends the whole stop
                // legend.
                val colorInt = Color.argb(color.getInt(3), color.getInt(0), color.getInt(1), color.getInt(2))
                // The first stop is drawn as a solid 90 by 60 block, because it has no earlier
                // stop to blend from.
                val itemBitmap = if (i == 0) {
                    Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).apply {
                        Canvas(this).also { canvas ->
                            canvas.drawColor(colorInt)
                        }
                    }
                } else {
                    // Gradient from this stop's color to the previous stop's color
                    val preStop = stops[i - 1] as JSONObject
                    val preColorStop = preStop.optJSONArray("color")
                    val preColorInt = Color.argb(preColorStop.getInt(3), preColorStop.getInt(0), preColorStop.getInt(1), preColorStop.getInt(2))
                    // Middle stops are 120 tall and the last stop is 60 tall. With three stops the
                    // heights are 60, 120 and 60. The gradient runs diagonally from (0, 0) to (90,
                    // height).
                    val itemHeight = if (i == stops.length() - 1) 60.0f else 120.0f
                    val itemLinear = LinearGradient(0.0f, 0.0f, 90.0f, itemHeight, colorInt, preColorInt, Shader.TileMode.CLAMP)
                    Bitmap.createBitmap(90, itemHeight.toInt(), Bitmap.Config.ARGB_8888).apply {
                        Canvas(this).also { canvas ->
                            val paint = Paint().apply { shader = itemLinear }
                            canvas.drawRect(0.0f, 0.0f, 90.0f, itemHeight, paint)
                        }
                    }
                }

                val item = LegendItem(stopLabel, itemBitmap, true)
                // Front insertion puts the last stop at the top of the list, directly above the
                // gradient that blends into it.
                legendItems.add(0, item)
            }

            return Legend(layerName, field, legendItems)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }

    /**
     * Returns null unless the layer is shown in the legend, its raster is an ImageServiceRaster
     * and that raster has serviceInfo.
     */
    private suspend fun createRasterLayerLegend(layer: RasterLayer): Legend? {
        if (!layer.showInLegend) {
            return null
        }

        val raster = layer.raster
        if (raster !is ImageServiceRaster) {
            return null
        }

        val serviceInfo = raster.serviceInfo ?: return null
        // A trailing slash is trimmed so the path is not doubled: "…/ImageServer/" becomes
        // "…/ImageServer/legend".
        val serviceUrl = StringHelper.trimEnd(serviceInfo.url, "/") + "/legend"
        // bandIds is always sent empty.
        val bandIds = ""
        // With no rendering rule the function name is empty, so the query carries an empty
        // rasterFunction.
        val renderingRuleFunction = raster.renderingRule?.renderingRuleInfo?.name ?: ""
        val requestUrl = String.format("%s?f=pjson&bandIds=%s&renderingRule={\"rasterFunction\":\"%s\"}",
            serviceUrl,
            bandIds,
            renderingRuleFunction)

        // A null or empty response, or one that parses to no items, makes this method return null.
        val legendJson = EarthWebRequestImpl().get(requestUrl)
        if (StringHelper.isNotNullOrEmpty(legendJson)) {
            val legendItems = parseImageServiceLegendInfos(legendJson!!)
            if (legendItems.isNotEmpty()) {
                return Legend(layer.name, "", legendItems)
            }
        }

        return null
    }

    // Returns the legend items of the first layer that has a non-empty legend
    private fun parseImageServiceLegendInfos(legendJson: String): List<LegendItem> {
        try {
            val legendItems = mutableListOf<LegendItem>()
            val legendObj = JSONObject(legendJson)
            val legendArray = legendObj.optJSONArray("layers")
            if (legendArray == null || legendArray.length() <= 0) {
                return listOf()
            }

            // Returns the items of the first layer entry whose legend array is non-empty, and
            // later layers are never read. Malformed JSON is logged and gives an empty list.
            for (i in 0..legendArray.length()-1) {
                val layerJson = legendArray[i] as JSONObject
                val imageArray = layerJson.optJSONArray("legend")
                if (imageArray == null || imageArray.length() <= 0) {
                    continue
                }

                for (j in 0..imageArray.length()-1) {
                    val legend = imageArray[j] as JSONObject
                    val label = legend.optString("label")
                    val encodeString = legend.optString("imageData")
                    // Each imageData string is base64-decoded and then decoded as a bitmap, and
                    // the item is paired with that entry's label.
                    val decodedString = Base64.decode(encodeString, Base64.DEFAULT)
                    val decodeImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    val item = LegendItem(label, decodeImage)
                    legendItems.add(item)
                }

                return legendItems
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return listOf()
    }

    private suspend fun symbol2Bitmap(symbol: Symbol?): Bitmap? {
        if (symbol == null) {
            return null
        }

        // Swatches are created at a scale of 3.0. A failed result, or a missing drawable, gives
        // null, and callers then skip that item.
        val bitmapDrawable: BitmapDrawable? = symbol.createSwatch(3.0f).getOrNull()
        return bitmapDrawable?.bitmap
    }
}
