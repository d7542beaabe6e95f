// Stand-in for the missing SDK: a KML geometry (a geometry with its altitude mode), and the KML track made of timed points.
package com.sytenix.mapping.kml

import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.internal.jni.CoreKMLGeometry
import java.time.Instant

public open class KmlGeometry internal constructor(
    internal val coreKmlGeometry: CoreKMLGeometry,
    geometry: Geometry?,
    altitudeMode: KmlAltitudeMode
) {
    internal constructor(coreKmlGeometry: CoreKMLGeometry) : this(coreKmlGeometry, null, KmlAltitudeMode.ClampToGround)

    public constructor(
        geometry: Geometry,
        altitudeMode: KmlAltitudeMode,
        altitudeAdjustmentEnabled: Boolean = false,
        tessellate: Boolean = false
    ) : this(CoreKMLGeometry(), geometry, altitudeMode) {
        this.isAltitudeAdjustmentEnabled = altitudeAdjustmentEnabled
        this.isTessellated = tessellate
    }

    public open val geometry: Geometry? = geometry
    public var altitudeMode: KmlAltitudeMode = altitudeMode
    /**
     * KmlFiles neither reads nor writes this flag, so it is not kept when a node is saved and read
     * back.
     */
    public var isAltitudeAdjustmentEnabled: Boolean = false
    public var isTessellated: Boolean = false
    public var isExtruded: Boolean = false
}

/** A track: points with times and orientations, shown as a line. */
public class KmlTrack(
    public val elements: List<KmlTrackElement>,
    altitudeMode: KmlAltitudeMode,
    altitudeAdjustmentEnabled: Boolean = false,
    tessellate: Boolean = false
) : KmlGeometry(CoreKMLGeometry(), Polyline(elements.map { it.coordinate }, elements.firstOrNull()?.coordinate?.spatialReference), altitudeMode) {
    init {
        isAltitudeAdjustmentEnabled = altitudeAdjustmentEnabled
        isTessellated = tessellate
    }
}

public class KmlTrackElement(
    public val timestamp: Instant,
    public val coordinate: Point,
    public val orientation: KmlOrientation? = null
)
