// Stand-in for the missing SDK runtime: symbols as a type name and a bag of values (no renderer behind them).
package com.sytenix.internal.jni

public open class CoreSymbol(public val type: String) {
    public val values: MutableMap<String, Any?> = LinkedHashMap()

    /** The public wrapper made for this core object, if any. */
    public var owner: Any? = null

    public open fun clone(): CoreSymbol = create(type).also { copy ->
        values.forEach { (key, value) -> copy.values[key] = if (value is CoreSymbol) value.clone() else value }
    }

    override fun equals(other: Any?): Boolean =
        this === other || (other is CoreSymbol && other.type == type && other.values == values)

    override fun hashCode(): Int = type.hashCode() * 31 + values.hashCode()

    public companion object {
        public fun create(type: String): CoreSymbol = when (type) {
            "esriSLS" -> CoreLineSymbol(type)
            "esriSFS" -> CoreFillSymbol(type)
            else -> CoreSymbol(type)
        }
    }
}

public open class CoreLineSymbol(type: String) : CoreSymbol(type)

public open class CoreFillSymbol(type: String) : CoreSymbol(type) {
    public var color: CoreColor?
        get() = values["color"] as CoreColor?
        set(value) {
            values["color"] = value
        }

    public var outline: CoreLineSymbol?
        get() = values["outline"] as CoreLineSymbol?
        set(value) {
            values["outline"] = value
        }
}
