// Stand-in for the missing SDK: the base of symbols; a symbol's values live in its core object, which also gives its JSON form and its swatch.
package com.sytenix.mapping.symbology

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import com.sytenix.Color
import com.sytenix.internal.jni.CoreColor
import com.sytenix.internal.jni.CoreSymbol
import org.json.JSONArray
import org.json.JSONObject

public abstract class Symbol internal constructor(internal val coreSymbol: CoreSymbol) {

    init {
        coreSymbol.owner = this
    }

    internal fun <T> value(key: String, default: T): T {
        @Suppress("UNCHECKED_CAST")
        return if (coreSymbol.values.containsKey(key)) coreSymbol.values[key] as T else default
    }

    internal fun put(key: String, value: Any?) {
        coreSymbol.values[key] = value
    }

    internal fun colorValue(key: String): Color =
        Color.Factory.convertToPublic(coreSymbol.values[key] as CoreColor?) ?: Color(0)

    public open fun clone(): Symbol = Factory.convertToPublic(coreSymbol.clone())!!

    /** The symbol as JSON: its type and values; colours as [r, g, b, a]. */
    public fun toJson(): String = toJsonObject(coreSymbol).toString()

    /** Draws the symbol's main colour as a small square at the given screen density. */
    public suspend fun createSwatch(screenScale: Float): Result<BitmapDrawable> = runCatching {
        // In this stub the swatch is only a flat square of the "color" value, or gray when no
        // colour is stored, and the symbol's shape is ignored. Its side is at least one pixel, so
        // screenScale 2 gives a 32 by 32 bitmap.
        val size = (16 * screenScale).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val fill = coreSymbol.values["color"] as CoreColor?
        val argb = if (fill != null) colorValue("color").value else android.graphics.Color.GRAY
        Canvas(bitmap).drawRect(0f, 0f, size.toFloat(), size.toFloat(), Paint().apply { color = argb })
        BitmapDrawable(null, bitmap)
    }

    override fun equals(other: Any?): Boolean = other is Symbol && other.coreSymbol == coreSymbol

    override fun hashCode(): Int = coreSymbol.hashCode()

    public companion object {
        public fun fromJsonOrNull(json: String): Symbol? = try {
            Factory.convertToPublic(fromJsonObject(JSONObject(json)))
        } catch (e: Exception) {
            null
        }

        private fun toJsonObject(core: CoreSymbol): JSONObject {
            val json = JSONObject().put("type", core.type)
            core.values.forEach { (key, value) ->
                json.put(key, when (value) {
                    is CoreSymbol -> toJsonObject(value)
                    is CoreColor -> Color.Factory.convertToPublic(value)!!.value.let {
                        JSONArray(listOf(it shr 16 and 0xFF, it shr 8 and 0xFF, it and 0xFF, it ushr 24))
                    }
                    null -> JSONObject.NULL
                    is Number, is Boolean -> value
                    else -> value.toString()
                })
            }
            return json
        }

        private fun fromJsonObject(json: JSONObject): CoreSymbol {
            val core = CoreSymbol.create(json.getString("type"))
            json.keys().forEach { key ->
                if (key == "type") return@forEach
                val value = json.get(key)
                core.values[key] = when {
                    value is JSONObject -> fromJsonObject(value)
                    value is JSONArray && value.length() == 4 ->
                        Color((value.getInt(3) shl 24) or (value.getInt(0) shl 16) or (value.getInt(1) shl 8) or value.getInt(2)).coreColor
                    value == JSONObject.NULL -> null
                    // Only the keys in FLOAT_KEYS and isAntiAlias come back as numbers or booleans
                    // here. Any other plain value comes back as a string, so a numeric value under
                    // another key reads back as text.
                    key in FLOAT_KEYS -> value.toString().toFloat()
                    key == "isAntiAlias" -> value.toString().toBoolean()
                    else -> value.toString()
                }
            }
            return core
        }

        private val FLOAT_KEYS = setOf("width", "height", "size", "angle", "offsetX", "offsetY", "opacity", "haloWidth", "outlineWidth")
    }

    public object Factory {
        public fun convertToPublic(core: CoreSymbol?): Symbol? {
            if (core == null) return null
            (core.owner as? Symbol)?.let { return it }
            return when (core.type) {
                "esriSLS" -> SimpleLineSymbol(core as com.sytenix.internal.jni.CoreLineSymbol)
                "esriSFS" -> SimpleFillSymbol(core as com.sytenix.internal.jni.CoreFillSymbol)
                "esriSMS" -> SimpleMarkerSymbol(core)
                "esriPMS" -> PictureMarkerSymbol(core)
                "esriTS" -> TextSymbol(core)
                else -> MultilayerSymbol(core)
            }
        }
    }
}
