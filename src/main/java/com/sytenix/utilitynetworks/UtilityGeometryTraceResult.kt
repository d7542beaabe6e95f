/*
 * Wraps a core geometry trace result as a public trace result, sharing the core object with the
 * base class. Each geometry is converted only on its first read through a lazy delegate, and that
 * object is returned afterwards; any of them may be null.
 */
package com.sytenix.utilitynetworks

import com.sytenix.geometry.Multipoint
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.internal.jni.CoreUtilityGeometryTraceResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A geometry representation.
 *
 */
public class UtilityGeometryTraceResult internal constructor(internal val coreUtilityGeometryTraceResult: CoreUtilityGeometryTraceResult) :
    UtilityTraceResult(coreUtilityGeometryTraceResult) {

    /**
     * Creates geometry trace result wrappers from core objects through the constructor reference.
     */
    public object Factory : WrappingFactory<CoreUtilityGeometryTraceResult, UtilityGeometryTraceResult>(::UtilityGeometryTraceResult)

    /**
     * A polygon representation.
     */
    public val polygon: Polygon? by lazy {
      /**
       * Cached after the first read, so a later change to the core polygon would not show here.
       */
      Polygon.Factory.convertToPublic(coreUtilityGeometryTraceResult.polygon)
    }

    /**
     * A polyline representation.
     */
    public val polyline: Polyline? by lazy {
      // Converted once; null passes through when the core result has no polyline.
      Polyline.Factory.convertToPublic(coreUtilityGeometryTraceResult.polyline)
    }

    /**
     * A multipoint representation.
     */
    public val multipoint: Multipoint? by lazy {
      // Converted once; null passes through when the core result has no multipoint.
      Multipoint.Factory.convertToPublic(coreUtilityGeometryTraceResult.multipoint)
    }
}
