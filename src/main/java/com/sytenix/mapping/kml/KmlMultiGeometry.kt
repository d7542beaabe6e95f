/*
 * Wraps a core multi-geometry as a public KML geometry. The public constructor packs the given
 * geometries into a core array typed KMLGEOMETRY, while the internal constructor wraps an existing
 * core object.
 */
package com.sytenix.mapping.kml

import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreKMLMultiGeometry
import com.sytenix.internal.platformextensions.createCoreArray
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A KML multi geometry def.
 */
public class KmlMultiGeometry internal constructor(
    internal val coreKmlMultiGeometry: CoreKMLMultiGeometry
) : KmlGeometry(coreKmlMultiGeometry) {

    /**
     * Stays null until the first read of kmlGeometries, then keeps the converted list so later
     * reads skip conversion.
     */
    private var _kmlGeometries: MutableListImpl<KmlGeometry>? = null

    /**
     * The geometries in the KML multi geometry.
     */
    public val kmlGeometries: List<KmlGeometry>
        get() = _kmlGeometries ?: coreKmlMultiGeometry.kmlGeometries.convertToPublic<KmlGeometry>().also {
            _kmlGeometries = it
        }

    /**
     * Creates a KMLMultiGeometry by passing in a collection of KMLGeometries.
     */
    public constructor(kmlGeometries: Iterable<KmlGeometry>) : this(
        CoreKMLMultiGeometry(kmlGeometries.createCoreArray(CoreElementType.KMLGEOMETRY))
    )

    /**
     * Passes the internal constructor to WrappingFactory.
     */
    internal object Factory : WrappingFactory<CoreKMLMultiGeometry, KmlMultiGeometry>(::KmlMultiGeometry)
}
