package com.esri.toolkit.utils.geometryeditor

import com.sytenix.mapping.symbology.Symbol

/**
 * Constructs a new [EarthGeometryEditorOptions] instance which is used to configure
 * a EarthGeometryEditor instance.
 */
object EarthEditorOptionsFactory {

    /**
     * Without a symbol, useDefaultSketch stays true and symbol is null.
     */
    fun createGeometryEditorOptions():EarthGeometryEditorOptions{
        return EarthGeometryEditorOptions()
    }

    /**
     * Passing a symbol turns useDefaultSketch off and keeps flat draped placement.
     */
    fun createGeometryEditorOptions(symbol: Symbol):EarthGeometryEditorOptions{
        return EarthGeometryEditorOptions(symbol)
    }
}
