// Stand-in for the missing SDK (see README): points to and from coordinate text, computed from
// the input. Latitude/longitude text is own code; UTM and MGRS hand on to mil.nga mgrs.
//   DecimalDegrees          "34.05000N 118.24000W"
//   DegreesMinutesSeconds   "34 03 00.00N 118 14 24.00W"
//   UTM                     "11S 385000 3768000" (band letter, or N/S with NorthSouthIndicators)
//   MGRS                    "11S LT 85000 68000" (digits per axis = precision)
// Parsing takes one to three numbers per axis (degrees[, minutes[, seconds]]), a hemisphere
// letter or a sign, latitude first unless the letters say otherwise; spaces are optional in
// UTM and MGRS text.
package com.sytenix.geometry

import com.sytenix.internal.jni.CorePoint
import com.sytenix.internal.jni.CoreSpatialReference
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.pow
import mil.nga.grid.Hemisphere
import mil.nga.mgrs.MGRS
import mil.nga.mgrs.utm.UTM

public object CoordinateFormatter {

    /** [point] as latitude/longitude text with [decimalPlaces] (of degrees, or of seconds). */
    public fun toLatitudeLongitudeOrNull(point: Point, format: LatitudeLongitudeFormat, decimalPlaces: Int): String? {
        val p = wgs84(point) ?: return null
        val lat = p.y
        val lon = normalizeLongitude(p.x)
        if (abs(lat) > 90) return null
        val places = decimalPlaces.coerceIn(0, 16)
        return when (format) {
            LatitudeLongitudeFormat.DecimalDegrees ->
                "${fixed(abs(lat), places)}${if (lat < 0) 'S' else 'N'} ${fixed(abs(lon), places)}${if (lon < 0) 'W' else 'E'}"
            LatitudeLongitudeFormat.DegreesMinutesSeconds ->
                "${dms(lat, places)}${if (lat < 0) 'S' else 'N'} ${dms(lon, places)}${if (lon < 0) 'W' else 'E'}"
        }
    }

    /** The point that latitude/longitude [coordinates] name, in [spatialReference] (WGS84 when null). */
    public fun fromLatitudeLongitudeOrNull(coordinates: String, spatialReference: SpatialReference?): Point? {
        val tokens = Regex("""([+-]?\d+(?:\.\d*)?)\s*([NSEWnsew])?""").findAll(
            coordinates.replace(',', '.').replace(Regex("[°º′'″\"]"), " ")
        ).toList()
        if (tokens.isEmpty() || tokens.size % 2 != 0 || tokens.size > 6) return null
        val half = tokens.size / 2
        fun axis(part: List<MatchResult>): Pair<Double, Char?>? {
            var value = 0.0
            part.forEachIndexed { i, m ->
                val v = m.groupValues[1].toDouble()
                if (i > 0 && (v < 0 || v >= 60)) return null
                value += abs(v) / 60.0.pow(i)
            }
            val negative = part.first().groupValues[1].startsWith("-")
            val letter = part.last().groupValues[2].uppercase().firstOrNull()
            if (part.dropLast(1).any { it.groupValues[2].isNotEmpty() }) return null
            return (if (negative) -value else value) to letter
        }
        var (first, firstLetter) = axis(tokens.subList(0, half)) ?: return null
        var (second, secondLetter) = axis(tokens.subList(half, tokens.size)) ?: return null
        if (firstLetter == 'E' || firstLetter == 'W' || secondLetter == 'N' || secondLetter == 'S') {
            first = second.also { second = first }
            firstLetter = secondLetter.also { secondLetter = firstLetter }
        }
        if (firstLetter == 'E' || firstLetter == 'W' || secondLetter == 'N' || secondLetter == 'S') return null
        val lat = if (firstLetter == 'S') -abs(first) else first
        val lon = if (secondLetter == 'W') -abs(second) else second
        if (abs(lat) > 90 || abs(lon) > 180) return null
        return inReference(lon, lat, spatialReference)
    }

    /** [point] as UTM text: zone and letter, easting, northing, in whole metres. */
    public fun toUtmOrNull(point: Point, utmConversionMode: UtmConversionMode, addSpaces: Boolean): String? {
        val p = wgs84(point) ?: return null
        val lon = normalizeLongitude(p.x)
        if (p.y < -80 || p.y > 84) return null
        val utm = UTM.from(mil.nga.grid.features.Point.point(lon, p.y))
        val letter = when (utmConversionMode) {
            UtmConversionMode.LatitudeBandIndicators -> MGRS.from(lon, p.y).band
            UtmConversionMode.NorthSouthIndicators -> if (p.y < 0) 'S' else 'N'
        }
        val sep = if (addSpaces) " " else ""
        return "${utm.zone}$letter$sep${Math.round(utm.easting)}$sep${Math.round(utm.northing)}"
    }

    /** The point that UTM [coordinates] name, in [spatialReference] (WGS84 when null). */
    public fun fromUtmOrNull(coordinates: String, spatialReference: SpatialReference?, utmConversionMode: UtmConversionMode): Point? {
        val m = Regex("""^\s*(\d{1,2})\s*([A-Za-z])\s*(\d+(?:\.\d*)?)\s*m?\s+(\d+(?:\.\d*)?)\s*m?\s*$""").find(coordinates.replace(",", ""))
            ?: return null
        val zone = m.groupValues[1].toInt()
        val letter = m.groupValues[2].uppercase()[0]
        if (zone !in 1..60) return null
        val north = when (utmConversionMode) {
            UtmConversionMode.NorthSouthIndicators -> when (letter) {
                'N' -> true
                'S' -> false
                else -> return null
            }
            UtmConversionMode.LatitudeBandIndicators -> if (letter in "CDEFGHJKLM") false else if (letter in "NPQRSTUVWX") true else return null
        }
        val geo = UTM(zone, if (north) Hemisphere.NORTH else Hemisphere.SOUTH, m.groupValues[3].toDouble(), m.groupValues[4].toDouble()).toPoint()
        return inReference(geo.longitude, geo.latitude, spatialReference)
    }

    /** [point] as MGRS text with [precision] digits (0-5) of easting and of northing. */
    public fun toMgrsOrNull(point: Point, mgrsConversionMode: MgrsConversionMode, precision: Int, addSpaces: Boolean): String? {
        val p = wgs84(point) ?: return null
        if (p.y < -80 || p.y > 84) return null
        val digits = precision.coerceIn(0, 5)
        // The mgrsConversionMode argument is never read, so every point gets the same lettering
        // whatever mode is passed; the SDK's formatter uses the mode to choose the lettering
        // scheme.
        val mgrs = MGRS.from(normalizeLongitude(p.x), p.y)
        val divisor = 10.0.pow(5 - digits).toLong()
        val easting = if (digits == 0) "" else (mgrs.easting / divisor).toString().padStart(digits, '0')
        val northing = if (digits == 0) "" else (mgrs.northing / divisor).toString().padStart(digits, '0')
        val sep = if (addSpaces) " " else ""
        return listOf("${mgrs.zone}${mgrs.band}", "${mgrs.column}${mgrs.row}", easting, northing)
            .filter { it.isNotEmpty() }.joinToString(sep)
    }

    /** The point that MGRS [coordinates] name (the south-west corner of its square), in [spatialReference]. */
    public fun fromMgrsOrNull(coordinates: String, spatialReference: SpatialReference?, mgrsConversionMode: MgrsConversionMode): Point? {
        val text = coordinates.replace(Regex("\\s"), "").uppercase()
        // The mgrsConversionMode argument is ignored here too, unlike in the SDK, where it selects
        // how the letters are read.
        val mgrs = try { MGRS.parse(text) } catch (e: Exception) { return null }
        val geo = mgrs.toPoint()
        return inReference(geo.longitude, geo.latitude, spatialReference)
    }

    private fun wgs84(point: Point): CorePoint? = Geo.toWgs84(point.corePoint) as CorePoint?

    private fun inReference(lon: Double, lat: Double, spatialReference: SpatialReference?): Point? {
        val p = CorePoint(lon, lat, null, CoreSpatialReference.WGS84())
        return Geo.project(p, spatialReference?.coreSpatialReference ?: p.spatialReference)?.let { Point(it as CorePoint) }
    }

    private fun normalizeLongitude(lon: Double): Double {
        var l = lon
        while (l > 180) l -= 360
        while (l < -180) l += 360
        return l
    }

    private fun fixed(value: Double, places: Int): String = String.format(Locale.ROOT, "%.${places}f", value)

    /** "dd mm ss.ss" of |value|, carrying a rounded 60 seconds into the minutes. */
    private fun dms(value: Double, places: Int): String {
        val scale = 10.0.pow(places)
        val totalSeconds = Math.round(abs(value) * 3600 * scale) / scale
        val degrees = floor(totalSeconds / 3600).toLong()
        val minutes = floor((totalSeconds - degrees * 3600) / 60).toLong()
        val seconds = totalSeconds - degrees * 3600 - minutes * 60
        val secondsText = fixed(seconds, places).let { s -> if (s.substringBefore('.').length < 2) "0$s" else s }
        return "$degrees ${minutes.toString().padStart(2, '0')} $secondsText"
    }
}
