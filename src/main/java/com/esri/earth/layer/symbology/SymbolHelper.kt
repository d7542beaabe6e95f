/*
 * Recolors and previews map symbols: it builds swatch images, a gray one-unit solid border line,
 * and type-specific recoloring. setSymbolColor changes the symbol it is given and returns that
 * same instance. For a fill, the outline is rebuilt from its JSON and then recolored.
 */
package com.esri.earth.layer.symbology

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable

import com.sytenix.mapping.symbology.FillSymbol
import com.sytenix.mapping.symbology.LineSymbol
import com.sytenix.mapping.symbology.MultilayerSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.symbology.SimpleMarkerSymbol
import com.sytenix.mapping.symbology.Symbol

val UNIFORM_STROKE_COLOR = com.sytenix.Color(
    Color.parseColor("#505050")
)

fun cloneSymbol(symbol: Symbol) = symbol.clone()

suspend fun createSymbolImage(
    symbol: Symbol?
): BitmapDrawable? = if (symbol == null) null
else try {
    symbol
        .createSwatch(10f)
        .getOrNull()
} catch (e:Exception){
    e.printStackTrace()
    null
}

fun createBorderLineSymbol() = SimpleLineSymbol(
    SimpleLineSymbolStyle.Solid, UNIFORM_STROKE_COLOR, 1f
)

fun setSymbolColor(
    inputSymbol: Symbol, color: Color? = null, strokeColor: Color? = null
): Symbol {
    // Without a fill color, strokeColor is ignored too.
    if (color == null) return inputSymbol

    try {
        // The type checks are separate ifs, so a symbol matching several types gets every matching
        // branch.
        if (inputSymbol is MultilayerSymbol) {
            inputSymbol.color = com.sytenix.Color(color.toArgb())
        }

        if (inputSymbol is SimpleMarkerSymbol) {
            inputSymbol.color = com.sytenix.Color(color.toArgb())
            // Marker outlines always become the gray border, whatever strokeColor is.
            inputSymbol.outline = createBorderLineSymbol()
        }

        if (inputSymbol is LineSymbol) {
            inputSymbol.color = com.sytenix.Color(color.toArgb())
        }

        if (inputSymbol is FillSymbol) {
            inputSymbol.color = com.sytenix.Color(color.toArgb())

            if (inputSymbol.outline != null && strokeColor != null) {
                val outline = inputSymbol.outline!!

                // If the JSON does not parse as a LineSymbol, the old outline stays.
                val symbol = outline.toJson().let {
                    Symbol.fromJsonOrNull(it)
                }

                if (symbol != null && symbol is LineSymbol) {
                    // An outline already in the stroke color falls back to the uniform stroke color
                    if (symbol.color.value != strokeColor.toArgb())
                        symbol.color = com.sytenix.Color(strokeColor.toArgb())
                    else symbol.color = UNIFORM_STROKE_COLOR
                    inputSymbol.outline = symbol
                }
            }
        }
    } catch (e:Exception){
        e.printStackTrace()
    }

    return inputSymbol
}
