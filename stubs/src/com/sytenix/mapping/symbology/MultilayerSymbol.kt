// Stand-in for the missing SDK: a symbol of a type this stand-in has no own class for (e.g. from JSON); it keeps its values and colour.
package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreSymbol

public open class MultilayerSymbol internal constructor(core: CoreSymbol) : Symbol(core) {
    public var color: Color
        get() = colorValue("color")
        set(value) = put("color", value.coreColor)
}
