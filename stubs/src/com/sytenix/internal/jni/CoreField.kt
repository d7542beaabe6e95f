// Stand-in for the missing SDK's native runtime: a field of a table held as plain values, with its JSON form.
package com.sytenix.internal.jni

import org.json.JSONObject

/**
 * Holds a table field as plain values and converts it to and from JSON through JSON_TYPES, keyed
 * by the type name after the esriFieldType prefix; neither direction carries a domain.
 */
public class CoreField(
    private val fieldType: CoreFieldType,
    private val name: String,
    private val alias: String,
    private val length: Int,
    private val domain: CoreDomain?,
    private val editable: Boolean,
    private val nullable: Boolean
) {
    public fun getFieldType(): CoreFieldType = fieldType
    public fun getName(): String = name
    public fun getAlias(): String = alias
    public fun getLength(): Int = length
    public fun getDomain(): CoreDomain? = domain
    public fun getEditable(): Boolean = editable
    public fun getNullable(): Boolean = nullable

    public fun toJSON(): String = JSONObject().put("name", name).put("alias", alias)
        .put("type", "esriFieldType" + JSON_TYPES.entries.first { it.value == fieldType }.key)
        .put("length", length).put("editable", editable).put("nullable", nullable).toString()

    public companion object {
        private val JSON_TYPES = linkedMapOf(
            "SmallInteger" to CoreFieldType.INT16, "Integer" to CoreFieldType.INT32, "BigInteger" to CoreFieldType.INT64,
            "GUID" to CoreFieldType.GUID, "Single" to CoreFieldType.FLOAT32, "Double" to CoreFieldType.FLOAT64,
            "Date" to CoreFieldType.DATE, "String" to CoreFieldType.TEXT, "OID" to CoreFieldType.OID,
            "GlobalID" to CoreFieldType.GLOBALID, "Blob" to CoreFieldType.BLOB, "Geometry" to CoreFieldType.GEOMETRY,
            "Raster" to CoreFieldType.RASTER, "XML" to CoreFieldType.XML, "DateOnly" to CoreFieldType.DATEONLY,
            "TimeOnly" to CoreFieldType.TIMEONLY, "TimestampOffset" to CoreFieldType.TIMESTAMPOFFSET,
            "Unknown" to CoreFieldType.UNKNOWN
        )

        @JvmStatic
        public fun createBigInt(name: String, alias: String): CoreField = CoreField(CoreFieldType.INT64, name, alias, 0, null, true, true)

        @JvmStatic
        public fun createDateOnly(name: String, alias: String): CoreField = CoreField(CoreFieldType.DATEONLY, name, alias, 0, null, true, true)

        @JvmStatic
        public fun createTimeOnly(name: String, alias: String): CoreField = CoreField(CoreFieldType.TIMEONLY, name, alias, 0, null, true, true)

        @JvmStatic
        public fun createTimestampOffset(name: String, alias: String): CoreField =
            CoreField(CoreFieldType.TIMESTAMPOFFSET, name, alias, 0, null, true, true)

        /** Reads a field from its JSON ("name", "alias", "type" such as esriFieldTypeString, "length"). */
        @JvmStatic
        public fun fromJSON(json: String): CoreField {
            val o = JSONObject(json)
            // An unknown type throws: "esriFieldTypeString" gives TEXT, "esriFieldTypeFoo" an
            // IllegalArgumentException.
            val type = JSON_TYPES[o.getString("type").removePrefix("esriFieldType")]
                ?: throw IllegalArgumentException("Unknown field type ${o.getString("type")}")
            val name = o.getString("name")
            return CoreField(type, name, o.optString("alias", name), o.optInt("length"), null,
                o.optBoolean("editable", true), o.optBoolean("nullable", true))
        }
    }
}
