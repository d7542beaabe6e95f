package com.sytenix.mapping.kml

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreKMLMultiTrack
import com.sytenix.internal.platformextensions.createCoreArray
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A KML multi track def.
 */
public class KmlMultiTrack internal constructor(internal val coreKmlMultiTrack: CoreKMLMultiTrack) :
    KmlGeometry(coreKmlMultiTrack) {

    /**
     * Whether the path between points should be drawn using an interpolated arc.
     */
    public val isInterpolated: Boolean
        get() = coreKmlMultiTrack.isInterpolated

    /**
     * A collection of the individual KMLTracks in this KMLMultiTrack.
     */
    public val tracks: List<KmlTrack>
        get() = coreKmlMultiTrack.tracks.convertToPublic()

    /**
     * Creates a KMLMultiTrack using a collections of KMLTracks.
     */
    public constructor(tracks: Iterable<KmlTrack>, isInterpolated: Boolean = false) : this(
        CoreKMLMultiTrack(
            tracks.createCoreArray(CoreElementType.KMLTRACK),
            isInterpolated
        )
    )

    /**
     * Plain wrapping factory. Unlike kmlGeometries in KmlMultiGeometry, tracks is not cached here,
     * so every read converts the core collection again.
     */
    internal object Factory : WrappingFactory<CoreKMLMultiTrack, KmlMultiTrack>(::KmlMultiTrack)
}
