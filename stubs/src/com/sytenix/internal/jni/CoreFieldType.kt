// Stand-in for the missing SDK's native runtime: the field types of a table.
package com.sytenix.internal.jni

public enum class CoreFieldType {
    UNKNOWN, INT16, INT32, INT64, GUID, FLOAT32, FLOAT64, DATE, TEXT, OID, GLOBALID, BLOB, GEOMETRY, RASTER, XML,
    DATEONLY, TIMEONLY, TIMESTAMPOFFSET
}
