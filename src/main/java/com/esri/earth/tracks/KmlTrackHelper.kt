/*
 * Exports one recorded track route as a KML document saved under the KML cache directory.
 * createTrackKmz reads the route's nodes from the track database and turns each into a hidden
 * point placemark with a rotated icon and an HTML description, collected in a closed "Points"
 * folder. It then builds a timed KmlTrack from the same nodes and adds it as a visible, blue-lined
 * "Track" placemark beside that folder. Both helpers switch to the IO dispatcher and query the
 * database separately, so the nodes are read twice per export.
 */
package com.esri.earth.tracks

import android.content.Context
import android.graphics.Color
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlFolder
import com.sytenix.mapping.kml.KmlGeometry
import com.sytenix.mapping.kml.KmlIcon
import com.sytenix.mapping.kml.KmlIconStyle
import com.sytenix.mapping.kml.KmlImageCoordinate
import com.sytenix.mapping.kml.KmlLineStyle
import com.sytenix.mapping.kml.KmlOrientation
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlStyle
import com.sytenix.mapping.kml.KmlTrack
import com.sytenix.mapping.kml.KmlTrackElement
import com.sytenix.mapping.kml.KmlUnitsType
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.esri.earth.bean.TrackNode
import com.esri.earth.bean.TrackRoute
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.tracks.data.TrackDatabaseConnector
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.CoordinatesHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import java.io.File
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KmlTrackHelper {

    suspend fun createTrackKmz(context: Context, trackRoute: TrackRoute, fileName: String) =
        withContext(Dispatchers.IO) {

            val file = File(fileName)
            if (file.exists()) {
                file.delete()
            }

            val rootFolder = KmlFolder()

            val pointsFolder = KmlFolder()
            pointsFolder.name = "Points"
            pointsFolder.isOpen = false
            pointsFolder.isVisible = false

            // The index is zero-based, so the first node becomes "Track point 1"; placemarks keep
            // the order the database returns.
            TrackDatabaseConnector(context).getRouteNodes(trackRoute.routeId).forEachIndexed { index, trackNode ->
                val placeMark = convertNode2KmlPlacemark(context, index, trackNode)
                pointsFolder.childNodes.add(placeMark)
            }
            rootFolder.childNodes.add(pointsFolder)

            val kmlTrack = convertRoute2KmlTrack(context, trackRoute)
            val trackPlacemark = KmlPlacemark(kmlTrack)
            trackPlacemark.name = "Track"
            trackPlacemark.isVisible = true
            // The track placemark's description is only the route's formatted finish time, while
            // each point carries its own details.
            trackPlacemark.description = PackTools.i18nDateFormat(trackRoute.finishTime)

            // Track placemark style
            val icon = KmlIcon(FileHelper.getLocalFileUriString("${EarthEnvironment.iconsPath}${MyDrawingsRepository.trackIconId}.png"))
            // This one style supplies the line's colour and 2.0 width along with the track icon.
            val kmlStyle = KmlStyle().apply {
                iconStyle = KmlIconStyle(icon)
                lineStyle = KmlLineStyle(com.sytenix.Color(Color.parseColor("#008ddf")), 2.0)
            }
            trackPlacemark.style = kmlStyle
            rootFolder.childNodes.add(trackPlacemark)

            rootFolder.isOpen = true
            // The save path joins the cache directory and fileName with the platform separator;
            // saveAs's result is what the coroutine returns.
            val filePath = "${EarthEnvironment.kmlsCachePath}${File.separator}${fileName}"
            val saveKmzAs = rootFolder.saveAs(filePath)
            saveKmzAs
        }

    private suspend fun convertNode2KmlPlacemark(context: Context, index: Int, trackNode: TrackNode) =
        withContext(Dispatchers.IO) {
            // Point takes x then y, so longitude comes before latitude, with altitude as z in
            // WGS84.
            val point = Point(trackNode.longitude, trackNode.latitude, trackNode.altitude, SpatialReference.wgs84())
            // Each point is clamped to ground whatever the route's surfacePlacement, which only
            // affects the track line below.
            val geometry = KmlGeometry(point, KmlAltitudeMode.ClampToGround, false, true)
            val placemark = KmlPlacemark(geometry)
            placemark.isVisible = false
            placemark.name = "Track point ${index + 1}"

            val icon = KmlIcon(FileHelper.getLocalFileUriString("${EarthEnvironment.iconsPath}${MyDrawingsRepository.trackPointIconId}.png"))
            val kmlStyle = KmlStyle().apply {
                iconStyle = KmlIconStyle(icon)
                // In KML image coordinates the origin is the lower-left corner, so 0.5 and 0.0 as
                // fractions anchor the icon at its bottom centre; heading then turns it to the
                // node's bearing.
                iconStyle!!.hotSpot = KmlImageCoordinate(0.5, 0.0, KmlUnitsType.Fraction, KmlUnitsType.Fraction)
                iconStyle!!.heading = trackNode.bearing
            }
            placemark.style = kmlStyle

            val resources = context.resources
            val location = resources.getString(R.string.location)
            val locationString = CoordinatesHelper.PointToCoordinateString(context, 1, point, true)
            val altitude = resources.getString(R.string.altitude)
            // Altitude and accuracy are formatted with 0 decimals and speed with 2; the unit
            // suffixes are fixed strings, not localized.
            val triAltitudeStr = PackTools.DecimalFormatFormat(trackNode.altitude, 0) + "m"
            val trackSpeed = resources.getString(R.string.track_speed)
            val triSpeedStr = PackTools.DecimalFormatFormat(trackNode.speed, 2) + "m/s"
            val triAccuracyStr = resources.getString(R.string.accuracy)
            val triAccuracy = PackTools.DecimalFormatFormat(trackNode.accuracy, 0) + "m"
            val trackTime = resources.getString(R.string.track_time)
            val triUpdateTimeStr = PackTools.i18nDateFormat(trackNode.timestamp)

            // Five term/definition pairs in the order location, altitude, speed, accuracy and
            // time; each label is a localized resource string.
            placemark.description = String.format("<dl><dt>%s</dt><dd>%s</dd><dt>%s</dt><dd>%s</dd><dt>%s</dt><dd>%s</dd><dt>%s</dt><dd>%s</dd><dt>%s</dt><dd>%s</dd></dl>",
                location, locationString,
                altitude, triAltitudeStr,
                trackSpeed, triSpeedStr,
                triAccuracyStr, triAccuracy,
                trackTime, triUpdateTimeStr)
            placemark
        }

    private suspend fun convertRoute2KmlTrack(context: Context, trackRoute: TrackRoute) =
        withContext(Dispatchers.IO) {
            // Nodes are loaded again here instead of being passed in from createTrackKmz.
            val nodes = TrackDatabaseConnector(context).getRouteNodes(trackRoute.routeId)

            val kmlTrackElements = mutableListOf<KmlTrackElement>()
            for (node in nodes) {
                val elementPoint = Point(node.longitude, node.latitude, node.altitude, SpatialReference.wgs84())
                // The node's bearing is the first orientation value; the other two are zero.
                val elementOrientation = KmlOrientation(node.bearing, 0.0, 0.0)
                // Node timestamps are read as epoch milliseconds, matching how createTrackKmz
                // formats the finish time.
                val kmlTrackElement = KmlTrackElement(Instant.ofEpochMilli(node.timestamp), elementPoint, elementOrientation)
                kmlTrackElements.add(kmlTrackElement)
            }

            // Surface placement 1 is absolute altitude, everything else is clamped to ground
            val surfacePlacement = when (trackRoute.surfacePlacement) {
                0 -> KmlAltitudeMode.ClampToGround
                1 -> KmlAltitudeMode.Absolute
                else -> KmlAltitudeMode.ClampToGround
            }

            // Elements keep the database order, so the track's time sequence depends on
            // getRouteNodes returning nodes chronologically.
            KmlTrack(kmlTrackElements, surfacePlacement, false, true)
        }
}
