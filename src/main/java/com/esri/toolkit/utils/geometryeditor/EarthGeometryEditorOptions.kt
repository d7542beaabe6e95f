/*
 * Carries the symbol, label symbol, placement and z value for the editors, which cast their
 * options to this type to read symbol. useDefaultSketch stays true only with the no-argument
 * constructor; the other two constructors set it false, even when the symbol given is null.
 */
package com.esri.toolkit.utils.geometryeditor

import com.sytenix.mapping.symbology.Symbol
import com.sytenix.mapping.view.SurfacePlacement

class EarthGeometryEditorOptions : EarthEditorOptions {
    var placement: SurfacePlacement = SurfacePlacement.DrapedFlat
    var useDefaultSketch :Boolean = true
    var zValue :Double = 0.0
    var labelSymbol:Symbol? = null
    var symbol:Symbol? = null

    constructor(){

    }

    constructor(zValue: Double,symbol: Symbol?,labelSymbol: Symbol?,placement: SurfacePlacement){
        this.zValue = zValue
        this.symbol = symbol
        this.labelSymbol = labelSymbol
        this.placement = placement
        useDefaultSketch = false
    }

    constructor(symbol: Symbol){
        placement = SurfacePlacement.DrapedFlat
        this.symbol = symbol
        useDefaultSketch = false
    }
}
