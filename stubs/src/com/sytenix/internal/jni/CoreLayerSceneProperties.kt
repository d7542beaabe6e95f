// Stand-in for the missing SDK runtime: how a layer or overlay is placed on the scene's surface.
package com.sytenix.internal.jni

public class CoreLayerSceneProperties(public var surfacePlacement: CoreSurfacePlacement) {
    public var altitudeOffset: Double = 0.0
    public var altitudeUnit: CoreLinearUnit? = null
}
