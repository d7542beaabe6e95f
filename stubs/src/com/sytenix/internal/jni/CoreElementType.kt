// Stand-in for the missing SDK's native runtime (see README): the element types of core
// containers.
package com.sytenix.internal.jni

public enum class CoreElementType(public val value: Int) {
    UNKNOWN(0),
    VARIANT(1),
    STRING(2),
    INT32(3),
    INT64(4),
    FLOAT64(5),
    BOOL(6),
    GEOMETRY(7),
    ARCGISFEATURETABLE(8),
    GEOMETRICEFFECT(9),
    GEOPROCESSINGPARAMETER(10),
    KMLGEOMETRY(11),
    KMLNODE(12),
    KMLTRACK(13),
    SUBTYPESUBLAYER(14),
    UNIQUEVALUE(15),
    VECTORMARKERSYMBOLELEMENT(16),
    LICENSEKEY(17);

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreElementType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
