// Stand-in for the missing SDK (see README): how services hand back curves.
package com.sytenix

import com.sytenix.internal.jni.CoreServiceCurveGeometryMode

public sealed class ServiceCurveGeometryMode(internal val coreServiceCurveGeometryMode: CoreServiceCurveGeometryMode) {
    public object DensifyCurves : ServiceCurveGeometryMode(CoreServiceCurveGeometryMode.DENSIFYCURVES)
    public object TrueCurveClient : ServiceCurveGeometryMode(CoreServiceCurveGeometryMode.TRUECURVECLIENT)
    public object TrueCurveClientWithServer : ServiceCurveGeometryMode(CoreServiceCurveGeometryMode.TRUECURVECLIENTWITHSERVER)

    internal object Factory {
        fun convertToPublic(core: CoreServiceCurveGeometryMode): ServiceCurveGeometryMode = when (core) {
            CoreServiceCurveGeometryMode.DENSIFYCURVES -> DensifyCurves
            CoreServiceCurveGeometryMode.TRUECURVECLIENT -> TrueCurveClient
            CoreServiceCurveGeometryMode.TRUECURVECLIENTWITHSERVER -> TrueCurveClientWithServer
        }
    }
}
