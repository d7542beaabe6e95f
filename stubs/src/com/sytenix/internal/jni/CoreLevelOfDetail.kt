// Stand-in for the missing SDK runtime: a level of detail held as plain values.
package com.sytenix.internal.jni

public class CoreLevelOfDetail(public val level: Int, public val resolution: Double, public val scale: Double)
