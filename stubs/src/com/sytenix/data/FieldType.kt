// Stand-in for the missing SDK: the types of a table's fields.
package com.sytenix.data

import com.sytenix.internal.jni.CoreFieldType

/** The type of a [Field]. */
public sealed class FieldType(internal val coreFieldType: CoreFieldType) {
    public data object Int16 : FieldType(CoreFieldType.INT16)
    public data object Int32 : FieldType(CoreFieldType.INT32)
    public data object Int64 : FieldType(CoreFieldType.INT64)
    public data object Float32 : FieldType(CoreFieldType.FLOAT32)
    public data object Float64 : FieldType(CoreFieldType.FLOAT64)
    public data object Date : FieldType(CoreFieldType.DATE)
    public data object Text : FieldType(CoreFieldType.TEXT)
    public data object Oid : FieldType(CoreFieldType.OID)
    public data object Guid : FieldType(CoreFieldType.GUID)
    public data object GlobalId : FieldType(CoreFieldType.GLOBALID)
    public data object Blob : FieldType(CoreFieldType.BLOB)
    public data object Geometry : FieldType(CoreFieldType.GEOMETRY)
    public data object Raster : FieldType(CoreFieldType.RASTER)
    public data object Xml : FieldType(CoreFieldType.XML)
    public data object DateOnly : FieldType(CoreFieldType.DATEONLY)
    public data object TimeOnly : FieldType(CoreFieldType.TIMEONLY)
    public data object TimestampOffset : FieldType(CoreFieldType.TIMESTAMPOFFSET)
    public data object Unknown : FieldType(CoreFieldType.UNKNOWN)

    internal object Factory {
        private val all by lazy {
            listOf(Int16, Int32, Int64, Float32, Float64, Date, Text, Oid, Guid, GlobalId, Blob, Geometry, Raster, Xml,
                DateOnly, TimeOnly, TimestampOffset, Unknown)
        }

        fun convertToPublic(core: CoreFieldType): FieldType = all.first { it.coreFieldType == core }
    }
}
