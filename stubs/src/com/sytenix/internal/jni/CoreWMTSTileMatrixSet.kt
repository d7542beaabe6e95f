// Stand-in for the missing SDK runtime: a WMTS tile matrix set, by its id.
package com.sytenix.internal.jni

public class CoreWMTSTileMatrixSet(public val id: String)
