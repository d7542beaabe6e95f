// Stand-in for the missing SDK runtime: a KML model (uri, location, orientation, scale) held as plain
// values, in place of the given CoreKMLModel.java, whose constructors call the native runtime.
package com.sytenix.internal.jni

public class CoreKMLModel(
    public val uri: String,
    public val point: CorePoint?,
    public val altitudeMode: CoreKMLAltitudeMode?,
    public val orientation: CoreKMLOrientation?,
    public val scale: CoreKMLScale?
) : CoreKMLGeometry() {
    public constructor(uri: String, orientation: CoreKMLOrientation?, scale: CoreKMLScale?) :
        this(uri, null, null, orientation, scale)

    public constructor(uri: String, point: CorePoint?, altitudeMode: CoreKMLAltitudeMode) :
        this(uri, point, altitudeMode, null, null)

    init {
        mHandle = JniHelper.handleOf(this)
    }

    public companion object {
        @JvmStatic
        public fun createCoreKMLModelFromHandle(handle: Long): CoreKMLModel? = JniHelper.fromHandle(handle)
    }
}
