// Stand-in for the missing SDK: a marker symbol of one style, colour and size with an optional outline.
package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreLineSymbol
import com.sytenix.internal.jni.CoreSimpleMarkerSymbolStyle
import com.sytenix.internal.jni.CoreSymbol

public class SimpleMarkerSymbol internal constructor(core: CoreSymbol) : MarkerSymbol(core) {
    public constructor(
        style: SimpleMarkerSymbolStyle = SimpleMarkerSymbolStyle.Circle,
        color: Color = Color(0xFFD3D3D3.toInt()),
        size: Float = 8f
    ) : this(CoreSymbol("esriSMS")) {
        this.style = style
        this.color = color
        this.size = size
    }

    public var color: Color
        get() = colorValue("color")
        set(value) = put("color", value.coreColor)

    public var size: Float
        get() = value("size", 8f)
        set(value) = put("size", value)

    public var style: SimpleMarkerSymbolStyle
        get() = SimpleMarkerSymbolStyle.Factory.convertToPublic(CoreSimpleMarkerSymbolStyle.valueOf(value("style", "CIRCLE")))
        set(value) = put("style", value.coreSimpleMarkerSymbolStyle.name)

    public var outline: SimpleLineSymbol?
        get() = LineSymbol.Factory.convertToPublic(coreSymbol.values["outline"] as CoreLineSymbol?) as SimpleLineSymbol?
        set(value) = put("outline", value?.coreLineSymbol)
}
