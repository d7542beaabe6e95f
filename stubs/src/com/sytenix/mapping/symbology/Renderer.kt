// Stand-in for the missing SDK: the base of renderers; it picks a symbol for a geo element and gives a JSON form.
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreRenderer
import com.sytenix.internal.jni.CoreSimpleRenderer
import com.sytenix.internal.jni.CoreUniqueValueRenderer
import com.sytenix.mapping.GeoElement
import org.json.JSONArray
import org.json.JSONObject

public abstract class Renderer internal constructor(internal val coreRenderer: CoreRenderer) {

    public abstract fun clone(): Renderer

    /** The symbol this renderer draws [geoElement] with. */
    public fun getSymbol(geoElement: GeoElement): Symbol? = when (this) {
        is SimpleRenderer -> symbol
        is UniqueValueRenderer -> {
            val key = fieldNames.map { geoElement.attributes[it]?.toString() }
            uniqueValues.firstOrNull { value -> value.values.map { it.toString() } == key }?.symbol ?: defaultSymbol
        }
        is ClassBreaksRenderer -> {
            val value = (geoElement.attributes[fieldName] as? Number)?.toDouble()
            classBreaks.firstOrNull { value != null && value > it.minValue && value <= it.maxValue }?.symbol
                ?: defaultSymbol
        }
        else -> null
    }

    /** The renderer as JSON: its type, fields, labels and symbols. */
    public fun toJson(): String {
        val json = JSONObject()
        // Only the three concrete renderer types are written here: a ClassBreaksRenderer's
        // defaultSymbol is left out, and any other subclass gives just "{}".
        when (this) {
            is SimpleRenderer -> json.put("type", "simple").put("label", label).put("description", description)
                .put("symbol", symbol?.let { JSONObject(it.toJson()) })
            is UniqueValueRenderer -> {
                json.put("type", "uniqueValue").put("defaultLabel", defaultLabel)
                fieldNames.forEachIndexed { index, name -> json.put("field${index + 1}", name) }
                json.put("uniqueValueInfos", JSONArray(uniqueValues.map {
                    JSONObject().put("label", it.label).put("description", it.description)
                        .put("value", it.values.joinToString(",")).put("symbol", it.symbol?.let { s -> JSONObject(s.toJson()) })
                }))
            }
            is ClassBreaksRenderer -> {
                json.put("type", "classBreaks").put("field", fieldName)
                json.put("classBreakInfos", JSONArray(classBreaks.map {
                    JSONObject().put("label", it.label).put("classMinValue", it.minValue).put("classMaxValue", it.maxValue)
                        .put("symbol", it.symbol?.let { s -> JSONObject(s.toJson()) })
                }))
            }
        }
        return json.toString()
    }

    public object Factory {
        public fun convertToPublic(core: CoreRenderer?): Renderer? = when (core) {
            null -> null
            is CoreSimpleRenderer -> SimpleRenderer.Factory.convertToPublic(core)
            is CoreUniqueValueRenderer -> UniqueValueRenderer.Factory.convertToPublic(core)
            else -> core.owner as Renderer?
        }
    }
}

/** Symbols for the values of a renderer's fields. */
public class UniqueValue(
    public var description: String = "",
    public var label: String = "",
    public var symbol: Symbol? = null,
    public val values: List<Any> = listOf()
)

/** A symbol for the values of one field in (minValue, maxValue]. */
public class ClassBreak(
    public var description: String = "",
    public var label: String = "",
    public var minValue: Double = 0.0,
    public var maxValue: Double = 0.0,
    public var symbol: Symbol? = null
)

public class ClassBreaksRenderer(
    public var fieldName: String = "",
    classBreaks: List<ClassBreak> = listOf()
) : Renderer(CoreRenderer()) {
    init {
        coreRenderer.owner = this
    }

    public val classBreaks: MutableList<ClassBreak> = classBreaks.toMutableList()
    public var defaultSymbol: Symbol? = null

    override fun clone(): ClassBreaksRenderer = ClassBreaksRenderer(fieldName, classBreaks).also {
        it.defaultSymbol = defaultSymbol?.clone()
    }
}
