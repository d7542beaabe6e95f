// Stand-in for the missing SDK's native runtime (see README): one editable part of a geometry
// being built.
package com.sytenix.internal.jni

public class CoreMutablePart(public var spatialReference: CoreSpatialReference?) {
    public val points: MutableList<CorePoint> = mutableListOf()
}
