/*
 * Builds unique-value renderer entries for a feature layer. createUniqueValues queries every
 * feature, takes the layer renderer's symbol for the first feature as a template, and emits one
 * UniqueValue for each distinct formatted field value. Colours come from a ColorGenerator built
 * over a ramp that loadPredefinedColors reads. That generator is shared across the loop, so each
 * newly seen value takes the next colour in turn. updateSymbol clones the template and recolours
 * only fill symbols.
 */
package com.esri.earth.layer.helper

import android.graphics.Color
import com.sytenix.data.Feature
import com.sytenix.data.FieldType
import com.sytenix.data.QueryParameters
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.symbology.FillSymbol
import com.sytenix.mapping.symbology.LineSymbol
import com.sytenix.mapping.symbology.Renderer
import com.sytenix.mapping.symbology.SimpleFillSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbolStyle
import com.sytenix.mapping.symbology.SimpleMarkerSymbol
import com.sytenix.mapping.symbology.Symbol
import com.sytenix.mapping.symbology.UniqueValue
import com.esri.earth.app.EarthApplication
import com.esri.earth.layer.symbology.ColorGenerator
import com.esri.earth.layer.symbology.ColorRamp
import com.esri.earth.layer.symbology.cloneSymbol
import com.esri.earth.layer.symbology.readColorRamps
import com.esri.earth.layer.symbology.setSymbolColor
import com.esri.toolkit.utils.StringHelper

/**
 * @description: There are a number of different ways to create a unique symbols. However,
 * to keep things simple, this function utilizes a ColorGenerator utility in order to
 * generate different unique color symbols based on fields selected. Since colors of the
 * features may contain duplicate values (e.g. county, city, state, etc), this
 * implementation also makes sure to have one symbol and value per each unique
 * field value.
 **/
suspend fun createUniqueValues(
    featureLayer: FeatureLayer,
    fieldName: String,
    colorIndex: Int = 0
): List<UniqueValue>? {

    val uniqueValues = arrayListOf<UniqueValue>()
    // This runs outside the try block, so a colorIndex outside the loaded ramps throws to the
    // caller instead of being caught. This includes the case where no ramps load.
    val colorRamp = loadPredefinedColors()[colorIndex]
    val colorGenerator = ColorGenerator(colorRamp.colors)
    var features: List<Feature>? = null
    var symbol: Symbol? = null
    val uniqueFieldValues = arrayListOf<String>()
    val uniqueSymbolList = arrayListOf<UniqueValue>()

    try {
        features = featureLayer.featureTable?.queryFeatures(
            QueryParameters().apply { whereClause = "1=1" }
        )?.getOrNull()?.toList()
        // No table, a failed query or zero features returns null. An exception inside the try
        // returns an empty list instead.
        if (features.isNullOrEmpty()) return null
        val renderer: Renderer? = featureLayer.renderer
        renderer?.let {
            symbol = renderer.getSymbol(features[0])
            if (symbol is SimpleMarkerSymbol) (symbol as SimpleMarkerSymbol).size = 10f
            if (symbol is LineSymbol) (symbol as LineSymbol).width = 2f
            if (symbol is SimpleFillSymbol) (symbol as SimpleFillSymbol).style = SimpleFillSymbolStyle.Solid
            for (feature in features) {
                val uniqueValue = feature.attributes[fieldName]

                // A missing attribute becomes the text "null", so it is deduplicated like any
                // other value.
                var value: String = uniqueValue.toString()
                // find the field type of current field
                val field = feature.featureTable?.getField(fieldName)

                when (field?.fieldType) {
                    is FieldType.Float64,
                    is FieldType.Float32,
                    is FieldType.Int32,
                    is FieldType.Int16 -> {
                        // Numeric fields are passed through formatStringWithLiteralPrecision, so
                        // the dedupe key and the label both use that formatted text.
                        value = StringHelper.formatStringWithLiteralPrecision(value)
                    }
                    else -> {
                        //no op
                    }
                }
                // Perform check to create unique values and symbol
                if (value in uniqueFieldValues) continue
                // The first feature with a given formatted value decides that entry. Later
                // features with the same text are skipped even if their raw attributes differ.
                uniqueFieldValues.add(value)
                val symbol1 = if (uniqueValue == null) updateSymbol(
                    symbol!!,
                    Color.valueOf(Color.GRAY)
                ) else createRandomSymbol(
                    colorRamp,
                    symbol!!,
                    colorGenerator
                )
                if (uniqueValue != null) {
                    // The label and description are both the formatted text, while the matched
                    // value list holds the raw attribute object.
                    val currentUniqueValue = UniqueValue(
                        value,
                        value,
                        null,
                        listOf(uniqueValue)
                    )
                    currentUniqueValue.symbol = symbol1
                    uniqueSymbolList.add(currentUniqueValue)
                }
            }

        }

        // The entries are copied into the result only after the whole loop finishes.
        uniqueValues.addAll(uniqueSymbolList)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return uniqueValues
}


private suspend fun createRandomSymbol(
    colorRamp: ColorRamp?,
    unifiedSymbol: Symbol?,
    colorGenerator: ColorGenerator
): Symbol? {
    // A null result here leaves the UniqueValue without a symbol.
    if (colorRamp == null || colorRamp.colors.isNullOrEmpty() || unifiedSymbol == null) {
        return null
    }

    // This returns null when the generator yields no further colour.
    return colorGenerator.getNextUniqueColor()?.let { updateSymbol(unifiedSymbol, it) }
}

private suspend fun updateSymbol(
    symbol: Symbol,
    colors: Color
): Symbol? {
    var updatedSymbol = cloneSymbol(symbol)
    // Only RGB is kept and alpha is forced to 200 of 255, so opaque red (255,0,0) becomes
    // argb(200,255,0,0). Non-fill symbols come back as an unchanged clone.
    val fillSymbolcolor: Color? = if (updatedSymbol is FillSymbol) Color.valueOf(
        Color.argb(
            200, Color.red(colors.toArgb()), Color.green(colors.toArgb()), Color.blue(
                colors.toArgb()
            )
        )
    ) else null
    fillSymbolcolor?.let {
        updatedSymbol = setSymbolColor(
            updatedSymbol!!, it,
            it
        )
    }
    return updatedSymbol ?: null
}

/**
 * A null from readColorRamps becomes an empty list, which makes any index fail at the caller.
 */
private fun loadPredefinedColors(): List<ColorRamp> {
    return readColorRamps(
        EarthApplication.instance.applicationContext, LocalColorDatPath
    ) ?: emptyList()
}

/**
 * This relative path is handed to readColorRamps together with the application context.
 */
const val LocalColorDatPath = "colors/unique_value/"
