// Stand-in for the missing SDK's native runtime (see README).
package com.sytenix.internal.jni

public enum class CoreGeometryType { POINT, ENVELOPE, POLYLINE, POLYGON, MULTIPOINT, UNKNOWN }
