package com.esri.arcgisearth.utils.flyto

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Multipart
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlViewpointType
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.view.Camera
import com.esri.earth.layer.LayerHelper
import com.esri.toolkit.layer.KmlUtils
import com.esri.toolkit.layer.SpatialReferenceHelper
import kotlin.math.max

object EarthViewPointHelper {

    /**
     * A utility method to calculate fly to view point for a layer.
     * For Kml layer, if the first root node has viewpoint information, will return that viewpoint, otherwise
     * will calculate viewpoint based on the node extent.
     * For other type layer, will calculate the view point based on full extent/data extent.
     */
    fun GetEarthViewpoint(layer: LayerContent?): EarthViewpoint? {
        var viewPoint: EarthViewpoint? = null
        if (layer == null) return null

        if (layer is KmlLayer) {
            // Only the first root node is used; a viewpoint stored in the KML wins over the node
            // extent.
            if (layer.dataset.rootNodes != null && layer.dataset.rootNodes.size > 0) {
                val firstKmlNode = layer.dataset.rootNodes[0]
                val viewpoint = firstKmlNode.viewpoint
                if (viewpoint != null) {
                    val location = viewpoint.location as Geometry
                    val range = viewpoint.range
                    val heading = viewpoint.heading
                    val pitch = viewpoint.pitch
                    val roll = viewpoint.roll
                    val type = KmlViewPointTypeToEarthViewpointType(viewpoint.type)
                    val altitudeMode = ToEarthAltitudeMode(viewpoint.altitudeMode)

                    return EarthViewpoint(location, range, heading, pitch, roll, type, altitudeMode)
                } else {
                    // get full extent from Kml node
                    val extent = firstKmlNode.extent
                    if (extent != null && !extent.isEmpty) {
                        viewPoint = GetEarthViewpoint(extent as Geometry)
                    }
                }

                // Null when the first node has neither a viewpoint nor a non-empty extent; later
                // root nodes are not tried.
                return viewPoint
            }
        } else if (layer is GroupLayer) {
            // use the group layer's full extent.
            return GetEarthViewpoint(layer.fullExtent as Geometry)
        } else if (layer is Layer) {
            // use LayerHelper to get accurate extent value.
            val dataExtent = LayerHelper.GetDataExtent(layer)
            if (dataExtent != null && !dataExtent.isEmpty) {
                val viewpoint = GetEarthViewpoint(dataExtent as Geometry)

                if (layer is KmlLayer) {
                    val altitudeMode = ToEarthAltitudeMode(KmlUtils.GetKmlAltitudeMode(layer))
                    viewpoint!!.mEarthAltitudeMode = altitudeMode
                }

                return viewpoint
            }
        } else {
            // try to calculate the viewpoint from the data extent
            val locator = LayerHelper.GetDataExtent(layer)

            if (locator != null) return GetEarthViewpoint(locator as Geometry?)
        }

        // Null here means a KmlLayer without root nodes, an empty or missing data extent, or
        // unusable non-layer content.
        return viewPoint
    }

    fun GetEarthViewpoint(g: Geometry?): EarthViewpoint? {
        if (g == null) return null
        val bbox = GetNormalizedExtentForMultipart(g)
        return GetEarthViewpointInternal(bbox)
    }

    /**
     * Converts multipart cross180WE envelope to valid bbox where xMax > xMin
     */
    fun GetNormalizedExtentForMultipart(g: Geometry): Envelope {
        val extent = g.extent
        if (g is Multipart && IsMultipartCross180WE(g)) {
            // The new envelope starts at the old xMax and wraps eastward past 180, e.g. xMin -170,
            // xMax 170 (width 340) becomes 170 to 190.
            return Envelope(extent.xMax,
                    extent.yMin,
                    extent.xMax + 360 - extent.width,
                    extent.yMax,
                    spatialReference = SpatialReference.wgs84())
        }
        return extent
    }

    @JvmStatic
    fun GetEarthViewpointWithZ(g: Geometry?): EarthViewpoint? {
        if (g == null) return null
        val bbox = GetNormalizedExtentForMultipartWithZ(g)
        return GetEarthViewpointInternal(bbox)
    }

    /**
     * Converts multipart cross180WE envelope to valid bbox where xMax > xMin
     */
    fun GetNormalizedExtentForMultipartWithZ(g: Geometry): Envelope {
        val extent = g.extent

        if (g is Multipart && IsMultipartCross180WE(g)) {
            // Same wrap as the 2D version, but the z range is carried over.
            return Envelope(extent.xMax,
                    extent.yMin,
                    extent.xMax + 360 - extent.width,
                    extent.yMax,
                    extent.zMin, extent.zMax,
                    spatialReference = SpatialReference.wgs84())
        }
        return extent
    }

    private fun IsMultipartCross180WE(multipart: Multipart?): Boolean {
        if (null != multipart && null != multipart.spatialReference
                && SpatialReferenceHelper.IsWgs84(multipart.spatialReference)) {

            // Only WGS84 extents wider than 180 degrees can be antimeridian crossings; narrower
            // ones keep their extent unchanged.
            if (multipart.extent.width > 180) { // where we need to dig in
                // check if any point pair has cross 180WE
                val partCount: Int = multipart.parts.size
                for (i in 0 until partCount) {
                    val pts = multipart.parts[i].points as List<Point>
                    val count: Int = pts.size
                    var p1: Point? = null
                    for (j in 0 until count) {
                        if (null == p1) {
                            p1 = pts[j]
                            continue
                        }
                        // Consecutive points within one part more than 180 degrees apart in x
                        // count as a crossing; pairs across parts are not compared.
                        if (Math.abs(pts[j].x - p1.x) > 180) {
                            return true
                        }
                        p1 = pts[j]
                    }
                }
            }
        }
        return false
    }

    private fun GetEarthViewpointInternal(extent: Envelope?): EarthViewpoint? {
        if (extent == null || extent.spatialReference == null) return null

        val isWgs84 = extent.spatialReference == SpatialReference.wgs84()

        var extent4326: Envelope? = null
        if (!isWgs84) {
            // Sizes below are compared in degrees, so non-WGS84 extents are projected first.
            extent4326 = GeometryEngine.projectOrNull(extent, SpatialReference.wgs84()) as Envelope
        } else {
            // already WGS84
            extent4326 = extent
        }

        // by default look at the ground from top
        var tilt = 0.0

        // if it's a small extent, use a tilt, otherwise the feature might not be visible.
        var defaultSize = 0.05
        val size = max(extent4326.width, extent4326.height)
        val area = extent4326.width * extent4326.height
        // Extents whose larger side is under 0.05 degrees get a 45 degree tilt, e.g. 0.01 by 0.02.
        // Zero-area extents such as points stay top-down.
        if (size < defaultSize && area != 0.0) {
            tilt = 45.0
        }

        val earthAltitudeMode = EarthAltitudeMode.RelativeToGround
        // A LookAt with range 0, heading 0 and roll 0 frames the whole extent, altitude relative
        // to ground.
        var viewPoint = EarthViewpoint(extent4326, 0.0, 0.0, tilt, 0.0, EarthViewpointType.LookAt, earthAltitudeMode)
        return viewPoint
    }

    fun GetEarthViewpointForThreeDModel(point: Point): EarthViewpoint {
        // camera distance is 3000 above the point's z (missing z counts as 0)
        var distance = 3000 + (point.z ?: 0.0)
        // set a minimum distance
        if (distance <= 0) distance = 3000.0

        val camera = Camera(point, distance, 0.0, 0.0, 0.0)
        val viewpoint = Viewpoint(point, camera)
        return EarthViewpoint(viewpoint, EarthAltitudeMode.ClampToGround)
    }

    /**
     * @brief Converts KmlViewpointType to EarthViewpointType.
     * @param kmlViewpointType The KmlViewpointType to convert. Camera maps to Camera, anything else to LookAt.
     * @return Earth EarthViewpointType
     */
    private fun KmlViewPointTypeToEarthViewpointType(kmlViewpointType: KmlViewpointType): EarthViewpointType {
        return if (kmlViewpointType == KmlViewpointType.Camera) EarthViewpointType.Camera else EarthViewpointType.LookAt
    }

    fun ToEarthAltitudeMode(altMode: KmlAltitudeMode): EarthAltitudeMode {
        if (altMode == KmlAltitudeMode.Absolute)
            return EarthAltitudeMode.Absolute
        if (altMode == KmlAltitudeMode.ClampToGround)
            return EarthAltitudeMode.ClampToGround
        if (altMode == KmlAltitudeMode.RelativeToGround)
            return EarthAltitudeMode.RelativeToGround
        // Any KML mode not matched above is treated as Absolute.
        return EarthAltitudeMode.Absolute
    }

}
