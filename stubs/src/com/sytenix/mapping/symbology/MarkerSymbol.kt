// Stand-in for the missing SDK: the base of marker symbols.
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreSymbol

public abstract class MarkerSymbol internal constructor(core: CoreSymbol) : Symbol(core) {
    public var angle: Float
        get() = value("angle", 0f)
        set(value) = put("angle", value)

    public var angleAlignment: SymbolAngleAlignment
        get() = if (value("angleAlignment", "Screen") == "Map") SymbolAngleAlignment.Map else SymbolAngleAlignment.Screen
        set(value) = put("angleAlignment", if (value == SymbolAngleAlignment.Map) "Map" else "Screen")

    public var offsetX: Float
        get() = value("offsetX", 0f)
        set(value) = put("offsetX", value)

    public var offsetY: Float
        get() = value("offsetY", 0f)
        set(value) = put("offsetY", value)
}

public sealed class SymbolAngleAlignment {
    public object Map : SymbolAngleAlignment()
    public object Screen : SymbolAngleAlignment()
}
